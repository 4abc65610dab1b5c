package host;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Stands in for Android's XML parser factory, whose parsers are namespace-aware by default (the
 * app's handlers read localName); the JDK's are not, and give an empty localName. Named by the
 * system property javax.xml.parsers.SAXParserFactory in the test run, it hands out the JDK's
 * parsers with namespaces turned on.
 */
public class NamespaceAwareSAXParserFactory extends SAXParserFactory {
	private final SAXParserFactory delegate = SAXParserFactory.newDefaultInstance();

	public NamespaceAwareSAXParserFactory() {
		setNamespaceAware(true);
	}

	@Override
	public void setNamespaceAware(boolean awareness) {
		super.setNamespaceAware(awareness);
		delegate.setNamespaceAware(awareness);
	}

	@Override
	public void setValidating(boolean validating) {
		super.setValidating(validating);
		delegate.setValidating(validating);
	}

	@Override
	public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
		return delegate.newSAXParser();
	}

	@Override
	public void setFeature(String name, boolean value)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		// Features go only to the delegate, so they apply to the parsers it hands out and are read
		// back from it.
		delegate.setFeature(name, value);
	}

	@Override
	public boolean getFeature(String name)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		return delegate.getFeature(name);
	}
}
