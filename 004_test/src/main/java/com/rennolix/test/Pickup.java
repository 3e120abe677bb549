/*
 * Sprite for a collectible whose value is fixed at construction from its kind string and, for
 * coins, an image number.
 */
package com.rennolix.test;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Pickup extends Sprite {
	
	int value;
	
	String kind;
	
	int x;
	
	int y;

	public Pickup(Image image, int x, int y, boolean visible, String kind, int coinImgNo) {
		super(image);
		this.x = x;
		this.y = y;
		this.kind = kind;
		this.setPosition(x, y);
		this.setVisible(visible);	
		
		// Recut into 17 by 21 frames, since ceil(16.8) is 17.
		if (kind.equals("explode")) {
			this.setImage(image, (int) Math.ceil(16.8), (int) Math.ceil(21));
		} 

		if (kind.equals("energy")) {
			this.value = 100;
		}
		
		// Kind "puan" with coinImgNo n from 0 to 5 is worth 20 + 10n, so 3 gives 50. Other
		// numbers, and kinds other than "energy", keep the default 0.
		if (kind.equals("puan") && coinImgNo == 0) {
			this.value = 20;
		} else if (kind.equals("puan") && coinImgNo == 1) {
			this.value = 30;
		} else if (kind.equals("puan") && coinImgNo == 2) {
			this.value = 40;
		} else if (kind.equals("puan") && coinImgNo == 3) {
			this.value = 50;
		} else if (kind.equals("puan") && coinImgNo == 4) {
			this.value = 60;
		} else if (kind.equals("puan") && coinImgNo == 5) {
			this.value = 70;
		}
		
	}

}
