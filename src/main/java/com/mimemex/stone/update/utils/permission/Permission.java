package com.mimemex.stone.update.utils.permission;

/**
 * <b>功能描述：</b>动态权限申请<br><br>
 */
public interface Permission {

    /**
     * 设置请求码，请求码用来识别权限是哪次请求的。
     *
     * @param requestCode 请求码，唯一标识你的请求，方便之后的回调区分。
     * @return 用于链式调用，以继续设置其他参数。
     */
    Permission requestCode(int requestCode);

    /**
     * 设置需要请求的权限。
     *
     * @param permissions 需要请求的权限
     * @return 用于链式调用，以继续设置其他参数。
     */
    Permission permission(String... permissions);

    /**
     * 设置监听器，在需要向用户解释权限用途时回调。
     *
     * @param listener 监听器
     * @return 用于链式调用，以继续设置其他参数。
     */
    Permission rationale(RationaleListener listener);

    /**
     * 最后调用发送请求，发起权限请求
     */
    void send();

}
