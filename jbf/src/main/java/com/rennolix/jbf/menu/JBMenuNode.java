package com.rennolix.jbf.menu;

import java.util.Vector;

/**
 * A page of the menu: a title, its elements and a message line that the gadgets write to.
 */
public class JBMenuNode {

	private String id;

	private String title;

	private Vector elements = new Vector();

	private String message = "";

	public JBMenuNode( String id, String title ) {
		this.id = id;
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public Vector getElements() {
		return elements;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage( String message ) {
		this.message = message;
	}
}
