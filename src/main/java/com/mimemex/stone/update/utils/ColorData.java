/*
 * Holds the red theme color, parsed from its hex string when the class loads.
 */
package com.mimemex.stone.update.utils;

import android.graphics.Color;

public class ColorData {	//主题颜色
	/**红色*/
	public static int RED_THEME= Color.parseColor("#eb2127");

}
