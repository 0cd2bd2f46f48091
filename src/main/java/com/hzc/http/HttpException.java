package com.hzc.http;

/**
 * An HTTP answer whose status is not 2xx.
 */
public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(int statusCode, String message) {
		super(statusCode + " " + message);
	}
}
