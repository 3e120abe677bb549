package com.rennolix.test;

import java.util.TimerTask;

class Canvas$4 extends TimerTask 
{
	private final Canvas canvas;

	Canvas$4(final Canvas canvas) {
		this.canvas = canvas;
	}

	/**
	 * Counts down after the sound check and unfreezes one tick after the count reaches 0.
	 */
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
