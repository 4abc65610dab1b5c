/*
 * Builds OAuth 1.0 signatures and sends HTTP requests. OAuthBase.generateSignature gathers the
 * query, food_id or search_expression and oauth_* parameters, builds the signature base string
 * from the normalized URL and the sorted, percent-encoded parameters, signs it with HMAC-SHA1
 * under the key consumerSecret&tokenSecret, and leaves the parts in a Result. The method in the
 * base string is fixed as POST. doHttpMethodReq is a separate step that posts a form body and
 * returns the answer text; it does no signing itself.
 */
package com.health.healthmobile.services;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs REST requests with OAuth 1.0 (RFC 5849, HMAC-SHA1) and sends them.
 */
public class OAuthAuthenticator {

	private static final String TAG = OAuthAuthenticator.class.getSimpleName();
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * Builds the signature of a POST request from the URL's query parameters, the food_id or
	 * search_expression given and the oauth_* protocol parameters.
	 */
	public static class OAuthBase {

		/**
		 * One generator per OAuthBase, used for every nonce it makes.
		 */
		private final SecureRandom random = new SecureRandom();

		/**
		 * Fills result with the URL without its query, the normalized parameters (without
		 * oauth_signature) and the base64 signature, which is not yet URL-encoded. A null foodId
		 * or searchExpression is left out, and so is an empty token.
		 */
		public void generateSignature(URL url, String consumerKey, String consumerSecret,
				String token, String tokenSecret, String foodId, String searchExpression,
				Result result) {
			// Each entry is {name, value}; a list rather than a map keeps repeated names, all of
			// which the signature must include.
			List<String[]> parameters = new ArrayList<String[]>();
			String query = url.getQuery();
			if (query != null) {
				// For the query "a=1&b&&c=%20" this yields {a,"1"}, {b,""} and {c," "}; the empty
				// piece between && is skipped.
				for (String pair : query.split("&")) {
					if (pair.length() == 0)
						continue;
					int eq = pair.indexOf('=');
					if (eq < 0)
						parameters.add(new String[] { decode(pair), "" });
					else
						parameters.add(new String[] { decode(pair.substring(0, eq)),
								decode(pair.substring(eq + 1)) });
				}
			}
			if (foodId != null)
				parameters.add(new String[] { "food_id", foodId });
			if (searchExpression != null)
				parameters.add(new String[] { "search_expression", searchExpression });
			parameters.add(new String[] { "oauth_consumer_key", consumerKey });
			// nextLong may be negative, and toHexString then gives its two's-complement form, so
			// the nonce is always unsigned hex of at most 16 digits.
			parameters.add(new String[] { "oauth_nonce", Long.toHexString(random.nextLong()) });
			parameters.add(new String[] { "oauth_signature_method", "HMAC-SHA1" });
			parameters.add(new String[] { "oauth_timestamp",
					String.valueOf(System.currentTimeMillis() / 1000) });
			parameters.add(new String[] { "oauth_version", "1.0" });
			// An empty token counts as none, so the request is signed with the consumer key alone.
			if (token != null && token.length() > 0)
				parameters.add(new String[] { "oauth_token", token });

			String normalizedUrl = normalizeUrl(url);
			String normalizedParameters = normalizeParameters(parameters);
			// The parameter string is encoded a second time as a whole, so a space in a value
			// becomes %20 and then %2520 in the base string; the signature only holds for a POST
			// carrying exactly these parameters.
			String signatureBase = "POST&" + percentEncode(normalizedUrl) + "&"
					+ percentEncode(normalizedParameters);
			// Without a token secret the key still ends in '&', e.g. consumer secret "abc" gives
			// the key "abc&".
			String key = percentEncode(consumerSecret) + "&"
					+ percentEncode(tokenSecret == null ? "" : tokenSecret);

			result.setNormalizedUrl(normalizedUrl);
			result.setNormalizedRequestParameters(normalizedParameters);
			result.setSignature(computeSignature(signatureBase, key));
		}

		/**
		 * scheme://host[:port]/path, lower-case scheme and host, the port only when not the
		 * default one, no query (RFC 5849 §3.4.1.2).
		 */
		private static String normalizeUrl(URL url) {
			StringBuilder normalized = new StringBuilder();
			normalized.append(url.getProtocol().toLowerCase()).append("://")
					.append(url.getHost().toLowerCase());
			// A port given explicitly but equal to the scheme's default, such as 443 on https, is
			// dropped; any other port is kept.
			if (url.getPort() != -1 && url.getPort() != url.getDefaultPort())
				normalized.append(':').append(url.getPort());
			normalized.append(url.getPath().length() == 0 ? "/" : url.getPath());
			return normalized.toString();
		}

