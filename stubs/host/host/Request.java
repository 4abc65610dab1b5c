package host;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Stand-in support: one HTTP request as the app's connection sent it to an in-process service
 * (see Network), since the real services cannot be reached from the tests.
 */
final class Request {
	final String method;
	final URL url;
	final Map<String, List<String>> headers;
	final byte[] body;

	Request(String method, URL url, Map<String, List<String>> headers, byte[] body) {
		this.method = method;
		this.url = url;
		this.headers = headers;
		this.body = body;
	}

	/** The query string's parameters, form-decoded; a repeated name keeps its last value. */
	Map<String, String> query() {
		return Data.form(url.getQuery());
	}

	String bodyText() {
		return new String(body, StandardCharsets.UTF_8);
	}
}
