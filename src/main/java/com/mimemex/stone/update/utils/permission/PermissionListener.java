package com.mimemex.stone.update.utils.permission;

import java.util.List;

/**
 * 接受权限监听器
 */
public interface PermissionListener {

    /**
     * 成功
     * @param grantedPermissions 已成功授予的权限
     */
    void onSucceed(int requestCode, List<String> grantedPermissions);

    /**
     * 失败
     * @param deniedPermissions 失败的权限
     */
    void onFailed(int requestCode, List<String> deniedPermissions);

}
