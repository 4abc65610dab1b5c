package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in support for the in-process services (see Network): reads their data files from the
 * test class path (stubs/<file>) and writes their XML.
 */
final class Data {
	private Data() {
	}

	/** Tab-separated rows of stubs/<file>, skipping blank lines and lines starting with '#'. */
	static List<String[]> rows(String file) throws IOException {
		InputStream in = Data.class.getClassLoader().getResourceAsStream("stubs/" + file);
		if (in == null)
			throw new IOException("missing stand-in data stubs/" + file);
		List<String[]> rows = new ArrayList<>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null)
				if (!line.isEmpty() && !line.startsWith("#"))
					rows.add(line.split("\t", -1));
		}
		return rows;
	}

	/** The name/value pairs of an application/x-www-form-urlencoded string (also a URL's query). */
	static List<String[]> pairs(String text) {
		List<String[]> pairs = new ArrayList<>();
		if (text == null || text.isEmpty())
			return pairs;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			pairs.add(new String[] { URLDecoder.decode(name, StandardCharsets.UTF_8),
					URLDecoder.decode(value, StandardCharsets.UTF_8) });
		}
		return pairs;
	}

	/** The same pairs as a map; a repeated name keeps its last value. */
	static Map<String, String> form(String text) {
		Map<String, String> params = new LinkedHashMap<>();
		for (String[] pair : pairs(text))
			params.put(pair[0], pair[1]);
		return params;
	}

	static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Appends <tag>text</tag> on its own line, indented by depth. */
	static void element(StringBuilder xml, int depth, String tag, String text) {
		xml.append("  ".repeat(depth)).append('<').append(tag).append('>').append(esc(text))
				.append("</").append(tag).append(">\n");
	}

	static void open(StringBuilder xml, int depth, String tag) {
		xml.append("  ".repeat(depth)).append('<').append(tag).append(">\n");
	}

	static void close(StringBuilder xml, int depth, String tag) {
		xml.append("  ".repeat(depth)).append("</").append(tag).append(">\n");
	}

	static StringBuilder document() {
		return new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
	}
}