		/**
		 * Encodes every name and value, sorts by name then value and joins them as
		 * name=value&... (RFC 5849 §3.4.1.3.2).
		 */
		private static String normalizeParameters(List<String[]> parameters) {
			List<String[]> encoded = new ArrayList<String[]>();
			for (String[] parameter : parameters)
				encoded.add(new String[] { percentEncode(parameter[0]), percentEncode(parameter[1]) });
			// Sorting runs on the encoded pairs, which are ASCII only, so compareTo orders them
			// byte by byte as the RFC asks; equal names fall back to their values.
			Collections.sort(encoded, new Comparator<String[]>() {
				@Override
				public int compare(String[] a, String[] b) {
					int byName = a[0].compareTo(b[0]);
					return byName != 0 ? byName : a[1].compareTo(b[1]);
				}
			});
			StringBuilder normalized = new StringBuilder();
			for (String[] parameter : encoded) {
				if (normalized.length() > 0)
					normalized.append('&');
				normalized.append(parameter[0]).append('=').append(parameter[1]);
			}
			return normalized.toString();
		}

		/**
		 * Base64 of the HMAC-SHA1 of the signature base string under the given key.
		 */
		private static String computeSignature(String signatureBase, String key) {
			try {
				Mac mac = Mac.getInstance("HmacSHA1");
				mac.init(new SecretKeySpec(key.getBytes(UTF_8), "HmacSHA1"));
				// NO_WRAP matters because Base64.DEFAULT would end the signature with a line
				// break.
				return Base64.encodeToString(mac.doFinal(signatureBase.getBytes(UTF_8)),
						Base64.NO_WRAP);
			} catch (GeneralSecurityException e) {
				// HmacSHA1 is available on every Android and Java platform
				throw new IllegalStateException(e);
			}
		}

		private static String decode(String value) {
			try {
				// Form decoding also turns '+' into a space, and the decoded value is encoded
				// again later by percentEncode.
				return URLDecoder.decode(value, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * The parts of a signed request worked out by OAuthBase.generateSignature.
	 */
	public static class Result {
		private String normalizedUrl;
		private String normalizedRequestParameters;
		private String signature;

		public String getNormalizedUrl() {
			return normalizedUrl;
		}

		public void setNormalizedUrl(String normalizedUrl) {
			this.normalizedUrl = normalizedUrl;
		}

		public String getNormalizedRequestParameters() {
			return normalizedRequestParameters;
		}

		public void setNormalizedRequestParameters(String normalizedRequestParameters) {
			this.normalizedRequestParameters = normalizedRequestParameters;
		}

		public String getSignature() {
			return signature;
		}

		public void setSignature(String signature) {
			this.signature = signature;
		}
	}

	/**
	 * Percent-encodes the UTF-8 bytes of value as RFC 5849 §3.6 asks: A-Z, a-z, 0-9, '-', '.',
	 * '_' and '~' stay, everything else becomes %XX in upper-case hex.
	 */
	private static String percentEncode(String value) {
		StringBuilder encoded = new StringBuilder();
		for (byte b : value.getBytes(UTF_8)) {
			// Masking turns the signed byte into 0-255, so UTF-8 bytes above 127 never match an
			// unreserved character and are always encoded; e.g. 'é' becomes %C3%A9.
			char c = (char) (b & 0xFF);
			if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
					|| c == '-' || c == '.' || c == '_' || c == '~')
				encoded.append(c);
			else
				encoded.append('%').append(String.format("%02X", b & 0xFF));
		}
		return encoded.toString();
	}

	/**
	 * Sends params to url as a form body and returns the answer's text, the error body for an
	 * error status. headers, when not null, are added to the request. An I/O failure gives an
	 * empty string.
	 */
	public static String doHttpMethodReq(String url, String method, String params,
			Map<String, String> headers) {
		// Declared outside the try so finally can disconnect it on success, on an early return and
		// on failure.
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			if (headers != null)
				for (Map.Entry<String, String> header : headers.entrySet())
					connection.setRequestProperty(header.getKey(), header.getValue());
			// A null params still sends an empty body, because output is always enabled below.
			byte[] body = (params == null ? "" : params).getBytes(UTF_8);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// Fixed-length mode sends the Content-Length up front rather than buffering or
			// chunking the body.
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();

			// getResponseCode waits for the status; for 400 and above getInputStream would throw,
			// so the error stream is read instead, and that can be null when no body came back.
			InputStream in = connection.getResponseCode() >= 400
					? connection.getErrorStream() : connection.getInputStream();
			if (in == null)
				return "";
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1)
				answer.write(buffer, 0, read);
			in.close();
			// The answer is decoded as UTF-8 whatever charset the server declared.
			return new String(answer.toByteArray(), UTF_8);
		} catch (IOException e) {
			Log.e(TAG, e.toString());
			return "";
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
