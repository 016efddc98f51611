package com.mimemex.stone.util;

/**
 * Result of one HttpURL call: the HTTP status and the body text. On a failure the body is the
 * server's message (or a network error text), which callers show in a toast.
 */
public class ApiResponse {
	private final int status;
	private final String data;

	public ApiResponse(int status, String data) {
		this.status = status;
		this.data = data;
	}

	/** True for a 2xx status; a network failure has status 0. */
	public boolean isSuccess() {
		return status >= 200 && status < 300;
	}

	public String getData() {
		return data;
	}

	/** The HTTP status code as text ("404"), the form callers compare it in; "0" when no response came. */
	public String getStatus() {
		return String.valueOf(status);
	}
}
