/*
 * Lifecycle hooks for the framework base class: builds one GameScreen and routes resume, pause and
 * destroy to it, starting or stopping music alongside.
 */
package com.rennolix.test;

import com.rennolix.jbf.JBMIDlet;
import com.rennolix.jbf.util.KeyCodeAdapter;

import java.io.IOException;

public class Midlet extends JBMIDlet {
	
	private GameScreen engine;
	
	protected final void initGame() {
		try {
			this.game = engine = new GameScreen(this);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected final void resumeGame() {
		this.engine.resume();
		SoundManager.getInstance().play();
	}

	protected final void pauseGame() {
		this.engine.pause();
		if(SoundManager.getInstance().isEnabled())
			SoundManager.getInstance().stop();
	}
	
	protected final void destroyGame(String reason) {
		try {
			this.engine.shutdown();
			this.engine = null;
			// Only a "self_destroy" exit clears game. Other reasons leave it set.
			if(reason.equals("self_destroy")) {
				this.game = null;
			}
			KeyCodeAdapter.getInstance().setCanvas(null);
		} catch(Exception exception) {
			exception.printStackTrace();
		}
	}
}
