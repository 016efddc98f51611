/*
 * Declares a single cancel operation, which Rationale and SettingService both extend.
 */
package com.mimemex.stone.update.utils.permission;

/**
 * <p>可取消的操作。</p>
 */
public interface Cancelable {

    void cancel();

}
