/*
 * Once per second after the sound check, counts freezeCountdown down to 0, then clears
 * Canvas.frozen on every later tick.
 */
package com.rennolix.test;

import java.util.TimerTask;

class FreezeCountdownTask extends TimerTask 
{
	private final Canvas canvas;

	FreezeCountdownTask(final Canvas canvas) {
		this.canvas = canvas;
	}

	public void run() {
		if (Canvas.isSoundChecked(this.canvas)) {
			if (this.canvas.freezeCountdown == 0) {
				Canvas.frozen = false;
			} else {
				--this.canvas.freezeCountdown;
			}
		}
	}
}
