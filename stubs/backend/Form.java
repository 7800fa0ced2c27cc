/*
 * Part of the stand-in for the app's backend (see BackendServer): the fields and files of one multipart/form-data
 * request, as app.http.JsonRequest sends them.
 */
package backend;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/** The text fields and file parts of one request; a request without a multipart body has none. */
final class Form {
	static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
	static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

	final Map<String, String> fields = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	final Map<String, String> fileNames = new HashMap<>();

	/** Splits body at the boundary that contentType names; each part is its headers, a blank line, its content. */
	static Form parse(String contentType, byte[] body) {
		Form form = new Form();
		if (contentType == null || !contentType.startsWith("multipart/form-data")) return form;
		String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
		byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, mark, 0);
		while (at >= 0) {
			int start = at + mark.length + 2;
			int headersEnd = indexOf(body, blank, start);
			int next = indexOf(body, mark, start);
			if (headersEnd < 0 || next < 0) break;
			String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headersEnd + blank.length, next - 2);
			Matcher name = NAME.matcher(headers);
			Matcher fileName = FILE_NAME.matcher(headers);
			if (name.find()) {
				if (fileName.find()) {
					form.files.put(name.group(1), content);
					form.fileNames.put(name.group(1), fileName.group(1));
				} else {
					form.fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
				}
			}
			at = next;
		}
		return form;
	}

	static int indexOf(byte[] data, byte[] part, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) continue outer;
			}
			return i;
		}
		return -1;
	}

	/** The text field, or null when the request has none or an empty one. */
	String get(String name) {
		String value = fields.get(name);
		return value == null || value.isEmpty() ? null : value;
	}

	int getInt(String name, int defaultValue) {
		String value = get(name);
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}

	/** The text of a gzipped file part (dataGZ, screensGZ), or null without one. */
	String gunzip(String name) throws IOException {
		byte[] data = files.get(name);
		if (data == null) return null;
		try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString(StandardCharsets.UTF_8);
		}
	}
}
