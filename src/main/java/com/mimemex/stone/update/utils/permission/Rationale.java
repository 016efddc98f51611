/*
 * Lets a rationale prompt either resume the permission request or cancel it.
 */
package com.mimemex.stone.update.utils.permission;

public interface Rationale extends Cancelable {

	/**
	 * 继续请求权限。
	 */
	void resume();
}
