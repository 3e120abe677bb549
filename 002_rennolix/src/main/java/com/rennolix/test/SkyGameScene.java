/*
 * Keeps a scrolling sky scene: it loads the sprite images, fills Vectors of pillows, bonus
 * pickups, clouds and side items, and runs a background thread that spawns scenery according to
 * the static GameScreen.levelPhase. spawnLevel places one level's pillows and bonuses above the
 * top edge of a 128 by 160 area. The move methods then shift them along y, and the removeOffscreen
 * methods drop whatever has passed an edge. The thread started by the constructor ticks until
 * running is cleared and skips its work while paused. It swaps the cloud, item and balloon images
 * once when phase 3 begins and once when phase 5 begins. The lists are package-visible fields,
 * changed both by that thread and by callers of the public methods.
 */
package com.rennolix.test;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SkyGameScene
		implements Runnable {

	/**
	 * Creates the lists, loads every image, builds the balloon, then sets the flags and starts the
	 * scene thread. Because the thread starts inside the constructor, spawning begins as soon as
	 * the object exists, driven by whatever GameScreen.levelPhase holds then.
	 */
	public SkyGameScene() {
		this.pillows = new Vector();
		this.leftSideClouds = new Vector();
		this.rightSideClouds = new Vector();
		this.clouds = new Vector();
		this.spawnedClouds = new Vector();
		this.leftSideItems = new Vector();
		this.rightSideItems = new Vector();
		this.fallingPlanes = new Vector();
		this.iceBonuses = new Vector();
		this.bonuses = new Vector();
		// All loads share one try block: if one image fails, the loads after it are skipped and
		// those fields, the balloon included, stay null. The stack trace is only printed, and
		// construction goes on to start the thread.
		try {

			this.cloud1 = Image.createImage("/img/bulut1.png");
			this.cloud2 = Image.createImage("/img/bulut2.png");
			this.cloud3 = Image.createImage("/img/bulut3.png");
			this.fallingPlaneImage = Image.createImage("/img/dusen_ucak.png");

			this.cloudImage = Image.createImage("/img/cloud.png");
			this.rocketImage = Image.createImage("/img/ucak.png");
			this.satelliteImage = Image.createImage("/img/zeplin.png");
			this.pillowKirilan = Image.createImage("/img/kirilan_yastik.png");
			this.pillow2 = Image.createImage("/img/yastik2.png");
			this.pillow3 = Image.createImage("/img/yastik3.png");
			this.pillow4 = Image.createImage("/img/yastik4.png");
			this.pillow5 = Image.createImage("/img/yastik5.png");
			this.pillow6 = Image.createImage("/img/yastik6.png");
			this.pillow7 = Image.createImage("/img/yastik7.png");
			this.iceImage = Image.createImage("/img/buz_yastik.png");
			this.explodeBonusImage = Image.createImage("/img/Bonus/explodeBonus1.png");
			this.pointBonusImage = Image.createImage("/img/Bonus/puanBonus.png");
			this.pointBonus1 = Image.createImage("/img/Bonus/puanBonus1.png");
			this.pointBonus2 = Image.createImage("/img/Bonus/puanBonus2.png");
			this.pointBonus3 = Image.createImage("/img/Bonus/puanBonus3.png");
			this.pointBonus4 = Image.createImage("/img/Bonus/puanBonus4.png");
			this.pointBonus5 = Image.createImage("/img/Bonus/puanBonus5.png");
			this.energyBonusImage = Image.createImage("/img/Bonus/energyBonus.png");

			this.balloonImage = Image.createImage("/img/balon.png");
			this.balloon = new Sprite(balloonImage);
			// y is 160 plus the balloon's height, so it starts wholly below the bottom edge at x
			// 22. run() lifts it 1 pixel per tick in phases 1, 3 and 5, so a 30 pixel tall balloon
			// starts at y 190 and first shows after 31 ticks.
			this.balloon.setPosition(22, 160 + balloonImage.getHeight());
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		running = true;
		// Passed unchanged as the offset argument of every Obstacle that spawnPillow builds.
		this.pillowOffset = 13;
		// The spawn timers in run() test this counter with modulo, and 0 passes every such test.
		// So a timed spawn fires at once if its phase is already active on the first tick.
		this.frameCount = 0;

		this.paused = false;
		this.themeLoaded = false;
		// Everything run() reads is set before it starts.
		this.thread = new Thread(this);
		this.thread.start();
	}

	/**
	 * Adds one level's layout to pillows and bonuses, appending to whatever they already hold; any
	 * level other than 1 to 10 adds nothing. Each level places eight pillows at fixed x and
	 * negative y, so they sit above the top edge until movePillows brings them down. Each pillow
	 * gets a random type 1 to 6, which picks its image in spawnPillow, and a random walkSpeed of 1
	 * or 2; walkNS is fixed per pillow.
	 */
	public final void spawnLevel(final int level) throws IOException {

		// Level 1 adds only pillows, no bonuses. The order of the calls sets each pillow's index,
		// and run() enables pillows by index from the front, so the first calls here are the first
		// enabled.
		if (level == 1) {
			spawnPillow(85, -22, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(24, -26, this.pillowOffset, true, this.random.nextInt(6) + 1, true,
					this.random.nextInt(2) + 1);
			spawnPillow(71, -55, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(16, -87, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(62, -90, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(79, -113, this.pillowOffset, true, this.random.nextInt(6) + 1, true,
					this.random.nextInt(2) + 1);
			spawnPillow(20, -125, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(62, -145, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
		}

		// Level 2: eight pillows, eight puan bonuses and two energy bonuses.
		if (level == 2) {
			spawnPillow(14, -26, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(88, -37, this.pillowOffset, true, this.random.nextInt(6) + 1, true,
					this.random.nextInt(2) + 1);
			spawnPillow(28, -52, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(44, -71, this.pillowOffset, true, this.random.nextInt(6) + 1, true,
					this.random.nextInt(2) + 1);
			spawnPillow(8, -92, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(8, -116, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(88, -143, this.pillowOffset, true, this.random.nextInt(6) + 1, true,
					this.random.nextInt(2) + 1);
			spawnPillow(48, -154, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);

			// x is nextInt(103) + 15, so 15 to 117, and y is minus nextInt(160), so -159 to 0;
			// draws of 40 and 100 put the bonus at (55, -100). The last draw, 0 to 5, picks one of
			// the six puan images.
			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));

			// Energy bonuses still draw a type, which spawnBonus stores in the Pickup but does not
			// use to choose the image.
			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true,
					"energy", this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true,
					"energy", this.random.nextInt(6));
		}

		// Level 3: eight pillows and nine puan bonuses, with the same 15 to 117 x range.
		if (level == 3) {
			spawnPillow(93, -10, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(49, -26, this.pillowOffset, true, this.random.nextInt(6) + 1, true,
					this.random.nextInt(2) + 1);
			spawnPillow(5, -47, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(67, -71, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(28, -98, this.pillowOffset, true, this.random.nextInt(6) + 1, true,
					this.random.nextInt(2) + 1);
			spawnPillow(22, -113, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(74, -135, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(38, -158, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
		}

		// Level 4: eight pillows, seven puan bonuses and one explode bonus.
		if (level == 4) {
			spawnPillow(19, -15, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(63, -36, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(85, -51, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(14, -80, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(93, -105, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(33, -118, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(7, -130, this.pillowOffset, true, this.random.nextInt(6) + 1, true,
					this.random.nextInt(2) + 1);
			spawnPillow(49, -151, this.pillowOffset, true, this.random.nextInt(6) + 1, true,
					this.random.nextInt(2) + 1);

			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true,
					"explode", this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
		}

		// Level 5: eight pillows, one ice bonus and nine puan bonuses.
		if (level == 5) {
			spawnPillow(55, -19, this.pillowOffset, true, this.random.nextInt(6) + 1, true,
					this.random.nextInt(2) + 1);
			spawnPillow(79, -52, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(61, -64, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(82, -87, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(14, -105, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(77, -117, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(89, -147, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(8, -152, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);

			// The ice bonus goes through spawnIceBonus, which adds it only when iceBonuses is
			// empty, so one left over from an earlier level means none is added here.
			spawnIceBonus(this.random.nextInt(103) + 15, -10, true);
			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(103) + 15, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
		}

		// From level 6 on, bonus x is nextInt(78) + 30, so 30 to 107, a band further from both
		// side edges than the 15 to 117 of levels 2 to 5. Level 6 adds nine puan bonuses.
		if (level == 6) {
			spawnPillow(52, -13, this.pillowOffset, true, this.random.nextInt(6) + 1, true,
					this.random.nextInt(2) + 1);
			spawnPillow(6, -36, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(83, -48, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(45, -87, this.pillowOffset, true, this.random.nextInt(6) + 1, true,
					this.random.nextInt(2) + 1);
			spawnPillow(54, -113, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(11, -138, this.pillowOffset, true, this.random.nextInt(6) + 1, true,
					this.random.nextInt(2) + 1);
			spawnPillow(82, -150, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(3, -154, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);

			this.spawnBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
		}

		// Level 7: eight pillows, one energy, two puan and one explode bonus.
		if (level == 7) {
			spawnPillow(93, -8, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(54, -40, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(14, -66, this.pillowOffset, true, this.random.nextInt(6) + 1, true,
					this.random.nextInt(2) + 1);
			spawnPillow(81, -84, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(65, -99, this.pillowOffset, true, this.random.nextInt(6) + 1, true,
					this.random.nextInt(2) + 1);
			spawnPillow(80, -123, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(14, -139, this.pillowOffset, true, this.random.nextInt(6) + 1, true,
					this.random.nextInt(2) + 1);
			spawnPillow(90, -156, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);

			this.spawnBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true,
					"energy", this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			// The explode image is the same for any type, so drawing 0 to 4 here only changes the
			// value stored in the Pickup.
			this.spawnBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true,
					"explode", this.random.nextInt(5));
		}

		// Level 8: eight pillows, one explode, one ice and six puan bonuses.
		if (level == 8) {
			spawnPillow(9, -14, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(86, -23, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(37, -65, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(48, -81, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(84, -114, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(9, -116, this.pillowOffset, true, this.random.nextInt(6) + 1, true,
					this.random.nextInt(2) + 1);
			spawnPillow(16, -153, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(71, -135, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);

			this.spawnBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true,
					"explode", this.random.nextInt(5));
			spawnIceBonus(this.random.nextInt(78) + 30, -10, true);
			this.spawnBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
		}

		// Level 9: eight pillows and four puan bonuses.
		if (level == 9) {
			spawnPillow(88, -19, this.pillowOffset, true, this.random.nextInt(6) + 1, true,
					this.random.nextInt(2) + 1);
			spawnPillow(53, -41, this.pillowOffset, true, this.random.nextInt(6) + 1, true,
					this.random.nextInt(2) + 1);
			spawnPillow(88, -66, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(37, -87, this.pillowOffset, true, this.random.nextInt(6) + 1, true,
					this.random.nextInt(2) + 1);
			spawnPillow(9, -99, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(36, -114, this.pillowOffset, true, this.random.nextInt(6) + 1, true,
					this.random.nextInt(2) + 1);
			spawnPillow(82, -125, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(57, -155, this.pillowOffset, true, this.random.nextInt(6) + 1, true,
					this.random.nextInt(2) + 1);

			this.spawnBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
		}

		// Level 10: eight pillows, one ice bonus, four puan bonuses and one energy bonus.
		if (level == 10) {
			spawnPillow(73, -10, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(16, -29, this.pillowOffset, true, this.random.nextInt(6) + 1, true,
					this.random.nextInt(2) + 1);
			spawnPillow(88, -54, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(48, -71, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(73, -112, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(19, -119, this.pillowOffset, true, this.random.nextInt(6) + 1, true,
					this.random.nextInt(2) + 1);
			spawnPillow(4, -150, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);
			spawnPillow(83, -153, this.pillowOffset, true, this.random.nextInt(6) + 1, false,
					this.random.nextInt(2) + 1);

			spawnIceBonus(this.random.nextInt(78) + 30, -10, true);
			this.spawnBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "puan",
					this.random.nextInt(6));
			this.spawnBonus(this.random.nextInt(78) + 30, -this.random.nextInt(160), true, "energy",
					this.random.nextInt(5));
		}

	}

	/**
	 * Builds a Pickup for bonusType and appends it to bonuses; the image comes from bonusType and,
	 * for puan only, from type. Type is stored in the Pickup whatever the bonusType. A bonusType
	 * other than explode, puan or energy, or a puan type outside 0 to 5, adds nothing.
	 */
	private void spawnBonus(final int x,
			final int y,
			final boolean movingDown,
			final String bonusType,
			final int type) {
		if (bonusType.equals("explode")) {
			this.bonuses.addElement(new Pickup(explodeBonusImage, x, y, true, bonusType, type));
		}

		// The puan chain maps type 0 to pointBonusImage and types 1 to 5 to pointBonus1 to
		// pointBonus5, so type 3 gets pointBonus3.
		if (bonusType.equals("puan") && type == 0) {
			this.bonuses.addElement(new Pickup(pointBonusImage, x, y, true, bonusType, type));
		} else if (bonusType.equals("puan") && type == 1) {
			this.bonuses.addElement(new Pickup(pointBonus1, x, y, true, bonusType, type));
		} else if (bonusType.equals("puan") && type == 2) {
			this.bonuses.addElement(new Pickup(pointBonus2, x, y, true, bonusType, type));
		} else if (bonusType.equals("puan") && type == 3) {
			this.bonuses.addElement(new Pickup(pointBonus3, x, y, true, bonusType, type));
		} else if (bonusType.equals("puan") && type == 4) {
			this.bonuses.addElement(new Pickup(pointBonus4, x, y, true, bonusType, type));
		} else if (bonusType.equals("puan") && type == 5) {
			this.bonuses.addElement(new Pickup(pointBonus5, x, y, true, bonusType, type));
		}

		if (bonusType.equals("energy")) {
			this.bonuses.addElement(new Pickup(energyBonusImage, x, y, true, bonusType, type));
		}

	}

	/**
	 * Appends one Obstacle to pillows, with the image picked by type. Type 1 gets pillowKirilan
	 * and the tag kirilan, types 2 to 7 get pillow2 to pillow7 and an empty tag, and any other
	 * type adds nothing. Position, offset, walkNS and walkSpeed are passed to the Obstacle
	 * unchanged.
	 */
	private void spawnPillow(final int x,
			final int y,
			final int offset,
			final boolean movingDown,
			final int type,
			final boolean walkNS,
			final int walkSpeed) {

		if (type == 1) {
			this.pillows.addElement(new Obstacle(this.pillowKirilan, x, y, offset,
					true, walkNS, walkSpeed, "kirilan"));
		}

		if (type == 2) {
			this.pillows.addElement(new Obstacle(this.pillow2, x, y, offset,
					true, walkNS, walkSpeed, ""));
		}

		if (type == 3) {
			this.pillows.addElement(new Obstacle(this.pillow3, x, y, offset,
					true, walkNS, walkSpeed, ""));
		}

		if (type == 4) {
			this.pillows.addElement(new Obstacle(this.pillow4, x, y, offset,
					true, walkNS, walkSpeed, ""));
		}

		if (type == 5) {
			this.pillows.addElement(new Obstacle(this.pillow5, x, y, offset,
					true, walkNS, walkSpeed, ""));
		}

		if (type == 6) {
			this.pillows.addElement(new Obstacle(this.pillow6, x, y, offset,
					true, walkNS, walkSpeed, ""));
		}

		if (type == 7) {
			this.pillows.addElement(new Obstacle(this.pillow7, x, y, offset,
					true, walkNS, walkSpeed, ""));
		}
	}

	/**
	 * Adds an ice pickup named buz at x and y -10 with a random type 0 to 4, but only while
	 * iceBonuses is empty, so through this method the list holds at most one.
	 */
	private void spawnIceBonus(final int x,
			final int y,
			final boolean movingDown) {
		// The image is loaded afresh on every call, before the empty check. If the load fails, the
		// stack trace is printed and the Pickup is built with null.
		this.iceBonusImage = null;
		try {
			this.iceBonusImage = Image.createImage("/img/Bonus/buz_bonus.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (this.iceBonuses.size() <= 0) {
			this.iceBonuses
					.addElement(new Pickup(this.iceBonusImage, x, -10, true, "buz", this.random
							.nextInt(5)));
		}

	}

	/**
	 * Removes sprite from the list its bonusName belongs to: buz searches iceBonuses, while puan,
	 * explode and energy all search bonuses. Matching is by reference, so only that exact Pickup
	 * object goes. An unknown name, or a sprite not in the list, leaves both lists as they were.
	 */
	public final void removeBonus(final Pickup sprite,
			final String bonusName) throws IOException {
		if (bonusName.equals("buz")) {
			for (int i = 0; i < this.iceBonuses.size(); i++) {
				if ((Pickup) this.iceBonuses.elementAt(i) == sprite) {
					// sile
					this.iceBonuses.removeElementAt(i);
				}

			}

		}

		if (bonusName.equals("puan")) {
			for (int i = 0; i < this.bonuses.size(); i++) {
				if ((Pickup) this.bonuses.elementAt(i) == sprite) {
					// sile
					this.bonuses.removeElementAt(i);
				}

			}

		}

		if (bonusName.equals("explode")) {
			for (int i = 0; i < this.bonuses.size(); i++) {
				if ((Pickup) this.bonuses.elementAt(i) == sprite) {
					// sile
					this.bonuses.removeElementAt(i);
				}

			}

		}

		if (bonusName.equals("energy")) {
			for (int i = 0; i < this.bonuses.size(); i++) {
				if ((Pickup) this.bonuses.elementAt(i) == sprite) {
					// sile
					this.bonuses.removeElementAt(i);
				}

			}
		}

	}

	/**
	 * Moves every ice and regular bonus by speed pixels on y, down for a positive speed, and
	 * leaves x as it is. Each new posY is written back through setPosition so the Sprite's own
	 * position matches it; a bonus at posY -20 moved by 3 ends at -17.
	 */
	public final void moveBonuses(final int speed) {
		for (int i = 0; i < this.iceBonuses.size(); i++) {
			((Pickup) this.iceBonuses.elementAt(i)).posY += speed;
			((Pickup) this.iceBonuses.elementAt(i)).setPosition(((Pickup) this.iceBonuses.elementAt(i)).posX,
					((Pickup) this.iceBonuses.elementAt(i)).posY);
		}
		for (int i = 0; i < this.bonuses.size(); i++) {
			((Pickup) this.bonuses.elementAt(i)).posY += speed;
			((Pickup) this.bonuses.elementAt(i)).setPosition(((Pickup) this.bonuses.elementAt(i)).posX,
					((Pickup) this.bonuses.elementAt(i)).posY);
		}
	}

	/**
	 * Drops bonuses whose posY is greater than 160 plus their own height, so they are well below
	 * the bottom edge; a 12 pixel tall bonus goes once posY passes 172. Bonuses above the top,
	 * with negative posY, are kept.
	 */
	public final void removeOffscreenBonuses() throws IOException {
		for (int i = 0; i < this.iceBonuses.size(); i++) {
			if (((Pickup) this.iceBonuses.elementAt(i)).posY > 160
					+ ((Pickup) this.iceBonuses.elementAt(i)).getHeight()) {
				this.iceBonuses.removeElementAt(i);
			}
		}
		for (int i = 0; i < this.bonuses.size(); i++) {
			if (((Pickup) this.bonuses.elementAt(i)).posY > 160
					+ ((Pickup) this.bonuses.elementAt(i)).getHeight()) {
				this.bonuses.removeElementAt(i);
			}
		}
	}

	/**
	 * Adds a cloud at the left (side 1) or right (side 2) edge at height y, with type 1 to 3
	 * choosing cloud1 to cloud3. Each side holds at most two, so further calls do nothing until
	 * removeOffscreenSideClouds frees a slot. Other side or type values add nothing. Clouds added
	 * after run() swaps cloud1 to cloud3 in phases 3 and 5 use the swapped images.
	 */
	private void spawnSideCloud(final int y,
			final boolean movingDown,
			final int type,
			final int side) {
		if (side == 1) {
			if (this.leftSideClouds.size() < 2) {
				if (type == 1) {
					// A left cloud starts at x minus its width, so its right edge sits on x 0,
					// just out of view.
					this.leftSideClouds.addElement(new MovingSprite(this.cloud1, -this.cloud1.getWidth(),
							y, true));
				}
				if (type == 2) {
					this.leftSideClouds.addElement(new MovingSprite(this.cloud2, -this.cloud2.getWidth(),
							y, true));
				}
				if (type == 3) {
					this.leftSideClouds.addElement(new MovingSprite(this.cloud3, -this.cloud3.getWidth(),
							y, true));
				}
			}
		}

		if (side == 2) {
			if (this.rightSideClouds.size() < 2) {

				if (type == 1) {
					// A right cloud starts at x 128, the right edge of the 128 pixel wide area, so
					// it too begins just out of view.
					this.rightSideClouds.addElement(new MovingSprite(this.cloud1, 128, y, true));
				}
				if (type == 2) {
					this.rightSideClouds.addElement(new MovingSprite(this.cloud2, 128, y, true));
				}
				if (type == 3) {
					this.rightSideClouds.addElement(new MovingSprite(this.cloud3, 128, y, true));
				}
			}
		}

	}

	/**
	 * Adds a PositionedSprite with cloudImage at (x, y) only while spawnedClouds holds fewer than
	 * 6. The per-tick spawn calls in run() therefore only top the list back up after
	 * removeOffscreenClouds has dropped some. After phase 3 swaps cloudImage, new clouds use the
	 * new image.
	 */
	private void spawnCloud(final int x,
			final int y,
			final boolean movingDown,
			final int type) {
		if (this.spawnedClouds.size() < 6) {

			this.spawnedClouds.addElement(new PositionedSprite(this.cloudImage, x, y, true));
		}
	}

	/**
	 * Shifts every sprite in clouds and spawnedClouds by cloudSpeed pixels on y and syncs each
	 * through setPosition. run() itself calls this with 2 in phases 3, 4 and 5, so any other
	 * caller's movement adds to that.
	 */
	public final void moveClouds(final int cloudSpeed) {
		for (int i = 0; i < this.clouds.size(); i++) {
			((PositionedSprite) this.clouds.elementAt(i)).y += cloudSpeed;
			((PositionedSprite) this.clouds.elementAt(i)).setPosition(((PositionedSprite) this.clouds.elementAt(i)).x,
					((PositionedSprite) this.clouds.elementAt(i)).y);
		}
		for (int i = 0; i < this.spawnedClouds.size(); i++) {
			((PositionedSprite) this.spawnedClouds.elementAt(i)).y += cloudSpeed;
			((PositionedSprite) this.spawnedClouds.elementAt(i)).setPosition(((PositionedSprite) this.spawnedClouds.elementAt(i)).x,
					((PositionedSprite) this.spawnedClouds.elementAt(i)).y);

		}
	}

	/**
	 * Moves each pillow by pillowSpeed on y through posY and setPosition. Pillows that spawnLevel
	 * places at negative y enter view from the top as positive speeds push them down.
	 */
	public final void movePillows(final int pillowSpeed) {
		for (int i = 0; i < this.pillows.size(); i++) {
			((Obstacle) this.pillows.elementAt(i)).posY += pillowSpeed;
			((Obstacle) this.pillows.elementAt(i)).setPosition(((Obstacle) this.pillows.elementAt(i)).posX,
					((Obstacle) this.pillows.elementAt(i)).posY);
		}
	}

	/**
	 * Left clouds are removed once x passes 128 plus their width, and right clouds once x
	 * drops below minus their width. The checks therefore expect left clouds to travel right and
	 * right clouds to travel left.
	 */
	public final void removeOffscreenSideClouds() {
		// For example, a left cloud 30 pixels wide is kept up to x 158 and removed at x 159, and a
		// right cloud of the same width is removed once x reaches -31.
		for (int i = 0; i < this.leftSideClouds.size(); i++) {
			if (((MovingSprite) this.leftSideClouds.elementAt(i)).x > 128
					+ ((MovingSprite) this.leftSideClouds.elementAt(i)).getWidth()) {
				this.leftSideClouds.removeElementAt(i);
			}
		}
		for (int i = 0; i < this.rightSideClouds.size(); i++) {
			if (((MovingSprite) this.rightSideClouds.elementAt(i)).x < 0
					- ((MovingSprite) this.rightSideClouds.elementAt(i)).getWidth()) {
				this.rightSideClouds.removeElementAt(i);
			}
		}
	}

	/**
	 * Removes clouds whose y is greater than 160 plus their height; a 20 pixel tall cloud goes at
	 * y 181 or more.
	 */
	public final void removeOffscreenClouds() {
		for (int i = 0; i < this.clouds.size(); i++) {
			if (((PositionedSprite) this.clouds.elementAt(i)).y > 160
					+ ((PositionedSprite) this.clouds.elementAt(i)).getHeight()) {
				this.clouds.removeElementAt(i);
			}
		}
		for (int i = 0; i < this.spawnedClouds.size(); i++) {
			if (((PositionedSprite) this.spawnedClouds.elementAt(i)).y > 160
					+ ((PositionedSprite) this.spawnedClouds.elementAt(i)).getHeight()) {
				this.spawnedClouds.removeElementAt(i);
			}
		}

	}

	/**
	 * Adds one side item: side 1 puts img in leftSideItems and side 2 puts img in rightSideItems.
	 * Side 3 puts fallingPlaneImage, not img, in fallingPlanes. Each list takes a new item only
	 * when it is empty, so calls made while one exists do nothing.
	 */
	private void spawnFallingItem(final int y,
			final boolean movingDown,
			final Image img,
			final int side) {
		if (side == 1) {
			if (this.leftSideItems.size() <= 0) {
				// The left starting x is minus the width of whatever image cloud1 holds at that
				// moment, and cloud1 changes when phases 3 and 5 begin.
				this.leftSideItems.addElement(new MovingSprite(img, -this.cloud1.getWidth(), y, true));
			}
		}

		if (side == 2) {
			if (this.rightSideItems.size() <= 0) {
				// Right items start at x 131, three pixels past the 128 pixel right edge.
				this.rightSideItems.addElement(new MovingSprite(img, 131, y, true));
			}
		}

		if (side == 3) {
			if (this.fallingPlanes.size() <= 0) {
				// The plane is then given a 35 by 35 frame size, which Sprite.setImage accepts
				// only when fallingPlaneImage's width and height are multiples of 35.
				this.fallingPlanes.addElement(new MovingSprite(this.fallingPlaneImage, 131, y, true));
				((MovingSprite) this.fallingPlanes.lastElement()).setImage(this.fallingPlaneImage, 35, 35);
			}
		}

	}

	/**
	 * Left items are removed once past x 128 plus their width. Right items and planes are removed
	 * once their right edge, x plus width, is below 0.
	 */
	public final void removeOffscreenSideItems() {
		for (int i = 0; i < this.leftSideItems.size(); i++) {
			if (((MovingSprite) this.leftSideItems.elementAt(i)).x > 128
					+ ((MovingSprite) this.leftSideItems.elementAt(i)).getWidth()) {
				this.leftSideItems.removeElementAt(i);
			}
		}
		// An item 25 pixels wide at x -25 stays, since -25 + 25 is not below 0, and is removed at
		// x -26.
		for (int i = 0; i < this.rightSideItems.size(); i++) {
			if (((MovingSprite) this.rightSideItems.elementAt(i)).x + ((MovingSprite) this.rightSideItems.elementAt(i))
					.getWidth() < 0) {
				this.rightSideItems.removeElementAt(i);
			}
		}
		for (int i = 0; i < this.fallingPlanes.size(); i++) {
			if (((MovingSprite) this.fallingPlanes.elementAt(i)).x + ((MovingSprite) this.fallingPlanes.elementAt(i))
					.getWidth() < 0) {
				this.fallingPlanes.removeElementAt(i);
			}
		}
	}

	/**
	 * Ticks every 55 ms, about 18 times a second. While paused, nothing spawns, pillows are not
	 * updated and frameCount stays put, but the thread keeps sleeping and polling. Clearing the
	 * running flag ends the loop.
	 */
	public final void run() {
		// running is read once per pass, so clearing it stops the thread after the current pass,
		// sleep included, has ended.
		while (running) {
			if (!this.paused) {
				try {
					// Phase 0 makes two cloud attempts per tick: the first at x 0 or up to 127
					// left of it, the second at x 0 to 127. For a cloud h pixels tall, both start
					// at a y between -159 - h and -h, above the top edge, and the cap of 6 in
					// spawnCloud decides how many are kept.
					if (GameScreen.levelPhase == 0) {
						spawnCloud(-this.random.nextInt(128),
								-this.random.nextInt(160) - this.cloudImage.getHeight(), true, 2);

						spawnCloud(this.random.nextInt(128),
								-this.random.nextInt(160) - this.cloudImage.getHeight(), true, 2);

					}
					if (GameScreen.levelPhase == 1) {

						// Every 100 ticks, 5.5 seconds at 55 ms, one side cloud is tried on each
						// side at a y of 0 to 79.
						if (this.frameCount % 100 == 0) {
							spawnSideCloud(this.random.nextInt(80),
									true, this.random.nextInt(3) + 1, 1);

							spawnSideCloud(this.random.nextInt(80),
									true, this.random.nextInt(3) + 1, 2);
						}

						// Every 700 ticks, about 38.5 seconds, a left item with rocketImage is
						// tried; it is added only if leftSideItems is empty.
						if (this.frameCount % 700 == 0) {
							spawnFallingItem(this.random.nextInt(80),
									true, this.rocketImage, 1);
						}

						// Every 5 ticks, 275 ms, a right item with satelliteImage is tried, so a
						// new one follows soon after the last one leaves rightSideItems.
						if (this.frameCount % 5 == 0) {
							spawnFallingItem(this.random.nextInt(80),
									true, this.satelliteImage, 2);
						}

						spawnCloud(-this.random.nextInt(128),
								-this.random.nextInt(160) - this.cloudImage.getHeight(), true, 2);

						spawnCloud(this.random.nextInt(128),
								-this.random.nextInt(160) - this.cloudImage.getHeight(), true, 2);

						// Lifts the balloon 1 pixel per tick, about 18 pixels a second.
						this.balloon.move(0, -1);

					}
					if (GameScreen.levelPhase == 3) {
						// On the first phase 3 tick, the balloon goes back below the bottom edge
						// at x 45, the cloud images are replaced with the night set, and the
						// falling plane is added at y -10. If any image fails to load, the
						// IOException skips the rest of the tick, themeLoaded stays false and the
						// whole block runs again next tick.
						if (!this.themeLoaded) {
							this.balloon.setPosition(45, 160 + this.balloonImage.getHeight());
							this.cloud1 = null;
							this.cloud2 = null;
							this.cloud3 = null;
							this.cloudImage = null;

							this.cloudImage = Image.createImage("/img/yildiz.png");
							this.cloud1 = Image.createImage("/img/gece_bulut1.png");
							this.cloud2 = Image.createImage("/img/gece_bulut2.png");
							this.cloud3 = Image.createImage("/img/gece_bulut3.png");

							this.themeLoaded = true;
							spawnFallingItem(-10,
									true, this.rocketImage, 3);
						}

						// Four side cloud attempts per tick, two per side; with the cap of two per
						// side, a side is refilled on the tick after one of its clouds is removed.
						spawnSideCloud(this.random.nextInt(80),
								true, this.random.nextInt(3) + 1, 1);
						spawnSideCloud(this.random.nextInt(80),
								true, this.random.nextInt(3) + 1, 1);
						spawnSideCloud(this.random.nextInt(80),
								true, this.random.nextInt(3) + 1, 2);
						spawnSideCloud(this.random.nextInt(80),
								true, this.random.nextInt(3) + 1, 2);

						// Eight cloud attempts per tick against the cap of 6 keep spawnedClouds
						// full, at x 0 to 127 only.
						spawnCloud(this.random.nextInt(128),
								-this.random.nextInt(160) - this.cloudImage.getHeight(), true, 2);
						spawnCloud(this.random.nextInt(128),
								-this.random.nextInt(160) - this.cloudImage.getHeight(), true, 2);
						spawnCloud(this.random.nextInt(128),
								-this.random.nextInt(160) - this.cloudImage.getHeight(), true, 2);
						spawnCloud(this.random.nextInt(128),
								-this.random.nextInt(160) - this.cloudImage.getHeight(), true, 2);
						spawnCloud(this.random.nextInt(128),
								-this.random.nextInt(160) - this.cloudImage.getHeight(), true, 2);
						spawnCloud(this.random.nextInt(128),
								-this.random.nextInt(160) - this.cloudImage.getHeight(), true, 2);
						spawnCloud(this.random.nextInt(128),
								-this.random.nextInt(160) - this.cloudImage.getHeight(), true, 2);
						spawnCloud(this.random.nextInt(128),
								-this.random.nextInt(160) - this.cloudImage.getHeight(), true, 2);

						// In this phase the thread itself moves clouds down 2 pixels a tick and
						// lifts the balloon.
						moveClouds(2);
						this.balloon.move(0, -1);
					}

					// Phase 4 has no side spawns and no balloon movement; it only refills
					// spawnedClouds and moves clouds down 2 pixels per tick.
					if (GameScreen.levelPhase == 4) {
						spawnCloud(this.random.nextInt(128),
								-this.random.nextInt(160) - this.cloudImage.getHeight(), true, 2);
						spawnCloud(this.random.nextInt(128),
								-this.random.nextInt(160) - this.cloudImage.getHeight(), true, 2);
						spawnCloud(this.random.nextInt(128),
								-this.random.nextInt(160) - this.cloudImage.getHeight(), true, 2);
						spawnCloud(this.random.nextInt(128),
								-this.random.nextInt(160) - this.cloudImage.getHeight(), true, 2);
						spawnCloud(this.random.nextInt(128),
								-this.random.nextInt(160) - this.cloudImage.getHeight(), true, 2);
						spawnCloud(this.random.nextInt(128),
								-this.random.nextInt(160) - this.cloudImage.getHeight(), true, 2);
						spawnCloud(this.random.nextInt(128),
								-this.random.nextInt(160) - this.cloudImage.getHeight(), true, 2);
						spawnCloud(this.random.nextInt(128),
								-this.random.nextInt(160) - this.cloudImage.getHeight(), true, 2);
						moveClouds(2);
					}

					if (GameScreen.levelPhase == 5) {

						// On the first phase 5 tick: GameScreen.killCount is reset, the balloon
						// goes back below the bottom, the rocket and satellite images are
						// replaced, the balloon gets a new image, and cloud1 to cloud3 become
						// meteor images. As in phase 3, a failed load leaves monkeyLoaded false
						// and the block repeats next tick, killCount reset included.
						if (!this.monkeyLoaded) {
							GameScreen.killCount = 0;
							this.balloon.setPosition(45, 160 + this.balloonImage.getHeight());
							this.cloud1 = null;
							this.cloud2 = null;
							this.cloud3 = null;
							this.rocketImage = null;
							this.satelliteImage = null;

							this.rocketImage = Image.createImage("/img/roket.png");
							this.satelliteImage = Image.createImage("/img/uydu.png");
							this.balloonImage = null;
							this.balloonImage = Image.createImage("/img/maymun.png");
							// The frame is the whole new image, so the balloon shows it as a
							// single frame, and the frame size always divides the image size as
							// Sprite.setImage requires.
							this.balloon.setImage(this.balloonImage, this.balloonImage.getWidth(),
									this.balloonImage.getHeight());

							this.cloud1 = Image.createImage("/img/Meteor/meteor1.png");
							this.cloud2 = Image.createImage("/img/Meteor/meteor2.png");
							this.cloud3 = Image.createImage("/img/Meteor/meteor3.png");
							this.monkeyLoaded = true;

						}

						spawnSideCloud(this.random.nextInt(80),
								true, this.random.nextInt(3) + 1, 1);

						spawnSideCloud(this.random.nextInt(80),
								true, this.random.nextInt(3) + 1, 2);

						spawnCloud(this.random.nextInt(128),
								-this.random.nextInt(160) - this.cloudImage.getHeight(), true, 2);
						spawnCloud(this.random.nextInt(128),
								-this.random.nextInt(160) - this.cloudImage.getHeight(), true, 2);
						spawnCloud(this.random.nextInt(128),
								-this.random.nextInt(160) - this.cloudImage.getHeight(), true, 2);
						spawnCloud(this.random.nextInt(128),
								-this.random.nextInt(160) - this.cloudImage.getHeight(), true, 2);
						spawnCloud(this.random.nextInt(128),
								-this.random.nextInt(160) - this.cloudImage.getHeight(), true, 2);
						spawnCloud(this.random.nextInt(128),
								-this.random.nextInt(160) - this.cloudImage.getHeight(), true, 2);
						spawnCloud(this.random.nextInt(128),
								-this.random.nextInt(160) - this.cloudImage.getHeight(), true, 2);
						spawnCloud(this.random.nextInt(128),
								-this.random.nextInt(160) - this.cloudImage.getHeight(), true, 2);

						// Same rocket and satellite timers as phase 1, but items added from now on
						// use the images loaded above.
						if (this.frameCount % 700 == 0) {
							spawnFallingItem(this.random.nextInt(80),
									true, this.rocketImage, 1);
						}

						if (this.frameCount % 5 == 0) {
							spawnFallingItem(this.random.nextInt(80),
									true, this.satelliteImage, 2);
						}

						this.balloon.move(0, -1);
						moveClouds(2);
					}

					// Phases 2 to 4 mark pillows enabled from the front of the list, leaving the
					// last 7, 6 or 4 untouched. With the eight pillows of one spawnLevel call,
					// phase 2 enables index 0, phase 3 indexes 0 and 1, and phase 4 indexes 0 to
					// 3. With fewer pillows than are held back, the bound is zero or negative and
					// nothing changes. These loops only ever set enabled to true.
					if (GameScreen.levelPhase == 2) {
						for (int i = 0; i < this.pillows.size() - 7; i++) {
							((Obstacle) this.pillows.elementAt(i)).enabled = true;
						}
					}

					if (GameScreen.levelPhase == 3) {
						for (int i = 0; i < this.pillows.size() - 6; i++) {
							((Obstacle) this.pillows.elementAt(i)).enabled = true;
						}
					}

					if (GameScreen.levelPhase == 4) {
						for (int i = 0; i < this.pillows.size() - 4; i++) {
							((Obstacle) this.pillows.elementAt(i)).enabled = true;
						}
					}

					// Runs on every tick. While GameScreen.confused is set, every pillow shows
					// iceImage; otherwise each gets its baseImage back. The frame size is
					// Math.ceil(22.5) = 23 by Math.ceil(7.5) = 8, and Sprite.setImage requires
					// each image's width and height to be whole multiples of that frame size.
					if (GameScreen.confused) {
						for (int i = 0; i < this.pillows.size(); i++) {
							((Obstacle) this.pillows.elementAt(i)).setImage(this.iceImage,
									(int) Math.ceil(22.5), (int) Math.ceil(7.5));
						}

					} else {
						for (int i = 0; i < this.pillows.size(); i++) {
							((Obstacle) this.pillows.elementAt(i)).setImage(
									((Obstacle) this.pillows.elementAt(i)).baseImage,
									(int) Math.ceil(22.5), (int) Math.ceil(7.5));

						}
					}
					// Counted only after a tick's work finishes without an IOException, so a
					// failed image load does not advance the timers.
					this.frameCount++;

				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			try {
				Thread.sleep(55L);
			} catch (InterruptedException e) {
				// An interrupt only cuts the sleep short; the loop goes on while running is true.
				e.printStackTrace();
			}
		}

	}

	/**
	 * Pillow images chosen by spawnPillow's type: pillowKirilan for type 1, pillow2 to pillow7 for
	 * types 2 to 7.
	 */
	private Image pillowKirilan;
	private Image pillow2;
	private Image pillow3;
	private Image pillow4;
	private Image pillow5;
	private Image pillow6;
	private Image pillow7;
	/**
	 * Side cloud images for spawnSideCloud types 1 to 3. run() replaces all three when phase 3
	 * begins and again when phase 5 begins, and cloud1's width also sets where left side items
	 * start.
	 */
	private Image cloud1;
	private Image cloud2;
	private Image cloud3;
	/**
	 * Image of each cloud from spawnCloud, replaced once when phase 3 begins; its height also sets
	 * how far above the top run() spawns clouds.
	 */
	private Image cloudImage;
	/**
	 * Shown on every pillow while GameScreen.confused is set.
	 */
	private Image iceImage;
	/**
	 * Image for left side items; replaced when phase 5 begins.
	 */
	private Image rocketImage;
	/**
	 * Reloaded on every spawnIceBonus call.
	 */
	private Image iceBonusImage;
	/**
	 * Image for right side items; replaced when phase 5 begins.
	 */
	private Image satelliteImage;
	/**
	 * Image of the single plane in fallingPlanes, cut into 35 by 35 frames.
	 */
	private Image fallingPlaneImage;
	private Image explodeBonusImage;
	private Image pointBonusImage;
	private Image energyBonusImage;
	/**
	 * Shared by spawnLevel and the scene thread for positions, types and speeds.
	 */
	private Random random = new Random();
	/**
	 * Each scene's own flag, so a new scene does not revive the loop of the one before; the
	 * constructor sets it true.
	 */
	boolean running;
	private Thread thread;
	private int pillowOffset;
	/**
	 * Ticks completed while not paused, whatever the phase; the modulo timers in phases 1 and 5
	 * read it.
	 */
	private int frameCount;
	/**
	 * Set only after the phase 3 image swap succeeds, so the swap runs once per scene.
	 */
	private boolean themeLoaded;
	/**
	 * Set only after the phase 5 swap succeeds, so it and the killCount reset run once per scene.
	 */
	private boolean monkeyLoaded;
	/**
	 * pointBonus1 to pointBonus5 are the puan images for types 1 to 5; type 0 uses
	 * pointBonusImage.
	 */
	private Image pointBonus1;
	private Image pointBonus2;
	private Image pointBonus3;
	private Image pointBonus4;
	private Image pointBonus5;
	/**
	 * Rises 1 pixel per tick in phases 1, 3 and 5, is put back below the bottom edge when phases 3
	 * and 5 begin, and gets a new image in phase 5.
	 */
	Sprite balloon;
	private Image balloonImage;
	/**
	 * Read by the scene thread at the start of each pass; while it is true, that pass does no
	 * scene work.
	 */
	boolean paused;
	/**
	 * Obstacles added by spawnLevel, moved by movePillows, and enabled and given images by the
	 * scene thread.
	 */
	Vector pillows;
	/**
	 * Clouds from spawnCloud, at most 6.
	 */
	Vector spawnedClouds;
	/**
	 * At most two clouds each side, added by spawnSideCloud.
	 */
	Vector leftSideClouds;
	Vector rightSideClouds;
	/**
	 * None of the spawn methods here add to it; moveClouds and removeOffscreenClouds treat it the
	 * same way as spawnedClouds.
	 */
	Vector clouds;
	/**
	 * Each holds at most one item added through spawnFallingItem.
	 */
	Vector leftSideItems;
	Vector rightSideItems;
	/**
	 * Holds at most one plane added through spawnFallingItem with side 3.
	 */
	Vector fallingPlanes;
	/**
	 * Ice pickups named buz; spawnIceBonus adds one only while the list is empty.
	 */
	Vector iceBonuses;
	/**
	 * Puan, explode and energy pickups from spawnBonus, taken out by removeBonus or
	 * removeOffscreenBonuses.
	 */
	Vector bonuses;

}
