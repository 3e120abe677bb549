/*
 * Sprite for an effect at a fixed position that carries a kind string and a point value. The kind
 * "explode" splits the image into 24x30 frames. "energy" scores 100 points.
 */
package com.rennolix.test;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class EffectSprite extends Sprite {

	int x;
	int y;
	String kind;
	int points;

	public EffectSprite(Image frames, int x, int y,
			boolean visible, String kind, int randomSeed) {

		super(frames);
		this.x = x;
		this.y = y;
		this.kind = kind;
		setPosition(this.x, this.y);
		setVisible(visible);

		if (kind.equals("explode")) {
			this.setImage(frames, (int) Math.ceil(24),
					(int) Math.ceil(30));
		}
		if (kind.equals("energy")) {
			this.points = 100;
		}
		// For "puan", randomSeed 0 to 5 maps to 20 to 70 points in steps of 10, so 3 gives 50. Any
		// other seed or kind leaves points at 0.
		if (kind.equals("puan") && randomSeed == 0) {
			this.points = 20;
		} else if (kind.equals("puan") && randomSeed == 1) {
			this.points = 30;
		} else if (kind.equals("puan") && randomSeed == 2) {
			this.points = 40;
		} else if (kind.equals("puan") && randomSeed == 3) {
			this.points = 50;
		} else if (kind.equals("puan") && randomSeed == 4) {
			this.points = 60;
		} else if (kind.equals("puan") && randomSeed == 5) {
			this.points = 70;
		}
	}
}
