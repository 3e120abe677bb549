package com.rennolix.test;

import java.util.TimerTask;

final class AnimationTask extends TimerTask{

	private final GameScreen engine;
	
	AnimationTask(GameScreen engine){
		this.engine = engine;
	}

	/**
	 * Counts uncleStage down to 0, advancing the cat frame whenever it is a multiple of 3 (0
	 * included), then cancels.
	 */
	public final void run() {
		
	    if (engine.uncleStage % 3 == 0) {
	    	engine.catSprite.nextFrame();
	    }
	    if (engine.uncleStage == 0) {
	    	this.cancel();
	    } else {
	    	engine.uncleStage--;
	    }
	}
}
