/*
 * Parses /framework/config.xml once, in the constructor, with a kXML pull parser. It keeps the
 * config element's attributes and, for each font element, its name mapped to its image and table
 * file names. Font writers are built only when first asked for: getJBFont looks the name up in the
 * cache and, on a miss, creates a JBHexWriter from the stored file pair and caches it. After
 * clearFonts empties the cache, the next request builds a fresh writer from the same files.
 */
package com.rennolix.jbf.util;

import com.rennolix.jbf.text.JBHexWriter;
import com.rennolix.jbf.text.JBTextWriter;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The game's configuration from /framework/config.xml: versions, game id, and the fonts
 * (name -> sheet image and glyph table). The partner and user ids come from the midlet.
 * A font is made on first use and kept until clearFonts.
 */
public class JBGameConfig {

	private String jbfVersion, coreVersion, gameVersion, gameId, defaultFont;

	private String partnerId, userId;

	/** font name -> {sheet image, glyph table} */
	private Hashtable fontFiles = new Hashtable();

	/** font name -> JBTextWriter */
	private Hashtable fonts = new Hashtable();

	public JBGameConfig( String partnerId, String userId ) throws IOException {
		this.partnerId = partnerId;
		this.userId = userId;
		KXmlParser parser = new KXmlParser();
		try {
			// The resource is decoded as UTF-8.
			parser.setInput( new InputStreamReader( getClass().getResourceAsStream( "/framework/config.xml" ), "UTF-8" ) );
			while( parser.next() != XmlPullParser.END_DOCUMENT ) {
				// Only start tags carry data, so text, end tags and other events are skipped.
				if( parser.getEventType() != XmlPullParser.START_TAG ) {
					continue;
				}
				// A later config element overwrites the values of an earlier one, and a repeated
				// font name replaces the earlier file pair.
				if( parser.getName().equals( "config" ) ) {
					jbfVersion = parser.getAttributeValue( null, "jbf" );
					coreVersion = parser.getAttributeValue( null, "core" );
					gameVersion = parser.getAttributeValue( null, "game" );
					gameId = parser.getAttributeValue( null, "id" );
					defaultFont = parser.getAttributeValue( null, "font" );
				} else if( parser.getName().equals( "font" ) ) {
					fontFiles.put( parser.getAttributeValue( null, "name" ), new String[] {
							parser.getAttributeValue( null, "image" ), parser.getAttributeValue( null, "table" ) } );
				}
			}
		} catch( XmlPullParserException e ) {
			// Parsing stops at the first XML error, and the error is rethrown as the constructor's
			// single checked exception.
			throw new IOException( e.getMessage() );
		}
	}

	public String getJbfVersion() {
		return jbfVersion;
	}

	public String getCoreVersion() {
		return coreVersion;
	}

	public String getGameVersion() {
		return gameVersion;
	}

	public String getGameId() {
		return gameId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getUserId() {
		return userId;
	}

	public JBTextWriter getJBFont() {
		// The name is the font attribute of the config element.
		return getJBFont( defaultFont );
	}

	/**
	 * Synchronized with clearFonts, so the lookup and the create-and-store happen together and two
	 * threads cannot each build a writer for the same name.
	 */
	public synchronized JBTextWriter getJBFont( String name ) {
		JBTextWriter font = (JBTextWriter)fonts.get( name );
		if( font == null ) {
			// The name must be one declared by a font element in config.xml.
			String[] files = (String[])fontFiles.get( name );
			font = new JBHexWriter( files[0], files[1] );
			fonts.put( name, font );
		}
		return font;
	}

	public synchronized void clearFonts() {
		fonts.clear();
	}
}
