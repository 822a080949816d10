package general;

import java.util.Hashtable;

/** Callback interface of {@link general.QDParser QDParser}.
 * The parser calls these methods in document order.
 */
public interface DocHandler {

	public void startDocument();

	public void endDocument();

	/**
	 * @param elem element name
	 * @param attributes attribute name to value
	 */
	@SuppressWarnings("rawtypes")
	public void startElement(String elem, Hashtable attributes);

	public void endElement(String elem);

	/**
	 * Character data between two tags.
	 */
	public void text(String text);
}
