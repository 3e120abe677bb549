/*
 * Timer task that counts engine.buzzLeft down each run, and at 0 clears GameScreen.confused
 * without cancelling.
 */
package com.rennolix.test;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
	
	private final GameScreen engine;
	
	CountdownTask(GameScreen engine){
		this.engine = engine;
	}
	
	public final void run() {
		if(engine.buzzLeft == 0) {
			GameScreen.confused = false;
		} else {
			--engine.buzzLeft;
		}
	}
}
