package com.mimemex.stone.update.utils.permission;

/**
 * 需要向用户解释权限用途时回调的监听器
 */
public interface RationaleListener {

    /**
     *
     * @param requestCode   申请的标识码
     * @param rationale 用于继续或取消权限请求
     */
    void showRequestPermissionRationale(int requestCode, Rationale rationale);
}
