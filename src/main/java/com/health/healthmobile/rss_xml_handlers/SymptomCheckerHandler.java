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
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that turns the symptom checker XML response into a shared
 * list of Diagnosis objects.
 */
public class SymptomCheckerHandler  extends DefaultHandler{
	
	// Debugging
	private static final String TAG = SymptomCheckerHandler.class.getSimpleName();	
	
	// Objects
	private static ArrayList<Diagnosis> diagnosisList = new ArrayList<Diagnosis>();
	
	// Fields
	private boolean inRoot = false;
	private boolean inResults = false;
	
	// Diagnoses
	private boolean inDiagnoses = false;
	private boolean inDiagnosis = false;
	
	// Diagnosis
	private boolean inDiagnosisName = false;
	private boolean inDiagnosisPrevalence = false;
	private boolean inDiagnosisSymptoms = false;
	private boolean inDiagnosisCategory = false;
	private boolean inDiagnosisHomeCare = false;
	
	// Diagnosis Variables
	private StringBuffer diagnosisName = new StringBuffer();
	private StringBuffer diagnosisPrevalence = new StringBuffer();
	private StringBuffer diagnosisSymptoms = new StringBuffer();
	private StringBuffer diagnosisCategories = new StringBuffer();
	private StringBuffer diagnosisHomeCare = new StringBuffer();
	
	
	/**
	 * The list is static, so every handler instance adds to the same list and results pile up
	 * across parses until resetList is called. Callers get the live list, not a copy.
	 */
	public static ArrayList<Diagnosis> getDiagnosisList() {
		return diagnosisList;
	}
	
	public static void resetList() {
		diagnosisList.clear();
	}
	
	
	public SymptomCheckerHandler() {
	}

	/**
	 * The flags track the nesting root, results, diagnoses, diagnosis. The outer flags are set
	 * once and never cleared, so every later element name is matched against the inner checks.
	 */
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException 
	{	
		if (localName.equals("root")){
			inRoot = true;
		}
		else if (inRoot) {
			// startsWith accepts any name that begins with "results", such as "results_list", not
			// only "results" itself.
			if(localName.startsWith("results")){
				inResults = true;
			}
			else if(inResults) {				
				if(localName.equals("diagnoses")){
					inDiagnoses = true;
				}
				else if (inDiagnoses) {					
					if(localName.equals("diagnosis")) {
						inDiagnosis = true;
					}
					else if (inDiagnosis) {
						// did you get the name?
						if(localName.equals("diagnosis_name")) {
							// Each child of a diagnosis sets its own flag and clears the other
							// four, so text goes to the field most recently opened. The field's
							// end tag does not clear its flag.
							inDiagnosisName= true;
						}
						else {
							inDiagnosisName = false;
						}
						
						// did you get the prevalence?
						if(localName.equals("diagnosis_prevalence")) {
							inDiagnosisPrevalence= true;
						}
						else {
							inDiagnosisPrevalence = false;
						}
						
						// did you get the symptoms?
						if(localName.equals("diagnosis_symptoms")) {
							inDiagnosisSymptoms= true;
						}
						else {
							inDiagnosisSymptoms = false;
						}
						
						// did you get the diagnosis category?
						if(localName.equals("diagnosis_category")) {
							inDiagnosisCategory= true;
						}
						else {
							inDiagnosisCategory = false;
						}
						
						// did you get the homecare?
						if(localName.equals("diagnosis_homecare")) {
							inDiagnosisHomeCare= true;
						}
						else {
							inDiagnosisHomeCare = false;
						}
					}
				}
			}
		}
	}
	
	
	public void characters(char[] ch, int start, int length) 
	{
		// SAX may deliver one text node over several calls, which is why each field buffer appends
		// instead of replacing.
		String chars = new String(ch).substring(start, start + length);
		
		if(chars.trim() != "") {
			if(inDiagnosisName) {
				// Chunks are kept whole and each value is trimmed once complete, so a value
				// split as "home " and "care" is stored as "home care".
				diagnosisName.append(chars);
			}
			
			if(inDiagnosisPrevalence) {
				diagnosisPrevalence.append(chars);
			}
			
			if(inDiagnosisSymptoms) {
				diagnosisSymptoms.append(chars);
			}
			
			if(inDiagnosisCategory) {
				diagnosisCategories.append(chars);
			}
			
			if(inDiagnosisHomeCare) {
				diagnosisHomeCare.append(chars);
			}
		}
	}
	
