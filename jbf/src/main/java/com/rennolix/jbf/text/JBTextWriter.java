package com.rennolix.jbf.text;

import javax.microedition.lcdui.Image;

/**
 * A font: renders a text to an image.
 */
public interface JBTextWriter {

	public Image getImage( String text );
}
