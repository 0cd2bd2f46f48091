package com.hzc.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Receives the outcome of an {@link HttpRequest}, on the request's own thread.
 */
public interface HttpCallback {

	/** A text answer (a text/* content type), decoded with its charset. */
	public void onComplete(String response);

	/** Any other answer, as the bytes of its body. */
	public void onComplete4binary(ByteArrayOutputStream responseBody);

	/** The server answered with a status other than 2xx. */
	public void onError(HttpException error);

	/** The request could not be sent or its answer not read. */
	public void onIOException(IOException e);
}
