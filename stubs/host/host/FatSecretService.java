package host;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the FatSecret REST API (POST http://platform.fatsecret.com/rest/server.api), which
 * cannot be reached from the tests. It checks the request's OAuth 1.0 HMAC-SHA1 signature (RFC
 * 5849) against the consumer secret kept in stubs/fatsecret_consumers.tsv, then answers
 * foods.search (foods whose name holds a word of search_expression) and food.get (one food with
 * its servings) from stubs/fatsecret_foods.tsv and stubs/fatsecret_servings.tsv. Failures answer
 * an error document.
 */
final class FatSecretService {
	private static final String NS = "http://platform.fatsecret.com/api/1.0/";

	/** The serving columns after food_id, named as the API's tags; an empty cell omits the tag. */
	private static final String[] SERVING_TAGS = { "serving_description", "metric_serving_amount",
			"metric_serving_unit", "number_of_units", "calories", "carbohydrate", "protein", "fat",
			"saturated_fat", "polyunsaturated_fat", "monounsaturated_fat", "trans_fat", "cholesterol",
			"sodium", "potassium", "fiber", "sugar", "vitamin_a", "vitamin_c", "calcium", "iron" };

	private FatSecretService() {
	}

	static Response answer(Request request) throws IOException {
		if (!request.url.getPath().equals("/rest/server.api"))
			return Response.notFound();
		// RFC 5849 3.4.1.3: the signed parameters are the query's and the form body's together.
		List<String[]> params = Data.pairs(request.url.getQuery());
		params.addAll(Data.pairs(request.bodyText()));
		Map<String, String> p = new TreeMap<>();
		for (String[] param : params)
			p.put(param[0], param[1]);

		// Only the presence of oauth_timestamp and oauth_nonce is checked. FatSecret also rejects
		// an expired timestamp or a reused nonce, which this stub never does.
		for (String name : new String[] { "oauth_consumer_key", "oauth_signature_method", "oauth_timestamp",
				"oauth_nonce", "oauth_signature" })
			if (!p.containsKey(name))
				return error(2, "Missing required oauth parameter: " + name);
		if (!p.get("oauth_signature_method").equals("HMAC-SHA1"))
			return error(4, "Unsupported oauth_signature_method: " + p.get("oauth_signature_method"));
		String secret = null;
		for (String[] consumer : Data.rows("fatsecret_consumers.tsv"))
			if (consumer[0].equals(p.get("oauth_consumer_key")))
				secret = consumer[1];
		if (secret == null)
			return error(5, "Invalid consumer key: " + p.get("oauth_consumer_key"));
		String expected = signature(request.method, request.url, params, secret);
		if (!MessageDigest.isEqual(expected.getBytes(StandardCharsets.US_ASCII),
				p.get("oauth_signature").getBytes(StandardCharsets.UTF_8)))
			return error(8, "Invalid signature: oauth_signature '" + p.get("oauth_signature") + "' is invalid");

		String method = p.get("method");
		if ("foods.search".equals(method)) {
			String expression = p.get("search_expression");
			if (expression == null)
				return error(101, "Missing required parameter: search_expression");
			return search(expression);
		}
		if ("food.get".equals(method)) {
			String id = p.get("food_id");
			if (id == null)
				return error(101, "Missing required parameter: food_id");
			return get(id);
		}
		// Only foods.search and food.get are answered; any other method gets this error here,
		// though FatSecret serves many more methods.
		return error(13, "Invalid method: '" + method + "'");
	}

