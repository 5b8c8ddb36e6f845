package paid.surveys.money;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.Pattern;

/**
 * A simple class used to work with XML parsing.
 */
public class XML {

	/**
	 * Parses all the XML name value pairs in the first level
	 * of the given String.
	 * @param xml
	 * 		An XML string.
	 * @return
	 * 		The name value pairs found.
	 */
	public static Hashtable<String, String> parseXMLNameValues(String xml) {
		Hashtable<String, String> results = new Hashtable<String, String>();

		// Each pass consumes one top-level element and drops everything before its closing tag. A
		// repeated name overwrites the earlier value.
		while(!(xml.length() == 0) && xml.contains("<") && xml.contains(">") && xml.contains("</")) {
			int startOfName = xml.indexOf("<") + 1;
			int endOfName = xml.indexOf(">");

			String name = xml.substring(startOfName, endOfName);

			int startOfEndName = xml.indexOf("</" + name + ">");

			String value = xml.substring(endOfName + 1, startOfEndName);

			results.put(name, value);

			// The 3 covers "</" and ">". For "<a>1</a><b>2</b>" the remainder is "<b>2</b>".
			xml = xml.substring(startOfEndName + name.length() + 3);
		}

		return results;
	}

	/**
	 * Collects the values of every occurrence of the given element
	 * in the given xml String, in order.
	 */
	public static ArrayList<String> parseElements(String elementName, String xml) throws Exception {
		ArrayList<String> results = new ArrayList<String>();

		// The guard checks only that the name appears somewhere, not the full opening tag. If
		// "<NAME>" is absent, indexOf gives -1 and the value start lands before the text.
		while(!(xml.length() == 0) && xml.contains(elementName) && xml.contains(">") && xml.contains("</")) {
			// Adds 2 for "<" and ">". For "TIME" and "<TIME>5</TIME>", the value starts at index
			// 6.
			int startOfValue = xml.indexOf("<" + elementName + ">") + elementName.length() + 2;

			int startOfEndName = xml.indexOf("</" + elementName + ">");

			String value = xml.substring(startOfValue, startOfEndName);

			xml = xml.substring(startOfEndName + elementName.length() + 3);

			results.add(value);
		}

		return results;
	}

	/**
	 * Parses the first occurrence of the given element from the
	 * given xml String.
	 * @param element
	 * 		The element's name.
	 * @param xml
	 * 		The xml.
	 * @return
	 * 		The given element's value as a String.
	 * @throws IndexOutOfBoundsException
	 * 		If the given element is not in the given xml.
	 */
	public static String parseElement(String element, String xml) throws Exception {
		// A missing element gives -1 here, which leads to the IndexOutOfBoundsException named
		// above.
		int start = xml.indexOf("<" + element + ">");

		String value = xml.substring(start + element.length() + 2, xml.indexOf("</" + element + ">"));

		return value;
	}

	/**
	 * Counts the number of times that the given string appears in the given
	 * string.
	 */
	public static int countInstancesOf(String toBeCounted, String inputString) {
		int count = 0;

		if(toBeCounted != null && inputString != null && toBeCounted.length() != 0 && inputString.length() != 0) {
			// Removing each match before searching again counts non-overlapping occurrences, so
			// "aa" in "aaa" counts 1.
			while(inputString.contains(toBeCounted)) {
				count += 1;
				// The pattern is quoted so that characters such as "." or "$" are taken literally.
				inputString = inputString.replaceFirst(Pattern.quote(toBeCounted), "");
			}
		}

		return count;
	}

	/**
	 * It takes a name value pair and convert it to xml format
	 * @param name The name of the XML tag 
	 * @param value The value of the XML tag 
	 * @return xml format
	 */
	public static String generateXMLNameValue(String name, String value) {
		// The value is not escaped, so "<" or "&" in it produce markup rather than text.
		String xmlNameValue = "<" + name + ">" +  value + "</" + name + ">";
		return xmlNameValue;
	}
	
	/**
	 * It takes a name value pair and convert it to xml format
	 * @param name The name of the XML tag 
	 * @param value The value of the XML tag 
	 * @return xml format
	 */
	public static String generateXMLNameValue(String name, boolean value) {
		String xmlNameValue = "";
		
		if(value) {
			// A boolean is sent as 1 or 0, not as true or false.
			xmlNameValue = "<" + name + ">" +  1 + "</" + name + ">";
		} else {
			xmlNameValue = "<" + name + ">" +  0 + "</" + name + ">";
		}
		
		return xmlNameValue;
	}
	
	/**
	 * It takes a name value pair and convert it to xml format
	 * @param name The name of the XML tag 
	 * @param value The value of the XML tag 
	 * @return xml format
	 */
	public static String generateXMLNameValue(String name, int value) {
		String xmlNameValue = "<" + name + ">" +  value + "</" + name + ">";
		return xmlNameValue;
	}
	
	/**
	 * It takes a name value pair and convert it to xml format
	 * @param name The name of the XML tag 
	 * @param value The value of the XML tag 
	 * @return xml format
	 */
	public static String generateXMLNameValue(String name, long value) {
		String xmlNameValue = "<" + name + ">" +  value + "</" + name + ">";
		return xmlNameValue;
	}
	
	/**
	 * It takes a string and extracts the value for the given key
	 * @param key
	 * @param xml
	 * @return String
	 */
	public static String valueOf(String key, String xml) {
		// A null xml throws here, outside the try.
		String inputString = xml.toString();
		
		int start = 0, end = 0;
		// Any failure, including a missing key, returns null instead of throwing, unlike
		// parseElement.
		try {
			start = inputString.indexOf("<" + key + ">");
			end = inputString.indexOf("</" + key + ">");

			String value = inputString.substring(start + key.length() + 2, end);

			return value;

		} catch(Exception e) {
			
		}
		
		return null;
	}
}
