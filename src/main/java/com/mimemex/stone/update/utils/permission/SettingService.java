/*
 * Adds execute to cancel, covering the positive and negative buttons of SettingDialog.
 */
package com.mimemex.stone.update.utils.permission;

public interface SettingService extends Cancelable {

    void execute();

}
