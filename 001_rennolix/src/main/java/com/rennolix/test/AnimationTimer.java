package com.rennolix.test;

import java.util.TimerTask;

/**
 * Ice countdown, scheduled every second by Canvas. While invincible, counts invincibleTimer down
 * and ends the ice effect at 0.
 */
class AnimationTimer extends TimerTask {

	private final Canvas c;

	AnimationTimer(Canvas c) {
		this.c = c;
	}

	public void run() {
		if (Canvas.invincible) {
			c.invincibleTimer--;
			if (c.invincibleTimer <= 0) {
				Canvas.invincible = false;
			}
		}
	}
}
