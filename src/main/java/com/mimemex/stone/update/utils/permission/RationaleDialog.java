/*
 * Builds an alert that asks whether to continue a permission request and passes the user's choice
 * to a Rationale. The constructor presets the title, message and both buttons from string
 * resources. The setters overwrite these on the builder and return this for chaining, and show
 * displays the result. The positive button always routes to resume, while the negative button
 * reaches cancel only while the preset listener is kept.
 */
package com.mimemex.stone.update.utils.permission;

import android.content.Context;
import android.content.DialogInterface;

import com.mimemex.stone.R;
import com.mimemex.stone.update.utils.AlertDialog;

/**
 * <b>功能描述：</b>权限意向对话框的代码类<br><br>
 */
public class RationaleDialog {

    /**
     * Negative goes to cancel and positive to resume; any other button value, such as neutral, is
     * ignored.
     */
    private android.content.DialogInterface.OnClickListener mClickListener = new android.content.DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE: {
                    mRationale.cancel();
                    break;
                }
                case DialogInterface.BUTTON_POSITIVE: {
                    mRationale.resume();
                    break;
                }
            }
        }
    };

    private AlertDialog.Builder mBuilder;

    private Rationale mRationale;

    /**
     * The constructor is package-private, so only classes in this package can create the dialog;
     * mRationale is assigned before show can be called, so a click always finds it set.
     */
    RationaleDialog(Context context, Rationale rationale) {
        mBuilder = AlertDialog.build(context)
                .setCancelable(false)
                .setTitle(R.string.permission_title_permission_rationale)
                .setMessage(R.string.permission_message_permission_rationale)
                .setPositiveButton(R.string.permission_resume, mClickListener)
                .setNegativeButton(R.string.permission_cancel, mClickListener);
        this.mRationale = rationale;
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public RationaleDialog setTitle(String title){
        // Only the text changes; the buttons and their listeners stay as they are.
        mBuilder.setTitle(title);
        return this;
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public RationaleDialog setTitle(int title){
        mBuilder.setTitle(title);
        return this;
    }

    /**
     * 设置信息
     *
     * @param message 信息
     */
    public RationaleDialog setMessage(String message){
        mBuilder.setMessage(message);
        return this;
    }

    /**
     * 设置信息
     *
     * @param message 信息
     */
    public RationaleDialog setMessage(int message){
        mBuilder.setMessage(message);
        return this;
    }

    /**
     * 设置取消权限按钮
     *
     * @param text 取消
     * @param clickListener 点击监听
     */
    public RationaleDialog setNegativeButton(String text, DialogInterface.OnClickListener clickListener){
        // This replaces the internal listener, so a negative click no longer calls
        // mRationale.cancel unless the given listener does so itself.
        mBuilder.setNegativeButton(text,clickListener);
        return this;
    }

    /**
     * 设置取消权限按钮
     *
     * @param text 取消
     * @param clickListener 点击监听
     */
    public RationaleDialog setNegativeButton(int text, DialogInterface.OnClickListener clickListener){
        mBuilder.setNegativeButton(text,clickListener);
        return this;
    }

    /**
     * 设置继续请求权限按钮
     *
     * @param text 请求
     */
    public RationaleDialog setPositiveButton(String text){
        // The internal listener is kept, so the positive button still calls resume and only its
        // label changes.
        mBuilder.setPositiveButton(text,mClickListener);
        return this;
    }

    /**
     * 设置继续请求权限按钮
     *
     * @param text 请求
     */
    public RationaleDialog setPositiveButton(int text){
        mBuilder.setPositiveButton(text,mClickListener);
        return this;
    }

    public void show(){
        mBuilder.show();
    }

}
