package com.rennolix.jbf;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * An image resource of the framework, "/framework/" + name + ".png", that can be freed and made again.
 */
public class JBImage {

	private String name;

	private Image image;

	public JBImage( String name ) {
		this.name = name;
	}

	public void createImage() {
		try {
			image = Image.createImage( "/framework/" + name + ".png" );
		} catch( IOException e ) {
			e.printStackTrace();
		}
	}

	public Image getImage() {
		return image;
	}

	public void clearImage() {
		image = null;
	}
}
