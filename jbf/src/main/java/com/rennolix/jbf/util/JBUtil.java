package com.rennolix.jbf.util;

/**
 * Text helpers.
 */
public class JBUtil {

	/**
	 * Splits text at every separator: "VN:M0" gives {"VN", "M0"}, "EG:" gives {"EG", ""}, "clearti"
	 * gives {"clearti"}.
	 */
	public static String[] splitText( String text, char separator ) {
		int count = 1;
		for( int i = 0; i < text.length(); i++ ) {
			if( text.charAt( i ) == separator ) {
				count++;
			}
		}
		String[] parts = new String[count];
		int start = 0;
		for( int i = 0; i < count - 1; i++ ) {
			int end = text.indexOf( separator, start );
			parts[i] = text.substring( start, end );
			start = end + 1;
		}
		parts[count - 1] = text.substring( start );
		return parts;
	}
}