	/**
	 * Downloads the whole document into memory, then parses it from a string. Any IO, parse or
	 * configuration error is only logged, and diagnoses added before the error stay in the list.
	 */
	public void processFeed(Context context, URL url) {
		try
		{
			// Instantiate a SAXParserFactory
			SAXParserFactory factory = SAXParserFactory.newInstance();
						
			// Now use the factory to create a SAXParser
			SAXParser parser = factory.newSAXParser();
						
			// Now create an XMLReader
			XMLReader xmlReader = parser.getXMLReader();
			xmlReader.setContentHandler(this);
			
			// Never resolve external entities of the remote document
			xmlReader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					// Every external entity or DTD the document references resolves to empty
					// input, so the parser neither fetches it nor fails on it.
					return new InputSource(new StringReader(""));
				}
			});
			
			// Open the url connection
			InputStream stream = url.openStream();
			
			// Read the data, UTF-8 text, one character at a time
			InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
			boolean noEnd = true;
			StringBuffer xmlDoc = new StringBuffer();
			while (noEnd) {
				int character = reader.read();
				
				if( character == -1) {
					noEnd = false;
				}
				else {
					xmlDoc.append((char)character);
				}
			}
			reader.close();
			
			/**
			 * Drop any characters that come before the first tag of the document.
			 */
			// Get the string
			String xmlText = xmlDoc.toString();
			
			// Get the position
			int rootStart = xmlText.indexOf("<");
			
			// Finally trim the string to remove bad characters; with no tag the text is parsed
			// whole and fails as a parse error.
			xmlText = xmlText.substring(Math.max(rootStart, 0));
			
			// Debug
			Log.i(TAG, xmlText);
			
			/**
			 *  Create the string reader to read the string text (trimmed).
			 */
			StringReader stringReader = new StringReader(xmlText);
			
			// Parse
			xmlReader.parse(new InputSource(stringReader));
		}		
		catch (IOException ioe) {
			Log.e(TAG, ioe.toString());
		}
		catch (SAXException se) {
			Log.e(TAG, se.toString());
		}
		catch (ParserConfigurationException pce) {
			Log.e(TAG, pce.toString());
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) {
		// Fires on the closing diagnosis tag. The five buffers are copied into a new Diagnosis,
		// then replaced so the next diagnosis starts empty. A field absent from the XML is stored
		// as an empty string.
		if(localName.equals("diagnosis")) {
			// Create the new object
			Diagnosis addedDiagnosis = new Diagnosis();
			addedDiagnosis.setDiagnosisName(getDiagnosisName().toString().trim());
			addedDiagnosis.setDiagnosisPrevalence(getDiagnosisPrevalence().toString().trim());
			addedDiagnosis.setDiagnosisSymptoms(getDiagnosisSymptoms().toString().trim());
			addedDiagnosis.setDiagnosisCategories(getDiagnosisCategories().toString().trim());
			addedDiagnosis.setDiagnosisHomeCare(getDiagnosisHomeCare().toString().trim());
			
			// Add the object to the list
			diagnosisList.add(addedDiagnosis);
			
			// Reset the local string buffers
			setDiagnosisName(new StringBuffer());
			setDiagnosisPrevalence(new StringBuffer());
			setDiagnosisSymptoms(new StringBuffer());
			setDiagnosisCategories(new StringBuffer());
			setDiagnosisHomeCare(new StringBuffer());
		}
	}
	
	public StringBuffer getDiagnosisName() {
		return diagnosisName;
	}

	public void setDiagnosisName(StringBuffer diagnosisName) {
		this.diagnosisName = diagnosisName;
	}

	public StringBuffer getDiagnosisPrevalence() {
		return diagnosisPrevalence;
	}

	public void setDiagnosisPrevalence(StringBuffer diagnosisPrevalence) {
		this.diagnosisPrevalence = diagnosisPrevalence;
	}

	public StringBuffer getDiagnosisSymptoms() {
		return diagnosisSymptoms;
	}

	public void setDiagnosisSymptoms(StringBuffer diagnosisSymptoms) {
		this.diagnosisSymptoms = diagnosisSymptoms;
	}

	public StringBuffer getDiagnosisCategories() {
		return diagnosisCategories;
	}

	public void setDiagnosisCategories(StringBuffer diagnosisCategories) {
		this.diagnosisCategories = diagnosisCategories;
	}

	public StringBuffer getDiagnosisHomeCare() {
		return diagnosisHomeCare;
	}

	public void setDiagnosisHomeCare(StringBuffer diagnosisHomeCare) {
		this.diagnosisHomeCare = diagnosisHomeCare;
	}
	
	
	/**
	 * Utility class for handling diagnosis data
	 */
	public class Diagnosis {
		private String diagnosisName;
		private String diagnosisPrevalence;
		private String diagnosisSymptoms;
		private String diagnosisCategories;
		private String diagnosisHomeCare;
		
		public String getDiagnosisName() {
			return diagnosisName;
		}
		public void setDiagnosisName(String diagnosisName) {
			this.diagnosisName = diagnosisName;
		}
		public String getDiagnosisPrevalence() {
			return diagnosisPrevalence;
		}
		public void setDiagnosisPrevalence(String diagnosisPrevalence) {
			this.diagnosisPrevalence = diagnosisPrevalence;
		}
		public String getDiagnosisSymptoms() {
			return diagnosisSymptoms;
		}
		public void setDiagnosisSymptoms(String diagnosisSymptoms) {
			this.diagnosisSymptoms = diagnosisSymptoms;
		}
		public String getDiagnosisCategories() {
			return diagnosisCategories;
		}
		public void setDiagnosisCategories(String diagnosisCategories) {
			this.diagnosisCategories = diagnosisCategories;
		}
		public String getDiagnosisHomeCare() {
			return diagnosisHomeCare;
		}
		public void setDiagnosisHomeCare(String diagnosisHomeCare) {
			this.diagnosisHomeCare = diagnosisHomeCare;
		}
	}
}
