/*
 * Holds a buffer header together with its raw byte payload; both fields are public and left unset
 * here.
 */
package com.mimemex.stone.ipeye.utils;

public class CustomBufferData {
	public CustomBufferHead head;
	public byte[] data;
}
