package com.rennolix.jbf.menu;

/**
 * One line of a menu node: either an action ("SG:", "VN:M2", ...) or, with no action, an option
 * with a list of values of which one is selected.
 */
public class JBElement {

	private String key;

	private String text;

	private String action;

	private String[] options;

	private int selected;

	private boolean visible = true;

	public JBElement( String key, String text, String action, String[] options, String selected, boolean visible ) {
		this.key = key;
		this.text = text;
		this.action = action;
		this.options = options;
		this.visible = visible;
		selectOption( selected );
	}

	public String getKey() {
		return key;
	}

	public String getText() {
		return text;
	}

	public String getAction() {
		return action;
	}

	public String getSelectedOption() {
		return options == null ? null : options[selected];
	}

	public void selectOption( String option ) {
		for( int i = 0; options != null && i < options.length; i++ ) {
			if( options[i].equals( option ) ) {
				selected = i;
			}
		}
	}

	/** Selects the next (step 1) or previous (step -1) option, wrapping around. */
	public String changeOption( int step ) {
		selected = ( selected + step + options.length ) % options.length;
		return options[selected];
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible( boolean visible ) {
		this.visible = visible;
	}
}
