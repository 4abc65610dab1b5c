/*
 * Parses a full-concept XML feed from a URL into three static lists: parent concepts, child
 * concepts, and roles that each pair a role name with a concept name. processFeed downloads the
 * whole document into memory and hands it to a SAX reader with this object as content handler.
 * startElement sets nested flags that decide which text to capture, and characters appends that
 * text to the name buffers. endElement turns the buffers into Role or Concept objects, adds them
 * to the lists and resets the buffers. The lists are static, so every instance shares them, and
 * they grow across parses until resetList clears them.
 */
package com.health.healthmobile.rss_xml_handlers;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * One instance holds the flags and buffers for a single feed, but its results go to the static
 * lists rather than to the instance.
 */
public class AllInfoDrugsSupplementsHandler extends DefaultHandler {
	private static final String TAG = AllInfoDrugsSupplementsHandler.class
			.getSimpleName();

	/**
	 * Flags track where the parser is in the tree, and an inner tag is only noticed when its
	 * enclosing flags are on. For example, a conceptName needs ndfrtdata, fullConcept, one of the
	 * three sections, and an open concept.
	 */
	private boolean inNdfrtData = false;
	private boolean inFullConcept = false;
	private boolean ingroupRoles = false;
	private boolean inRole = false;
	private boolean inRoleName = false;
	private boolean inConcept = false;
	private boolean inConceptName = false;
	private boolean inParentConcepts = false;
	private boolean inChildConcepts = false;

	/**
	 * characters fills these buffers, and the concept, role and fullConcept end tags use them up.
	 * They are replaced with fresh buffers rather than cleared.
	 */
	private StringBuffer conceptName = new StringBuffer();
	private StringBuffer roleName = new StringBuffer();

	/**
	 * These lists are static, so results from every handler instance land in the same lists and
	 * stay there until resetList. The getters return the live lists, not copies.
	 */
	private static ArrayList<Concept> parentConcepts = new ArrayList<Concept>();
	private static ArrayList<Concept> childConcepts = new ArrayList<Concept>();
	private static ArrayList<Role> drugRolesList = new ArrayList<Role>();
	
	public static ArrayList<AllInfoDrugsSupplementsHandler.Concept> getParentConcepts() {
		return parentConcepts;
	}

	public static ArrayList<AllInfoDrugsSupplementsHandler.Concept> getChildConcepts() {
		return childConcepts;
	}

	public static ArrayList<AllInfoDrugsSupplementsHandler.Role> getDrugroleslist() {
		return drugRolesList;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Until the ndfrtdata root opens, every element is ignored.
		if (localName.equals("ndfrtdata")) {
			inNdfrtData = true;
		} else if (inNdfrtData) {
			// Any tag whose name starts with fullConcept counts, not only an exact match.
			if (localName.startsWith("fullConcept")) {
				inFullConcept = true;
			} else if (inFullConcept) {
				// The three section checks below are separate ifs rather than else-ifs, so each
				// start tag is tested against every section whose flag is on.
				if (localName.equals("parentConcepts")) {
					inParentConcepts = true;
				} else if (inParentConcepts) {
					if (localName.equals("concept")) {
						inConcept = true;
					} else if (inConcept) {
						// inConceptName is only switched off by the next start tag inside the
						// concept. Whitespace after the closing conceptName tag therefore also
						// lands in the buffer, and the trim in endElement removes it.
						if (localName.equals("conceptName")) {
							inConceptName = true;
						} else {
							inConceptName = false;
						}
					}
				}

				if (localName.equals("childConcepts")) {
					inChildConcepts = true;
				} else if (inChildConcepts) {
					if (localName.equals("concept")) {
						inConcept = true;
					} else if (inConcept) {
						if (localName.equals("conceptName")) {
							inConceptName = true;
						} else {
							inConceptName = false;
						}
					}
				}

				if (localName.equals("groupRoles")) {
					ingroupRoles = true;
				} else if (ingroupRoles) {
					if (localName.equals("role")) {
						inRole = true;
					} else if (inRole) {
						// Inside a role, roleName and the role's concept are tracked side by side.
						// A roleName start turns role-name capture on, and any other start tag,
						// including concept, turns it off.
						if (localName.equals("roleName")) {
							inRoleName = true;
						} else {
							inRoleName = false;
						}
						if (localName.equals("concept")) {
							inConcept = true;
						} else if (inConcept) {
							if (localName.equals("conceptName")) {
								inConceptName = true;
							} else {
								inConceptName = false;
							}
						}
					}
				}

			}

		}

	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may deliver one text node over several calls, so the buffers append each chunk
		// instead of replacing. Chunks are kept whole and each name is trimmed once complete, so
		// "Vitamin " + "C" stays "Vitamin C".
		String chars = (new String(ch).substring(start, start + length));
		if (chars.trim() != "") {
			if (inConceptName) {
				conceptName.append(chars);
			}

			if (inRoleName) {
				roleName.append(chars);
			}
		}
	}

