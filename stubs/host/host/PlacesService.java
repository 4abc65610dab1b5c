package host;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the Google Places text search
 * (https://maps.googleapis.com/maps/api/place/textsearch/xml?query=hospital+in+<place>), which
 * cannot be reached from the tests. It answers a PlaceSearchResponse holding the hospitals of
 * stubs/places.tsv whose town or country is named after "hospital in" (status OK), or status
 * ZERO_RESULTS when none is.
 */
final class PlacesService {
	private static final String ICON = "https://maps.gstatic.com/mapfiles/place_api/icons/doctor-71.png";

	private PlacesService() {
	}

	static Response answer(Request request) throws IOException {
		if (!request.url.getPath().equals("/maps/api/place/textsearch/xml"))
			return Response.notFound();
		// Only the query parameter is read; other parameters, an API key among them, are ignored,
		// and all matches come back in one response in the table's order.
		String query = request.query().get("query");
		StringBuilder xml = Data.document();
		xml.append("<PlaceSearchResponse>\n");
		if (query == null) {
			Data.element(xml, 1, "status", "INVALID_REQUEST");
			return Response.xml(xml.append("</PlaceSearchResponse>\n").toString());
		}
		// "hospital in Lagos,Nigeria" becomes " lagos nigeria ", so names of one or more words match.
		String place = " " + query.toLowerCase().replaceFirst("^hospital in ", "")
				.replaceAll("[\\s,+]+", " ").trim() + " ";

		List<String[]> found = new ArrayList<>();
		for (String[] row : Data.rows("places.tsv"))
			if (place.contains(" " + row[2].toLowerCase() + " ") || place.contains(" " + row[3].toLowerCase() + " "))
				found.add(row);

		Data.element(xml, 1, "status", found.isEmpty() ? "ZERO_RESULTS" : "OK");
		for (String[] row : found) {
			Data.open(xml, 1, "result");
			Data.element(xml, 2, "name", row[0]);
			Data.element(xml, 2, "vicinity", row[1]);
			Data.element(xml, 2, "type", row[6]);
			Data.open(xml, 2, "geometry");
			Data.open(xml, 3, "location");
			Data.element(xml, 4, "lat", row[4]);
			Data.element(xml, 4, "lng", row[5]);
			Data.close(xml, 3, "location");
			Data.close(xml, 2, "geometry");
			Data.element(xml, 2, "icon", ICON);
			Data.element(xml, 2, "reference", row[7]);
			Data.close(xml, 1, "result");
		}
		xml.append("</PlaceSearchResponse>\n");
		return Response.xml(xml.toString());
	}
}
