package host;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in support: the status, type and bytes an in-process service (see Network) answers in
 * place of the unreachable web service.
 */
final class Response {
	final int code;
	final String contentType;
	final byte[] body;

	Response(int code, String contentType, byte[] body) {
		this.code = code;
		this.contentType = contentType;
		this.body = body;
	}

	static Response xml(String document) {
		return new Response(200, "text/xml; charset=UTF-8", document.getBytes(StandardCharsets.UTF_8));
	}

	static Response png(byte[] image) {
		return new Response(200, "image/png", image);
	}

	static Response notFound() {
		return new Response(404, "text/html; charset=UTF-8",
				"<html><body>404 Not Found</body></html>".getBytes(StandardCharsets.UTF_8));
	}

	String message() {
		return code == 200 ? "OK" : code == 404 ? "Not Found" : "Error";
	}
}
