/*
 * Opens an HttpURLConnection to the escaped URL with 30-second connect and read timeouts. It
 * copies the whole body into memory in 4 KB reads, decodes it as UTF-8, and disconnects in every
 * case.
 */
package com.cyretra.pay2.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET for the app's server calls: returns the response body, never null.
 */
public class CustomHttpClient {

	public static final int HTTP_TIMEOUT = 30 * 1000;

	/**
	 * A connection failure, a timeout or an error status all surface as IOException, since
	 * getInputStream throws for status 400 and above.
	 */
	public static String executeHttpGet(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(escape(url)).openConnection();
		connection.setConnectTimeout(HTTP_TIMEOUT);
		connection.setReadTimeout(HTTP_TIMEOUT);
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	/** Percent-encodes the characters that may not stand in a URL (such as an unfilled <placeholder>), as a phone's HTTP client does. */
	private static String escape(String url) {
		StringBuilder escaped = new StringBuilder();
		for (char c : url.toCharArray()) {
			// For example, a space becomes %20, é becomes %C3%A9 and an unfilled <amt> becomes
			// %3Camt%3E; % itself is left alone, so text that is already percent-encoded is not
			// encoded twice.
			if (c <= ' ' || c >= 127 || "<>\"{}|\\^`".indexOf(c) >= 0) {
				for (byte b : String.valueOf(c).getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
					escaped.append(String.format("%%%02X", b & 0xff));
				}
			} else {
				escaped.append(c);
			}
		}
		return escaped.toString();
	}
}
