package com.rennolix.jbf.util;

import javax.microedition.lcdui.Canvas;

/**
 * Turns device key codes into the framework's codes: left soft key -201, right soft key -202, digits
 * 0-9 200-209, and the game actions of the registered canvas UP 221, DOWN 222, LEFT 223, RIGHT 224,
 * FIRE 225. Any other code is returned unchanged.
 */
public class KeyCodeAdapter {

	private static final KeyCodeAdapter adapter = new KeyCodeAdapter();

	/** The canvas whose game actions are used; null while no game canvas is registered. */
	private Canvas canvas;

	private KeyCodeAdapter() {
	}

	public static KeyCodeAdapter getInstance() {
		return adapter;
	}

	public void setCanvas( Canvas canvas ) {
		this.canvas = canvas;
	}

	public int adoptKeyCode( int keyCode ) {
		if( keyCode == -6 ) {
			return -201;
		}
		if( keyCode == -7 ) {
			return -202;
		}
		if( keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9 ) {
			return 200 + keyCode - Canvas.KEY_NUM0;
		}
		if( canvas != null ) {
			switch( canvas.getGameAction( keyCode ) ) {
				case Canvas.UP:
					return 221;
				case Canvas.DOWN:
					return 222;
				case Canvas.LEFT:
					return 223;
				case Canvas.RIGHT:
					return 224;
				case Canvas.FIRE:
					return 225;
			}
		}
		return keyCode;
	}
}
