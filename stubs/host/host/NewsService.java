package host;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stands in for Google News (https://news.google.com/?q=<words>&output=rss), which cannot be
 * reached from the tests. It answers an RSS 2.0 feed of the articles in stubs/news.tsv whose
 * keywords hold a word of the query, newest first, and serves each article's picture at
 * //news.google.com/images/<slug>.png, the address the feed's description names.
 */
final class NewsService {
	/** Words every category query carries; they select nothing on their own. */
	private static final Set<String> GENERIC = Set.of("health", "news");

	private static final DateTimeFormatter STORED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	private NewsService() {
	}

	static Response answer(Request request) throws IOException {
		String path = request.url.getPath();
		if (path.startsWith("/images/") && path.endsWith(".png")) {
			String slug = path.substring("/images/".length(), path.length() - ".png".length());
			for (String[] article : Data.rows("news.tsv"))
				if (article[0].equals(slug) && article[4].equals("yes"))
					return Response.png(Png.solid(path, 80, 80));
			return Response.notFound();
		}
		if (!path.isEmpty() && !path.equals("/"))
			return Response.notFound();

		String q = request.query().getOrDefault("q", "");
		Set<String> words = new HashSet<>();
		for (String word : q.toLowerCase().split("[\\s,]+"))
			if (!word.isEmpty() && !GENERIC.contains(word))
				words.add(word);
		// A query of generic words only asks for general health news.
		if (words.isEmpty())
			words.add("general");

		List<String[]> found = new ArrayList<>();
		// A query word selects an article only when it equals one of the article's stored
		// keywords; there is no text search over titles or descriptions.
		for (String[] article : Data.rows("news.tsv"))
			for (String keyword : article[1].split(" "))
				if (words.contains(keyword)) {
					found.add(article);
					break;
				}
		// The stored dates have the form yyyy-MM-dd HH:mm, so comparing them as strings orders
		// them by time.
		found.sort(Comparator.comparing((String[] a) -> a[3]).reversed());

		StringBuilder xml = Data.document();
		xml.append("<rss version=\"2.0\">\n");
		Data.open(xml, 1, "channel");
		Data.element(xml, 2, "title", q + " - Google News");
		Data.element(xml, 2, "link", request.url.toString());
		Data.element(xml, 2, "description", "Google News");
		Data.element(xml, 2, "language", "en");
		for (String[] a : found) {
			Data.open(xml, 2, "item");
			Data.element(xml, 3, "title", a[6] + " - " + a[2]);
			Data.element(xml, 3, "link", a[5]);
			xml.append("      <guid isPermaLink=\"false\">news.google.com:").append(a[0]).append("</guid>\n");
			Data.element(xml, 3, "pubDate", LocalDateTime.parse(a[3], STORED).atZone(ZoneOffset.UTC)
					.format(DateTimeFormatter.RFC_1123_DATE_TIME));
			String image = a[4].equals("yes") ? "<p><img src=\"//news.google.com/images/" + a[0]
					+ ".png\" width=\"80\" height=\"80\" alt=\"\"></p>" : "";
			xml.append("      <description><![CDATA[").append(image).append("<p><b>").append(a[2])
					.append("</b> - ").append(a[7]).append("</p>]]></description>\n");
			Data.close(xml, 2, "item");
		}
		Data.close(xml, 1, "channel");
		xml.append("</rss>\n");
		return Response.xml(xml.toString());
	}
}