	/** RFC 5849 3.4: Base64 HMAC-SHA1 of the signature base string, keyed by secret + "&". */
	static String signature(String method, URL url, List<String[]> params, String secret) {
		List<String> pairs = new ArrayList<>();
		for (String[] param : params)
			if (!param[0].equals("oauth_signature"))
				pairs.add(encode(param[0]) + "=" + encode(param[1]));
		// Sorted by encoded name, then by encoded value.
		pairs.sort((a, b) -> {
			String[] x = a.split("=", 2), y = b.split("=", 2);
			int byName = x[0].compareTo(y[0]);
			return byName != 0 ? byName : x[1].compareTo(y[1]);
		});
		int port = url.getPort();
		String base = method.toUpperCase(Locale.ROOT) + "&"
				+ encode(url.getProtocol().toLowerCase(Locale.ROOT) + "://" + url.getHost().toLowerCase(Locale.ROOT)
						+ (port == -1 || port == url.getDefaultPort() ? "" : ":" + port) + url.getPath())
				+ "&" + encode(String.join("&", pairs));
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec((encode(secret) + "&").getBytes(StandardCharsets.US_ASCII), "HmacSHA1"));
			return Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.US_ASCII)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** RFC 5849 3.6: every byte but ALPHA, DIGIT, '-', '.', '_' and '~' becomes %XX. */
	static String encode(String text) {
		StringBuilder out = new StringBuilder();
		for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
			char c = (char) (b & 0xff);
			if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || "-._~".indexOf(c) >= 0)
				out.append(c);
			else
				out.append('%').append(String.format("%02X", b & 0xff));
		}
		return out.toString();
	}

	private static Response search(String expression) throws IOException {
		List<String[]> found = new ArrayList<>();
		for (String[] food : Data.rows("fatsecret_foods.tsv"))
			for (String word : expression.toLowerCase(Locale.ROOT).split("\\s+"))
				if (!word.isEmpty() && food[1].toLowerCase(Locale.ROOT).contains(word)) {
					found.add(food);
					break;
				}
		StringBuilder xml = Data.document();
		xml.append("<foods xmlns=\"").append(NS).append("\">\n");
		// max_results and page_number are fixed at 20 and 0, and every match is listed. FatSecret
		// reads both parameters from the request and pages its results by them; this stub ignores
		// them.
		Data.element(xml, 1, "max_results", "20");
		Data.element(xml, 1, "total_results", String.valueOf(found.size()));
		Data.element(xml, 1, "page_number", "0");
		for (String[] food : found) {
			Data.open(xml, 1, "food");
			header(xml, 2, food);
			// As the API does, the description sums up the food's first serving.
			String[] s = servings(food[0]).get(0);
			Data.element(xml, 2, "food_description", "Per " + s[1] + " - Calories: " + s[5] + "kcal | Fat: "
					+ s[8] + "g | Carbs: " + s[6] + "g | Protein: " + s[7] + "g");
			Data.close(xml, 1, "food");
		}
		xml.append("</foods>\n");
		return Response.xml(xml.toString());
	}

	private static Response get(String id) throws IOException {
		for (String[] food : Data.rows("fatsecret_foods.tsv"))
			if (food[0].equals(id)) {
				StringBuilder xml = Data.document();
				xml.append("<food xmlns=\"").append(NS).append("\">\n");
				header(xml, 1, food);
				Data.open(xml, 1, "servings");
				for (String[] s : servings(id)) {
					Data.open(xml, 2, "serving");
					for (int i = 0; i < SERVING_TAGS.length; i++)
						if (!s[i + 1].isEmpty())
							Data.element(xml, 3, SERVING_TAGS[i], s[i + 1]);
					Data.close(xml, 2, "serving");
				}
				Data.close(xml, 1, "servings");
				xml.append("</food>\n");
				return Response.xml(xml.toString());
			}
		return error(106, "Invalid ID: food_id '" + id + "' does not exist");
	}

	private static void header(StringBuilder xml, int depth, String[] food) {
		Data.element(xml, depth, "food_id", food[0]);
		Data.element(xml, depth, "food_name", food[1]);
		Data.element(xml, depth, "food_type", food[2]);
		if (!food[3].isEmpty())
			Data.element(xml, depth, "brand_name", food[3]);
		Data.element(xml, depth, "food_url", "http://www.fatsecret.com/calories-nutrition/"
				+ food[1].toLowerCase(Locale.ROOT).replace(' ', '-'));
	}

	private static List<String[]> servings(String id) throws IOException {
		List<String[]> servings = new ArrayList<>();
		for (String[] s : Data.rows("fatsecret_servings.tsv"))
			if (s[0].equals(id))
				servings.add(s);
		return servings;
	}

	private static Response error(int code, String message) {
		StringBuilder xml = Data.document();
		xml.append("<error xmlns=\"").append(NS).append("\">\n");
		Data.element(xml, 1, "code", String.valueOf(code));
		Data.element(xml, 1, "message", message);
		xml.append("</error>\n");
		return Response.xml(xml.toString());
	}
}
