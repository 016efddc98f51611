/*
 * Three static String fields shared across the whole process; nothing in this class assigns them.
 */
package com.mimemex.stone.ipeye.utils;

public class SystemValue {
	public static String deviceName;
	public static String deviceId;
	public static String devicePass;
}
