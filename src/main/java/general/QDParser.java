package general;

import java.io.Reader;
import java.io.StringReader;
import java.util.Hashtable;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/** Small XML reader that hands the document to a {@link general.DocHandler DocHandler}.
 * It uses the JDK's SAX parser; a malformed document throws.
 */
public class QDParser {

	/**
	 * Reads the XML from <code>r</code> and calls the handler in document order.
	 * Character data between two tags is passed in one piece.
	 * @param doc handler to call
	 * @param r reader holding the XML document
	 * @throws Exception on malformed XML or an exception of the handler
	 */
	public static void parse(final DocHandler doc, Reader r) throws Exception {
		final StringBuilder text = new StringBuilder();
		DefaultHandler sax = new DefaultHandler() {
			// The DTD named in the DOCTYPE is never fetched.
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
			public void startDocument() {
				doc.startDocument();
			}
			public void endDocument() {
				doc.endDocument();
			}
			public void startElement(String uri, String local, String qname, Attributes atts) {
				flush();
				Hashtable<String,String> h = new Hashtable<String,String>();
				for (int i = 0; i < atts.getLength(); i++)
					h.put(atts.getQName(i), atts.getValue(i));
				doc.startElement(qname, h);
			}
			public void endElement(String uri, String local, String qname) {
				flush();
				doc.endElement(qname);
			}
			public void characters(char[] ch, int start, int length) {
				text.append(ch, start, length);
			}
			private void flush() {
				if (text.length() > 0) {
					doc.text(text.toString());
					text.setLength(0);
				}
			}
		};
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(r), sax);
	}
}
