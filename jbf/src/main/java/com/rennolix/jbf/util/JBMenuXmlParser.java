/*
 * Parses the bundled menu XML with a pull parser into the caller's table, keyed by node id. Each
 * element tag is added to the most recent node tag, so document order decides which node owns it.
 */
package com.rennolix.jbf.util;

import com.rennolix.jbf.menu.JBElement;
import com.rennolix.jbf.menu.JBMenuNode;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads /framework/menu.xml into the table id -> JBMenuNode:
 * node(id, title) holding element(key, text, action | options, selected, hidden).
 */
public class JBMenuXmlParser {

	public JBMenuXmlParser( Hashtable menuNodes ) throws IOException {
		KXmlParser parser = new KXmlParser();
		try {
			parser.setInput( new InputStreamReader( getClass().getResourceAsStream( "/framework/menu.xml" ), "UTF-8" ) );
			// Stays null until the first node tag, so element tags must come after one.
			JBMenuNode node = null;
			while( parser.next() != XmlPullParser.END_DOCUMENT ) {
				if( parser.getEventType() != XmlPullParser.START_TAG ) {
					continue;
				}
				if( parser.getName().equals( "node" ) ) {
					node = new JBMenuNode( parser.getAttributeValue( null, "id" ), parser.getAttributeValue( null, "title" ) );
					// A repeated id replaces the earlier node in the table.
					menuNodes.put( node.getId(), node );
				} else if( parser.getName().equals( "element" ) ) {
					// A missing attribute gives null options rather than an empty array; "a,b"
					// gives {"a", "b"}.
					String options = parser.getAttributeValue( null, "options" );
					// The last argument is true only when the hidden attribute is absent, so any
					// value, even "false", hides the element.
					node.getElements().addElement( new JBElement(
							parser.getAttributeValue( null, "key" ),
							parser.getAttributeValue( null, "text" ),
							parser.getAttributeValue( null, "action" ),
							options == null ? null : JBUtil.splitText( options, ',' ),
							parser.getAttributeValue( null, "selected" ),
							parser.getAttributeValue( null, "hidden" ) == null ) );
				}
			}
		} catch( XmlPullParserException e ) {
			// Only the parser's message is kept.
			throw new IOException( e.getMessage() );
		}
	}
}
