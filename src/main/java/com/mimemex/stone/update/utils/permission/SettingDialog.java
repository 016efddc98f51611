/*
 * Builds an alert shown after a permission is refused, offering to run a SettingService action or
 * cancel. The constructor presets the failure title, message and both buttons from string
 * resources. The setters overwrite parts of the builder and return this for chaining, and show
 * displays it. The positive button always reaches execute; the negative button reaches cancel only
 * until a caller replaces its listener.
 */
package com.mimemex.stone.update.utils.permission;

import android.content.Context;
import android.content.DialogInterface;

import com.mimemex.stone.R;
import com.mimemex.stone.update.utils.AlertDialog;

/**
 * <b>功能描述：</b>权限提示dialog，用来进行引导<br><br>
 */
public class SettingDialog {

    /**
     * Positive calls execute and negative calls cancel; any other button value is ignored.
     */
    private DialogInterface.OnClickListener mClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE: {
                    mSettingService.cancel();
                    break;
                }
                case DialogInterface.BUTTON_POSITIVE: {
                    mSettingService.execute();
                    break;
                }
            }

        }
    };

    private AlertDialog.Builder mBuilder;

    private SettingService mSettingService;

    /**
     * The constructor is package-private; mSettingService is set before show can run, so the
     * listener always finds it.
     */
    SettingDialog(Context context, SettingService settingService) {
        mBuilder = AlertDialog.build(context)
                .setCancelable(false)
                .setTitle(R.string.permission_title_permission_failed)
                .setMessage(R.string.permission_message_permission_failed)
                .setPositiveButton(R.string.permission_setting, mClickListener)
                .setNegativeButton(R.string.permission_cancel, mClickListener);
        this.mSettingService = settingService;
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public SettingDialog setTitle(String title) {
        // Only the title text is replaced; the button wiring is not touched.
        mBuilder.setTitle(title);
        return this;
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public SettingDialog setTitle(int title) {
        mBuilder.setTitle(title);
        return this;
    }

    /**
     * 设置信息
     *
     * @param message 信息
     */
    public SettingDialog setMessage(String message) {
        mBuilder.setMessage(message);
        return this;
    }

    /**
     * 设置信息
     *
     * @param message 信息
     */
    public SettingDialog setMessage(int message) {
        mBuilder.setMessage(message);
        return this;
    }

    /**
     * 设置取消权限按钮
     *
     * @param text 取消
     * @param clickListener 点击监听
     */
    public SettingDialog setNegativeButton(String text, DialogInterface.OnClickListener clickListener) {
        // The caller's listener takes the place of mClickListener, so mSettingService.cancel runs
        // only if that listener calls it.
        mBuilder.setNegativeButton(text, clickListener);
        return this;
    }

    /**
     * 设置取消权限按钮
     *
     * @param text 取消
     * @param clickListener 点击监听
     */
    public SettingDialog setNegativeButton(int text, DialogInterface.OnClickListener clickListener) {
        mBuilder.setNegativeButton(text, clickListener);
        return this;
    }

    /**
     * 设置去设置按钮
     *
     * @param text 请求
     */
    public SettingDialog setPositiveButton(String text) {
        // mClickListener stays attached, so a positive click still reaches execute whatever the
        // label is.
        mBuilder.setPositiveButton(text, mClickListener);
        return this;
    }

    /**
     * 设置去设置按钮
     *
     * @param text 请求
     */
    public SettingDialog setPositiveButton(int text) {
        mBuilder.setPositiveButton(text, mClickListener);
        return this;
    }

    public void show() {
        mBuilder.show();
    }

}
