package host;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the device's network: the web services the app calls cannot be reached from the
 * tests, so http and https URLs are answered in-process by the small services of this package,
 * chosen by host name. Any other host fails as an unreachable one would (UnknownHostException).
 * Plain JDK only, so the factory works whichever class loader (Robolectric's sandbox or the
 * system one) first installs it.
 */
public final class Network {

	/** JVM-wide mark: each Robolectric sandbox loads its own copy of this class. */
	private static final String INSTALLED = "host.Network.installed";

	private Network() {
	}

	/** Installs the handler factory once per JVM; later calls do nothing. */
	public static synchronized void install() {
		if (System.getProperties().putIfAbsent(INSTALLED, "true") != null)
			return;
		URL.setURLStreamHandlerFactory(protocol -> "http".equals(protocol) || "https".equals(protocol)
				? new Handler(protocol.equals("https") ? 443 : 80) : null);
	}

	/** The service answering a host, or null when no such host is known. */
	static Service service(String host) {
		switch (host.toLowerCase()) {
		case "news.google.com":
			return NewsService::answer;
		case "rxnav.nlm.nih.gov":
			return RxNavService::answer;
		case "maps.googleapis.com":
			return PlacesService::answer;
		case "platform.fatsecret.com":
			return FatSecretService::answer;
		case "api.worldweatheronline.com":
			return WeatherService::answer;
		case "img.youtube.com":
		case "maps.gstatic.com":
		case "cdn.worldweatheronline.net":
			return ImageService::answer;
		default:
			return null;
		}
	}

	interface Service {
		Response answer(Request request) throws IOException;
	}

	private static final class Handler extends URLStreamHandler {
		private final int port;

		Handler(int port) {
			this.port = port;
		}

		@Override
		protected URLConnection openConnection(URL u) {
			return new Connection(u);
		}

		@Override
		protected URLConnection openConnection(URL u, Proxy p) {
			// The proxy is ignored, unlike the JDK's connection, which routes the request through
			// it.
			return new Connection(u);
		}

		@Override
		protected int getDefaultPort() {
			return port;
		}
	}

	/** Records the request and asks the service once the body has been written. */
	private static final class Connection extends HttpURLConnection {
		private final ByteArrayOutputStream body = new ByteArrayOutputStream();
		private Map<String, List<String>> headers;
		private Service service;
		private Response response;

		Connection(URL url) {
			super(url);
		}

		@Override
		public void connect() throws IOException {
			if (connected)
				return;
			service = service(url.getHost());
			if (service == null)
				throw new UnknownHostException(url.getHost());
			headers = getRequestProperties();
			connected = true;
		}

		@Override
		public OutputStream getOutputStream() throws IOException {
			if (!doOutput)
				throw new ProtocolException(
						"cannot write to a URLConnection if doOutput=false - call setDoOutput(true)");
			// As the JDK's connection does, writing a body turns a GET into a POST.
			if (method.equals("GET"))
				method = "POST";
			connect();
			return body;
		}

		private Response response() throws IOException {
			if (response == null) {
				connect();
				// The service is asked once, on first need, and only then are the status and
				// message set; bytes written to the output stream after that are never sent.
				response = service.answer(new Request(method, url, headers, body.toByteArray()));
				responseCode = response.code;
				responseMessage = response.message();
			}
			return response;
		}

		@Override
		public InputStream getInputStream() throws IOException {
			if (!doInput)
				throw new ProtocolException(
						"Cannot read from URLConnection if doInput=false (call setDoInput(true))");
			Response r = response();
			if (r.code == 404 || r.code == 410)
				throw new FileNotFoundException(url.toString());
			if (r.code >= 400)
				throw new IOException("Server returned HTTP response code: " + r.code + " for URL: " + url);
			return new ByteArrayInputStream(r.body);
		}

		@Override
		public InputStream getErrorStream() {
			if (response != null && response.code >= 400)
				return new ByteArrayInputStream(response.body);
			return null;
		}

		@Override
		public int getResponseCode() throws IOException {
			return response().code;
		}

		@Override
		public String getResponseMessage() throws IOException {
			return response().message();
		}

		@Override
		public String getHeaderField(String name) {
			try {
				Response r = response();
				if ("content-type".equalsIgnoreCase(name))
					return r.contentType;
				if ("content-length".equalsIgnoreCase(name))
					return String.valueOf(r.body.length);
			} catch (IOException e) {
				// as the JDK's connection does, a failed request has no headers
			}
			return null;
		}

		@Override
		public Map<String, List<String>> getHeaderFields() {
			try {
				Response r = response();
				// Only these two headers exist, unlike a real response, which carries every header
				// the server sent.
				return Map.of("Content-Type", List.of(r.contentType),
						"Content-Length", List.of(String.valueOf(r.body.length)));
			} catch (IOException e) {
				return Collections.emptyMap();
			}
		}

		@Override
		public void disconnect() {
		}

		@Override
		public boolean usingProxy() {
			return false;
		}
	}
}
