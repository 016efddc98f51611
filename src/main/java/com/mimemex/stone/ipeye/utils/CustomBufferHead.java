/*
 * Plain public holder for a buffer header's start code and length; nothing here fills or checks
 * them.
 */
package com.mimemex.stone.ipeye.utils;

public class CustomBufferHead {
	public int startcode;//开始码
	public int length;
}
