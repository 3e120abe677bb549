package com.rennolix.test;

import java.util.TimerTask;

/**
 * Ice countdown, scheduled every second by Canvas. While frozen, counts freezeCountdown down
 * and ends the ice effect at 0.
 */
class AnimationTimer extends TimerTask {

	private final Canvas c;

	AnimationTimer(Canvas c) {
		this.c = c;
	}

	public void run() {
		if (Canvas.frozen) {
			c.freezeCountdown--;
			if (c.freezeCountdown <= 0) {
				Canvas.frozen = false;
			}
		}
	}
}
