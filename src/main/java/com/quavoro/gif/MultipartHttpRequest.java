/*
 * Sends a multipart/form-data POST while it is being built. The constructor opens the connection
 * and its output stream. Each addFormField or addFilePart call writes one part, headed by the
 * boundary, straight to that stream. finish writes the closing boundary and reads the reply. Every
 * call shares the one connection and stream, and finish closes the output and disconnects, so an
 * instance serves one request and finish must come last.
 */
package com.quavoro.gif;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * A multipart/form-data POST over HttpURLConnection: form fields and files are written as they are
 * added, and finish() returns the server's reply body.
 */
public class MultipartHttpRequest {

	private static final String LINE_FEED = "\r\n";
	/**
	 * A random UUID makes it unlikely that the boundary shows up inside a field value or a file,
	 * where it would end the part early.
	 */
	private final String boundary = "----" + UUID.randomUUID().toString();
	private final String charset;
	private final HttpURLConnection connection;
	private final OutputStream output;

	public MultipartHttpRequest(String requestURL, String charset) throws IOException {
		this.charset = charset;
		connection = (HttpURLConnection) new URL(requestURL).openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		// getOutputStream connects, so the request method and the Content-Type header have to be
		// set before this line.
		output = connection.getOutputStream();
	}

	public void addFormField(String name, String value) throws IOException {
		write("--" + boundary + LINE_FEED
				+ "Content-Disposition: form-data; name=\"" + name + "\"" + LINE_FEED
				+ "Content-Type: text/plain; charset=" + charset + LINE_FEED + LINE_FEED
				+ value + LINE_FEED);
	}

	public void addFilePart(String fieldName, File uploadFile) throws IOException {
		write("--" + boundary + LINE_FEED
				+ "Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + uploadFile.getName() + "\"" + LINE_FEED
				+ "Content-Type: application/octet-stream" + LINE_FEED + LINE_FEED);
		InputStream input = new FileInputStream(uploadFile);
		try {
			byte[] buffer = new byte[4096];
			// Copies the file in chunks of up to 4096 bytes and writes only the bytes each read
			// returned. A final short read, for example 100 bytes, therefore adds no padding.
			for (int read; (read = input.read(buffer)) != -1; ) {
				output.write(buffer, 0, read);
			}
		} finally {
			input.close();
		}
		write(LINE_FEED);
	}

	/**
	 * Ends the request and returns the reply body, also for an error status; a reply without a
	 * body throws an IOException.
	 */
	public String finish() throws IOException {
		write("--" + boundary + "--" + LINE_FEED);
		output.close();
		try {
			int status = connection.getResponseCode();
			// A status of 400 or above puts the body on the error stream. That stream can be null,
			// and then the status goes into an IOException.
			InputStream input = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			if (input == null) {
				throw new IOException("Server returned status " + status);
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int read; (read = input.read(buffer)) != -1; ) {
				reply.write(buffer, 0, read);
			}
			input.close();
			return reply.toString(charset);
		} finally {
			connection.disconnect();
		}
	}

	private void write(String text) throws IOException {
		output.write(text.getBytes(charset));
	}
}
