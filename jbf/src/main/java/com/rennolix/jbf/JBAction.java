package com.rennolix.jbf;

/**
 * An action queued on JBManager: the object that asked for it and the command value, e.g. "VN:M0".
 */
public class JBAction {

	private Object caller;

	private String value;

	public JBAction( Object caller, String value ) {
		this.caller = caller;
		this.value = value;
	}

	public Object getCaller() {
		return caller;
	}

	public String getValue() {
		return value;
	}
}
