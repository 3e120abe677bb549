package com.rennolix.jbf;

import javax.microedition.lcdui.game.GameCanvas;

/**
 * Base of every game canvas. JBMIDlet runs it on its own thread; the loop runs while running is true.
 */
public abstract class JBGameCanvas extends GameCanvas implements Runnable {

	/** The game loop flag: the game or JBManager sets it false to end the loop. */
	protected boolean running = true;

	protected JBGameCanvas() {
		// key events are delivered to keyPressed as well as to getKeyStates
		super( false );
	}
}
