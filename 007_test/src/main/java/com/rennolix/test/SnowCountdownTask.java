/*
 * Each tick after the sound check lowers snowCountdown by one; once it is 0 the task cancels
 * itself.
 */
package com.rennolix.test;

import java.util.TimerTask;

class SnowCountdownTask extends TimerTask 
{
	private final Canvas canvas;

	SnowCountdownTask(final Canvas canvas) {
		this.canvas = canvas;
	}

	public void run() 
	{
		if (Canvas.isSoundChecked(this.canvas)) {
			if (this.canvas.snowCountdown == 0) {
				this.cancel();
				return;
			}
			--this.canvas.snowCountdown;
		}
	}
}
