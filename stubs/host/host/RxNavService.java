package host;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for RxNav's NDF-RT service (http://rxnav.nlm.nih.gov/REST/Ndfrt/allInfo/<NUI>), which
 * cannot be reached from the tests. It answers the ndfrtdata document of the concept in
 * stubs/rxnav.tsv: its name, parent and child concepts and its roles (role name with the concept
 * it points to). A NUI not in the data answers an empty ndfrtdata.
 */
final class RxNavService {
	private static final String PATH = "/REST/Ndfrt/allInfo/";

	private RxNavService() {
	}

	static Response answer(Request request) throws IOException {
		String path = request.url.getPath();
		if (!path.startsWith(PATH))
			return Response.notFound();
		String nui = path.substring(PATH.length());

		List<String[]> rows = new ArrayList<>();
		for (String[] row : Data.rows("rxnav.tsv"))
			if (row[0].equals(nui))
				rows.add(row);
		StringBuilder xml = Data.document();
		if (rows.isEmpty())
			return Response.xml(xml.append("<ndfrtdata/>\n").toString());

		xml.append("<ndfrtdata>\n");
		Data.open(xml, 1, "fullConcept");
		for (String[] row : rows)
			if (row[1].equals("name")) {
				Data.element(xml, 2, "conceptName", row[3]);
				Data.element(xml, 2, "conceptNui", nui);
				Data.element(xml, 2, "conceptKind", row[4]);
			}
		section(xml, rows, "parentConcepts", "parent");
		section(xml, rows, "childConcepts", "child");
		Data.open(xml, 2, "groupRoles");
		for (String[] row : rows)
			if (row[1].equals("role")) {
				Data.open(xml, 3, "role");
				Data.element(xml, 4, "roleName", row[2]);
				concept(xml, 4, row);
				Data.close(xml, 3, "role");
			}
		Data.close(xml, 2, "groupRoles");
		Data.close(xml, 1, "fullConcept");
		xml.append("</ndfrtdata>\n");
		return Response.xml(xml.toString());
	}

	private static void section(StringBuilder xml, List<String[]> rows, String tag, String kind) {
		Data.open(xml, 2, tag);
		for (String[] row : rows)
			if (row[1].equals(kind))
				concept(xml, 3, row);
		Data.close(xml, 2, tag);
	}

	private static void concept(StringBuilder xml, int depth, String[] row) {
		Data.open(xml, depth, "concept");
		Data.element(xml, depth + 1, "conceptName", row[3]);
		Data.element(xml, depth + 1, "conceptKind", row[4]);
		Data.close(xml, depth, "concept");
	}
}
