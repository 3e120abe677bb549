package com.rennolix.test;

import com.rennolix.jbf.JBMIDlet;

import java.io.IOException;

/**
 * Lifecycle calls below use engine and expect initGame to have set it. If the GameScreen
 * constructor throws IOException, engine stays null.
 */
public class Midlet extends JBMIDlet {
	
	private GameScreen engine;
	
	protected final void initGame() {
		try {
			this.currentScreen = engine = new GameScreen(this);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected final void resumeGame() {
		this.engine.resume();
		if(SoundManager.getInstance().isEnabled())
			SoundManager.getInstance().stop();
	}

	protected final void pauseGame() {
		this.engine.pause();
		SoundManager.getInstance().play();
	}
	
	/**
	 * A null argument throws inside the try only after the engine is disposed and nulled, and the
	 * catch below swallows it.
	 */
	protected final void destroyGame(String unconditional) {
		try {
			this.engine.dispose();
			this.engine = null;
			// Only a "self_destroy" exit clears currentScreen. Other reasons leave it set.
			if(unconditional.equals("self_destroy")) {
				this.currentScreen = null;
			}
			unnamed.InputHub.getInstance().setListener(null);
		} catch(Exception exception) {
			exception.printStackTrace();
		}
	}
}