	// Call this method to begin parsing the feed.
	public void processFeed(Context context, URL url) {
		// Any read or parse failure is only logged, and the caller gets no exception. The lists
		// keep whatever was added before the failure.
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();

			XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(this);

			// The stream is UTF-8 text, read one character at a time.
			InputStream stream = url.openStream();
			InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
			boolean noEnd = true;
			StringBuffer xmlDoc = new StringBuffer();
			while (noEnd) {
				int character = reader.read();
				if (character == -1) {
					noEnd = false;
					continue;
				}
				xmlDoc.append((char) character);
			}
			reader.close();
			String xmlRes = xmlDoc.toString();
			// Drops anything before the first '<' so the parser starts at markup. With no '<' at
			// all, the text is parsed whole and fails as a parse error.
			int c = xmlRes.indexOf("<");
			xmlRes = xmlRes.substring(Math.max(c, 0));
			StringReader xmlStr = new StringReader(xmlRes);
			// This call triggers parsing
			xr.parse(new InputSource(xmlStr));

		} catch (IOException e) {
			Log.e(TAG, e.toString());
		} catch (SAXException e) {
			Log.e(TAG, e.toString());
		} catch (ParserConfigurationException e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {

		if (localName.equals("role")) {

			Role addedRole = new Role();
			Concept roleConcept = new Concept();
			
			// A concept end tag inside a role adds nothing when neither parentConcepts nor
			// childConcepts is open, so the concept name is still in the buffer here. For
			// <role><roleName>A</roleName><concept><conceptName>B</conceptName></concept></role>,
			// the result is a Role named A holding a Concept named B.
			roleConcept.setConceptName(getConceptName().toString().trim());
			
			addedRole.setRoleName(getRoleName().toString().trim());
			addedRole.setConcept(roleConcept);

			drugRolesList.add(addedRole);
			
			//Reset string buffers
			setConceptName(new StringBuffer());
			// setConceptNui replaces the roleName buffer, so this clears the role name before the
			// next role.
			setConceptNui(new StringBuffer());
		}

		// The concept end tag is matched before the section end tags below. The last concept of a
		// section is therefore still filed while its section flag is on.
		if (localName.equals("concept") && inParentConcepts) {

			Concept parentConcept = new Concept();
			
			parentConcept.setConceptName(getConceptName().toString().trim());

			parentConcepts.add(parentConcept);
			
			//Reset string buffers
			setConceptName(new StringBuffer());
			setConceptNui(new StringBuffer());
		}

		if (localName.equals("concept") && inChildConcepts) {

			Concept childConcept = new Concept();
			
			childConcept.setConceptName(getConceptName().toString().trim());
			childConcepts.add(childConcept);
			
			//Reset string buffers
			setConceptName(new StringBuffer());
			setConceptNui(new StringBuffer());
		}
		
		// Clearing these flags stops later concept end tags, such as those inside roles, from
		// being added as parent or child concepts.
		if (localName.equals("parentConcepts"))
			inParentConcepts = false;
		
		if (localName.equals("childConcepts"))
			inChildConcepts = false;
		
		// At the end of a fullConcept, whatever the two buffers still hold becomes one more Role.
		// Its names are empty strings when a role end tag already cleared the buffers and no text
		// was captured after it.
		if (localName.equals("fullConcept")) {

			Role addedRole = new Role();
			Concept roleConcept = new Concept();
			
			roleConcept.setConceptName(getConceptName().toString().trim());
			
			addedRole.setRoleName(getRoleName().toString().trim());
			addedRole.setConcept(roleConcept);

			drugRolesList.add(addedRole);
			
			//Reset string buffers
			setConceptName(new StringBuffer());
			setConceptNui(new StringBuffer());
		}
		
	}
	
	/**
	 * Because the lists are static, this empties them for every handler instance and for any list
	 * reference obtained earlier from the getters.
	 */
	public static void resetList(){
		drugRolesList.clear();
		childConcepts.clear();
		parentConcepts.clear();
	}

	private StringBuffer getConceptName() {
		return conceptName;
	}

	private void setConceptName(StringBuffer conceptName) {
		this.conceptName = conceptName;
	}

	private StringBuffer getRoleName() {
		return roleName;
	}

	private void setConceptNui(StringBuffer RoleName) {
		this.roleName = RoleName;
	}

	/**
	 * This is an inner class, so each instance needs an enclosing handler. endElement gives each
	 * one a trimmed role name and a Concept.
	 */
	public class Role {
		private String roleName;
		private Concept concept;

		public String getRoleName() {
			return roleName;
		}

		public void setRoleName(String roleName) {
			this.roleName = roleName;
		}

		public Concept getConcept() {
			return concept;
		}

		public void setConcept(Concept concept) {
			this.concept = concept;
		}

	}

	/**
	 * This handler fills only the name; conceptNui is never set here, so it stays null.
	 */
	public class Concept {
		private String conceptName;
		private String conceptNui;

		public String getConceptName() {
			return conceptName;
		}

		public void setConceptName(String conceptName) {
			this.conceptName = conceptName;
		}

		public String getConceptNui() {
			return conceptNui;
		}

		public void setConceptNui(String conceptNui) {
			this.conceptNui = conceptNui;
		}

	}

}
