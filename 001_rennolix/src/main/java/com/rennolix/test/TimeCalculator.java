package com.rennolix.test;

import java.util.TimerTask;

/**
 * Intro countdown, scheduled every second by Canvas. Counts introCountdown down to 0 once the sound
 * check is done; 0 launches the game.
 */
class TimeCalculator extends TimerTask {

	private final Canvas c;

	TimeCalculator(Canvas c) {
		this.c = c;
	}

	public void run() {
		if (Canvas.isIntroDone(c) && c.introCountdown > 0) {
			c.introCountdown--;
		}
	}
}
