/*
 * Each tick lowers landCountdown while Canvas.onEngel holds, and resets it to 2 when off an
 * obstacle or once it reaches 0.
 */
package com.rennolix.test;

import java.util.TimerTask;

class LandCountdownTask extends TimerTask 
{
	private final Canvas canvas;

	LandCountdownTask(final Canvas canvas) {
		this.canvas = canvas;
	}

	public void run() 
	{
		if (this.canvas.landCountdown > 0) {
			if (Canvas.onEngel) {
				--this.canvas.landCountdown;
				return;
			}
			this.canvas.landCountdown = 2;
			return;
		} else {
			this.canvas.landCountdown = 2;
		}
	}
}
