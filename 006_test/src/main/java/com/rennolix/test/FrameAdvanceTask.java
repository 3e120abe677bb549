package com.rennolix.test;

import java.util.TimerTask;

import javax.microedition.lcdui.game.Sprite;

final class FrameAdvanceTask extends TimerTask {
	
	private final Sprite hero;
	
	FrameAdvanceTask(Sprite hero){
		this.hero = hero;
	}
	
	/**
	 * Steps the hero frame up to 2, then sets GameScreen.heroActive and cancels itself. Any run after
	 * that does nothing.
	 */
	public final void run() {
		if (hero.getFrame() < 2) {
			hero.nextFrame();

			if (hero.getFrame() == 2){
				GameScreen.heroActive = true;
				this.cancel();
			}
		}
	}
}
