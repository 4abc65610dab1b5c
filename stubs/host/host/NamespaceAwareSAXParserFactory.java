package host;
import javax.xml.parsers.*;
import org.xml.sax.*;
public class NamespaceAwareSAXParserFactory extends SAXParserFactory {
  private final SAXParserFactory d = SAXParserFactory.newDefaultInstance();
  public NamespaceAwareSAXParserFactory() { d.setNamespaceAware(true); }
  public SAXParser newSAXParser() throws ParserConfigurationException, SAXException { return d.newSAXParser(); }
  public void setFeature(String n, boolean v) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException { d.setFeature(n, v); }
  public boolean getFeature(String n) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException { return d.getFeature(n); }
}
