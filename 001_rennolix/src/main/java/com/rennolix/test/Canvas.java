/*
 * Runs the whole game on a 128x160 field that is centred on the screen. The constructor loads
 * images, stacks two background sprites in a LayerManager and starts two one-second timers. run()
 * first blocks on a SoundCheckScreen. It then loops about every 55 ms, polling keys and calling
 * repaint(). paint() is both the frame update and the drawing: intro animation, background
 * scrolling and stage swaps, moving the object lists held by gameProcessor, collisions, scoring
 * and the game-over sequence. Package code shares state through the static fields. paint() sets
 * gameOverPending, and run() turns it into gameOver, which gameOverScreen() then plays out.
 */
package com.rennolix.test;

import com.rennolix.jbf.JBAction;
import com.rennolix.jbf.JBGameCanvas;
import com.rennolix.jbf.JBManager;
import com.rennolix.jbf.util.KeyCodeAdapter;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

/**
 * run() is the game loop thread, and every per-frame state change happens inside paint() when
 * repaint() is served.
 */
public class Canvas extends JBGameCanvas implements Runnable {
	private Midlet midlet;
	/**
	 * Static, so it is shared by every Canvas instance; clearAll() sets it to null, and paint()
	 * then returns early after clearing the screen.
	 */
	private static Character player;
	private GameProcessor gameProcessor;
	private LayerManager layers;
	private BonusBar bonusBar;
	/**
	 * Incremented once per gameplay frame; tests such as frameCount % 4 == 0 slow sprite animation
	 * to every third to sixth frame.
	 */
	static int frameCount;
	/**
	 * Reset to 0 at each background swap and raised by one per engel removed; in stage 5 it
	 * selects the engelKaydir step, and at 50 or more it clears scrollPhase.
	 */
	static int stageCounter;
	/**
	 * Cleared when the player lands on an engel; it gates movement keys, layer scrolling and the
	 * changeBuzPos calls.
	 */
	static boolean canMove;
	static boolean exploding;
	private Random random = new Random();
	/**
	 * levelSeed is redrawn as 2..10 on every engel removal; levelIndex starts at 7 so the first
	 * removal wraps it to 0 and calls initGame, as does every eighth removal after that.
	 */
	private int levelSeed, levelIndex;
	private Sprite bgSprite1, bgSprite2, startSprite;
	/**
	 * Each flag is set once, so each of the four background swaps happens once and only after the
	 * previous one.
	 */
	private boolean stage1Done, stage2Done, stage3Done, stage4Done, endReached;
	private Image bgImage1, bgImage2, superJumpImage, startImage, explodeImage;
	/**
	 * Set to 1 by the first and third swaps; once reachedTop is set, layers creep downward only
	 * while it is 0.
	 */
	private int scrollPhase;
	/**
	 * 0 before the first swap, 1 to 4 after each swap, and 5 once the final background reaches y
	 * 0.
	 */
	static int stage;
	/**
	 * Used as the y offset when painting the layers; the jump key sets it to 3, exploding flips
	 * its sign each frame, and it drops to 0 whenever player.speed is below 20.
	 */
	private int shakeOffset;
	/**
	 * scrollPending is set in a rising frame and consumed in the next paint; reachedTop is set
	 * once startSprite has scrolled to y 160 or more.
	 */
	private boolean scrollPending, reachedTop, gameOverStarted;
	private Image digitImages[];
	private int score;
	private String scoreText;
	private int scrollDistance;
	/**
	 * Both are negated every frame, so each ice bonus is shaken by alternating +1 and -1.
	 */
	private int shakeDx, shakeDy;
	private Timer secondTimer, animTimer;
	/**
	 * introCountdown stages the intro: 4 shows octopusSprite1, 1 or less animates it, and 0 starts
	 * gameplay. freezeCountdown is reset to 6 by an ice bonus and drawn while frozen.
	 */
	int introCountdown = 8, freezeCountdown = 6;
	private boolean launched;
	/**
	 * While true, engels stop moving and step through their frames up to 5, and the extra
	 * changeBuzPos(1) call is skipped.
	 */
	static boolean frozen;
	private static boolean gameOver;
	private boolean gameOverPending;
	private boolean paused;
	/**
	 * Ranges 0..5; energy bonuses raise it while not exploding, and the jump key spends all of it
	 * at once.
	 */
	static int energy = 0;
	private int lastBonusY = 0, lastBonusX = 0;
	private boolean bonusPending;
	private final Image smallDigitImages[];
	private int lastBonusPoints;
	/**
	 * Holds BonusPuan entries; bonusTaken() draws them and checkTime() drops each one about 1000
	 * ms after it was created.
	 */
	private final Vector bonusPopups;
	/**
	 * introDone is set by run() after the sound check, and paint() draws only black until then.
	 * barAnimating runs the bar from frame 6 until it wraps to 0.
	 */
	private boolean introDone, explodeActive, barAnimating;
	/**
	 * Set by a mine hit; paint() then draws the game-over texts, and the confirm key submits the
	 * score.
	 */
	static boolean dead;

	private Image dogImage, octopusImage1, octopusImage2, flyImage;
	private Sprite dogSprite, flySprite, octopusSprite1, octopusSprite2;
	private boolean octopusShown, dogTurned;
	private Image gameOverImage, scoreLabel, continueLabel, scoreImage;
	/**
	 * swayDirection is set to 1 by run() when the game ends and alternates sign on each shake
	 * step; swayCount counts those steps up to 15.
	 */
	private int swayDirection, swayCount=0;

	/**
	 * Throws IOException if any image resource fails to load. The two backgrounds start above the
	 * 160-pixel field, at -160 and -320, and scroll down into view as the player rises.
	 */
	public Canvas(Midlet midlet) throws IOException {
		gameOverImage = Image.createImage("/img/game_over.png");
		scoreLabel = JBManager.getInstance().getTextImage(" Your Score :",
				"space_shadow");
		continueLabel = JBManager.getInstance().getTextImage(" Continue ",
				"tombique");

		this.midlet = midlet;
		// The adapter is given this canvas before keyPressed() starts mapping codes through it.
		KeyCodeAdapter.getInstance().setCanvas(this);
		this.setFullScreenMode(true);

		flyImage = Image.createImage("/img/havada1.png");
		// The player shares flyImage with flySprite and stays hidden until startSprite has moved
		// to y 10 or more.
		player = new Character(flyImage, 28, -50);
		gameProcessor = new GameProcessor();
		gameProcessor.initGame(1);
		layers = new LayerManager();

		bgImage1 = Image.createImage("/img/arkpln_gunduz2.png");
		bgImage2 = Image.createImage("/img/arkpln_gunduz.png");
		superJumpImage = Image.createImage("/img/super_jump2.png");
		startImage = Image.createImage("/img/baslangic.png");
		explodeImage = Image.createImage("/img/Bonus/explodeBonus2.png");

		digitImages = new Image[10];
		smallDigitImages = new Image[10];
		// Indexed by value, so digitImages[d] is the image for digit d; drawPuan() and
		// bonusTaken() rely on this when they parse each character.
		for (int i = 9; i >= 0; i--) {
			digitImages[i] = JBManager.getInstance().getTextImage(
					Integer.toString(i), "10x10");
		}
		for (int i = 9; i >= 0; i--) {
			smallDigitImages[i] = JBManager.getInstance().getTextImage(
					Integer.toString(i), "10x10");
		}

		bgSprite1 = new Sprite(bgImage1);
		bgSprite2 = new Sprite(bgImage2);
		startSprite = new Sprite(startImage);
		startSprite.setPosition(0, 0);
		// Layer 0 starts as bgSprite1, directly above the field, with bgSprite2 above it; the
		// stage checks in paint() read layers by index.
		bgSprite1.setPosition(0, -160);
		bgSprite2.setPosition(0, -320);
		layers.append(bgSprite1);
		layers.append(bgSprite2);

		levelIndex = 7;
		frameCount = 0;
		stageCounter = 0;
		canMove = true;
		stage1Done = false;
		stage2Done = false;
		stage3Done = false;
		stage4Done = false;
		endReached = false;
		exploding = false;
		scrollPhase = 0;
		stage = 0;
		shakeOffset = 0;
		scrollDistance = 0;
		swayDirection=0;
		shakeDx = 1;
		shakeDy = 1;
		reachedTop = false;
		this.score = 0;
		launched = false;
		energy = 0;

		player.setVisible(false);

		secondTimer = new Timer();
		animTimer = new Timer();
		// Both tasks receive this canvas and fire every 1000 ms from the start.
		secondTimer.schedule(new TimeCalculator(this), 0, 1000);
		animTimer.schedule(new AnimationTimer(this), 0, 1000);
		frozen = false;
		gameOver = false;
		gameOverStarted = false;
		gameOverPending = false;
		paused = false;

		bonusBar = new BonusBar();
		bonusPending = false;
		bonusPopups = new Vector();
		introDone = false;
		explodeActive = false;
		barAnimating = false;
		dead = false;

		dogImage = Image.createImage("/img/giris/kopekbaligi.png");
		// The strip is cut into four equal frames. The sprite starts fully off the left edge at x
		// -128 and moves right 7 px per frame during the intro.
		dogSprite = new Sprite(dogImage, dogImage.getWidth() / 4, dogImage
				.getHeight());
		dogSprite.setPosition(-128, 89);
		dogSprite.setTransform(Sprite.TRANS_MIRROR);
		// Starts just past the right edge at x 138 and moves left 6 px per frame.
		flySprite = new Sprite(flyImage, flyImage.getWidth() / 4, flyImage
				.getHeight());
		flySprite.setPosition(138, 112);
		flySprite.setTransform(Sprite.TRANS_ROT270);
		octopusImage1 = Image.createImage("/img/giris/ahtapot1.png");
		octopusImage2 = Image.createImage("/img/giris/ahtapot2.png");
		// Five frames; paint() advances this sprite up to frame 4 and then pins it to frame 0.
		octopusSprite1 = new Sprite(octopusImage1,
				octopusImage1.getWidth() / 5, octopusImage1.getHeight());
		octopusSprite2 = new Sprite(octopusImage2);
		octopusSprite1.setPosition(28, 23);
		octopusSprite1.setVisible(false);
		octopusSprite2.setPosition(64, 96);
		octopusSprite2.setVisible(false);
		octopusShown = false;
		dogTurned = false;
	}

	/**
	 * Besides drawing, every call advances game state, so each served repaint() is one game tick.
	 */
	public void paint(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (introDone) {
			g.setColor(0x0, 0x0, 0x0);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
			// Centres the 128x160 field; for example, a 176x208 screen gives an offset of (24,
			// 24), and the clip keeps drawing inside the field.
			g.translate((this.getWidth() - 128) / 2, (this.getHeight() - 160) / 2);
			g.setClip(0, 0, 128, 160);
			if (player == null) {
				return;
			}
			if (player.speed < 20) {
				shakeOffset = 0;
			}
			// Vibration depends on the "M2-vibration" menu setting, and the sign flip makes the
			// fish jitter by the current shakeOffset.
			if (exploding && !gameOver && !dead) {
				if (JBManager.getInstance().menuSettings.get("M2-vibration")
						.equals("ON")) {
					Display.getDisplay(midlet).vibrate(45);
				}
				shakeOffset = -shakeOffset;
				for (int i = 0; i < gameProcessor.leftFish.size(); i++) {
					((Object) gameProcessor.leftFish.elementAt(i)).shake(shakeOffset);
				}
				for (int i = 0; i < gameProcessor.rightFish.size(); i++) {
					((Object) gameProcessor.rightFish.elementAt(i)).shake(shakeOffset);
				}
			}
			shakeDx = -shakeDx;
			shakeDy = -shakeDy;
			for (int i = 0; i < gameProcessor.iceBonuses.size(); i++) {
				((Bonus) gameProcessor.iceBonuses.elementAt(i)).shake(shakeDx, shakeDy);
			}
			for (int i = 0; i < layers.getSize(); i++) {
				layers.paint(g, 0, shakeOffset);
			}

			startSprite.paint(g);

			if (frameCount % 4 == 0) {
				dogSprite.nextFrame();
				flySprite.nextFrame();
			}
			dogSprite.paint(g);
			flySprite.paint(g);
			octopusSprite1.paint(g);
			octopusSprite2.paint(g);
			// The sprites are painted before they move, so each move shows up in the next frame.
			flySprite.move(-6, 0);
			if (!dogTurned)
				dogSprite.move(7, 0);
			else if (!launched)
				dogSprite.move(-1, 0);
			// True once the dog's left edge is more than its own width past x 128. It is then
			// un-mirrored, raised 40 px, and drifts left 1 px per frame until launch.
			if (dogSprite.getX() - dogSprite.getWidth() > 128 && !dogTurned) {
				dogTurned = true;
				dogSprite.setTransform(Sprite.TRANS_NONE);
				dogSprite.setPosition(dogSprite.getX(), dogSprite.getY() - 40);
			}
			// With the 6-px step the fly's x goes 66, 60, 54, so octopusSprite2 is painted for one
			// frame before the next test hides it again.
			if (flySprite.getX() < 63 && !octopusShown) {
				octopusSprite2.setVisible(true);
				flySprite.setVisible(false);
				octopusShown = true;
			}
			if (flySprite.getX() < 55) {
				octopusSprite2.setVisible(false);
			}
			if (introCountdown == 4) {
				octopusSprite1.setVisible(true);
			}
			// After launch the dog moves by player.speed, so it scrolls with the scene.
			if (launched && !gameOver && !dead) {
				octopusSprite1.setVisible(false);
				dogSprite.move(0, player.speed);
			}
			// Advances until frame 4 and then replaces the sequence with the single frame 0, which
			// ends the animation.
			if (introCountdown <= 1) {
				if (octopusSprite1.getFrame() != 4) {
					octopusSprite1.nextFrame();
				} else {
					octopusSprite1.setFrameSequence(new int[] { 0 });
				}
			}
			if (scrollPending) {
				startSprite.move(0, player.speed);
			}
			// A swap fires when layer 0 has scrolled off the bottom. The sprite is reloaded as one
			// frame at -160 and appended again, so the two sprites alternate as layer 0: bg1, bg2,
			// bg1, bg2.
			if (!stage1Done && layers.getLayerAt(0).getY() >= 160) {

				stage = 1;
				scrollPhase = 1;
				stage1Done = true;
				layers.remove(bgSprite1);
				bgImage1 = null;
				try {
					bgImage1 = Image.createImage("/img/arkpln_gecis.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
				bgSprite1.setImage(bgImage1, bgImage1.getWidth(), bgImage1
						.getHeight());
				bgSprite1.setPosition(0, -160);
				layers.append(bgSprite1);
				stageCounter = 0;
			}

			if (stage1Done && !stage2Done
					&& layers.getLayerAt(0).getY() == 159) {
				startSprite.setVisible(false);
				stage = 2;
				stage2Done = true;
				layers.remove(bgSprite2);
				bgImage2 = null;
				try {
					bgImage2 = Image.createImage("/img/arkpln_gece.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
				bgSprite2.setImage(bgImage2, bgImage2.getWidth(), bgImage2
						.getHeight());
				bgSprite2.setPosition(0, -160);
				layers.append(bgSprite2);
				stageCounter = 0;
			}

			// Like the first swap, this one sets scrollPhase to 1, so after reachedTop the scroll
			// waits until stageCounter reaches 50.
			if (stage1Done && stage2Done && !stage3Done
					&& layers.getLayerAt(0).getY() == 160) {
				scrollPhase = 1;
				stage = 3;
				stage3Done = true;
				layers.remove(bgSprite1);
				bgImage1 = null;
				try {
					bgImage1 = Image.createImage("/img/arkpln_gecis2.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
				bgSprite1.setImage(bgImage1, bgImage1.getWidth(), bgImage1
						.getHeight());
				bgSprite1.setPosition(0, -160);
				layers.append(bgSprite1);
				stageCounter = 0;
			}
			// bgSprite2 is placed at -159, one pixel lower than in the other swaps.
			if (stage1Done && stage2Done && stage3Done && !stage4Done
					&& layers.getLayerAt(0).getY() == 159) {
				stage = 4;
				stage4Done = true;
				layers.remove(bgSprite2);
				bgImage2 = null;
				try {
					bgImage2 = Image.createImage("/img/arkpln_uzay.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
				bgSprite2.setImage(bgImage2, bgImage2.getWidth(), bgImage2
						.getHeight());
				bgSprite2.setPosition(0, -159);
				layers.append(bgSprite2);
				stageCounter = 0;
			}

			// After the fourth swap, layer 1 is bgSprite2; once it reaches y 0, endReached stops
			// all layer scrolling.
			if (stage4Done && layers.getLayerAt(1).getY() == 0) {
				stage = 5;
				endReached = true;
			}

			// Before reachedTop, the layers follow player.speed while the player rises in the top
			// half (posY < 80). After it, they creep 1 px per frame while scrollPhase is 0.
			// Clearing the flag means each rising frame scrolls once.
			if (scrollPending && !dead) {
				for (int i = 0; i < layers.getSize(); i++) {
					if (!endReached) {

						if (reachedTop) {
							if (scrollPhase == 0) {
								layers.getLayerAt(i).move(0, 1);
							}
							if (stageCounter >= 50) {
								scrollPhase = 0;
							}
						} else if (player.posY < 80 && player.speed > 0 && canMove) {
							layers.getLayerAt(i).move(0, player.speed);
						}
					}
				}
				scrollPending = false;
			}

			// changeEngelPos only starts once startSprite has scrolled below y 160.
			if (canMove && player.speed > 0 && !dead) {
				gameProcessor.changeBuzPos(player.speed);
				if (startSprite.getY() > 160 && !dead) {
					gameProcessor.changeEngelPos(player.speed);
				}
			}

			if (startSprite.getY() >= 10) {
				player.setVisible(true);
			}

			// Rising in the top half requests a scroll next frame; scrollDistance only grows while
			// it stays below 160.
			if (player.posY < 80 && player.speed > 0 && canMove) {
				if (scrollDistance + player.speed < 160) {
					scrollDistance += player.speed;
				}

				if (startSprite.getY() >= 160) {
					reachedTop = true;
				}

				scrollPending = true;
			}

			if (!frozen && !gameOver && !dead) {
				gameProcessor.changeBuzPos(1);
			}

			// bubbles1 rise a random 1 to 4 px per frame; bubbles2 rise 1 px.
			for (int i = 0; i < gameProcessor.bubbles1.size(); i++) {
				((Sprite) gameProcessor.bubbles1.elementAt(i)).paint(g);
				if (frameCount % 4 == 0) {
					((Sprite) gameProcessor.bubbles1.elementAt(i)).nextFrame();
				}
				((Sprite) gameProcessor.bubbles1.elementAt(i)).move(0, -(random
						.nextInt(4) + 1));
			}
			for (int i = 0; i < gameProcessor.bubbles2.size(); i++) {
				((Sprite) gameProcessor.bubbles2.elementAt(i)).paint(g);
				if (frameCount % 3 == 0) {
					((Sprite) gameProcessor.bubbles2.elementAt(i)).nextFrame();
				}
				((Sprite) gameProcessor.bubbles2.elementAt(i)).move(0, -1);
			}
			// Left fish move right by speedX and right fish move left by it. Mines rise 1 px per
			// frame, and once dead, a mine on frame 4 is hidden. Schools and spare objects sink 1
			// or 2 px.
			if (launched && !gameOver) {
				gameProcessor.octopusSprite.paint(g);
				for (int i = 0; i < gameProcessor.leftFish.size(); i++) {
					((Object) gameProcessor.leftFish.elementAt(i)).paint(g);
					if (frameCount % 4 == 0) {
						((Object) gameProcessor.leftFish.elementAt(i)).nextFrame();
					}
					((Object) gameProcessor.leftFish.elementAt(i)).move(
							((Object) gameProcessor.leftFish.elementAt(i)).speedX, 0);
				}
				for (int i = 0; i < gameProcessor.rightFish.size(); i++) {
					((Object) gameProcessor.rightFish.elementAt(i)).paint(g);
					if (frameCount % 4 == 0) {
						((Object) gameProcessor.rightFish.elementAt(i)).nextFrame();
					}
					((Object) gameProcessor.rightFish.elementAt(i)).move(
							-((Object) gameProcessor.rightFish.elementAt(i)).speedX, 0);
				}
				for (int i = 0; i < gameProcessor.mines.size(); i++) {
					((Sprite) gameProcessor.mines.elementAt(i)).paint(g);
					if (frameCount % 6 == 0) {
						((Sprite) gameProcessor.mines.elementAt(i)).nextFrame();
					}
					if (dead
							&& ((Sprite) gameProcessor.mines.elementAt(i))
									.getFrame() == 4) {
						((Sprite) gameProcessor.mines.elementAt(i))
								.setVisible(false);
					}

					((Sprite) gameProcessor.mines.elementAt(i)).move(0, -1);
				}
				for (int i = 0; i < gameProcessor.schools.size(); i++) {
					((Sprite) gameProcessor.schools.elementAt(i)).paint(g);
					if (frameCount % 4 == 0) {
						((Sprite) gameProcessor.schools.elementAt(i)).nextFrame();
					}
					if (launched) {
						((Sprite) gameProcessor.schools.elementAt(i)).move(0, random
								.nextInt(2) + 1);
					}
				}
				for (int i = 0; i < gameProcessor.spareObjects.size(); i++) {
					((Sprite) gameProcessor.spareObjects.elementAt(i)).paint(g);
					if (frameCount % 5 == 0) {
						((Sprite) gameProcessor.spareObjects.elementAt(i)).nextFrame();
					}
					if (launched) {
						((Sprite) gameProcessor.spareObjects.elementAt(i)).move(0, random
								.nextInt(2) + 1);
					}
				}
			}
			// While not frozen, a dead "kirilan" engel steps to frame 2 every fourth frame and is
			// then hidden. While frozen, every engel steps every sixth frame until frame 5.
			for (int i = 0; i < gameProcessor.engels.size(); i++) {
				if (!frozen) {
					((Engel) gameProcessor.engels.elementAt(i)).moveEngel();
					if (((Engel) gameProcessor.engels.elementAt(i)).getType().equals(
							"kirilan")
							&& ((Engel) gameProcessor.engels.elementAt(i)).dead) {
						if (frameCount % 4 == 0) {
							if (((Engel) gameProcessor.engels.elementAt(i))
									.getFrame() < 2) {
								((Engel) gameProcessor.engels.elementAt(i))
										.nextFrame();
							} else {
								((Engel) gameProcessor.engels.elementAt(i))
										.setVisible(false);
							}
						}
					}
				} else {
					if (frameCount % 6 == 0
							&& ((Engel) gameProcessor.engels.elementAt(i))
									.getFrame() < 5) {
						((Engel) gameProcessor.engels.elementAt(i)).nextFrame();
					}
				}
				((Engel) gameProcessor.engels.elementAt(i)).paint(g);
			}
			for (int i = 0; i < gameProcessor.bonuses.size(); i++) {
				((Bonus) gameProcessor.bonuses.elementAt(i)).paint(g);
				// explodeActive ends when a collected explode bonus shows frame 2.
				if (((Bonus) gameProcessor.bonuses.elementAt(i)).getType().equals(
						"explode")
						&& explodeActive
						&& ((Bonus) gameProcessor.bonuses.elementAt(i)).getFrame() == 2) {
					explodeActive = false;
				}
				if (frameCount % 5 == 0) {
					((Bonus) gameProcessor.bonuses.elementAt(i)).nextFrame();
				}
			}
			for (int i = 0; i < gameProcessor.iceBonuses.size(); i++) {
				((Bonus) gameProcessor.iceBonuses.elementAt(i)).paint(g);
			}
			drawBar(g);

			// Jumping, scrolling of obstacles, collisions and scoring run only while introCountdown is 0.
			// Values 4 and 1 above only drive the octopus intro.
			if (introCountdown == 0) {
				// The first frame with introCountdown at 0 launches the player once with
				// crashNexplode(40).
				if (!launched && !gameOver) {
					launched = true;
					player.crashNexplode(40);
				}
				drawPuan(g);
				try {
					gameProcessor.deleteObject();
					gameProcessor.deleteBuz();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Each pass tests firstElement rather than element i, so several leading engels
				// below y 160 can go in one frame. Each removal gives 5 points and one
				// stageCounter step; the size check keeps firstElement from running on an empty
				// Vector.
				for (int i = 0; i < gameProcessor.engels.size(); i++) {
					if (((Engel) gameProcessor.engels.firstElement()).y > 160) {
						levelSeed = random.nextInt(9) + 2;
						levelIndex++;
						levelIndex %= 8;
						if (levelIndex == 0) {
							try {
								gameProcessor.initGame(levelSeed);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						try {
							gameProcessor.deleteEngel();
							stageCounter++;
							score += 5;
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// The step is 1, except in stage 5, where more than 200 removals give 2 and more
				// than 300 give 3.
				if (!frozen) {
					if (stage == 5 && stageCounter > 300 && !dead) {
						gameProcessor.engelKaydir(3);
					} else if (stage == 5 && stageCounter > 200 && !dead) {
						gameProcessor.engelKaydir(2);
					} else if (!dead) {
						gameProcessor.engelKaydir(1);
					}
				}
				// Landing is tested with a 2-px strip along the player's bottom edge, inset 5 px
				// on each side, and only while speed is negative.
				player.defineCollisionRectangle(5, player.getHeight() - 1,
						player.getWidth() - 10, 2);
				for (int i = 0; i < gameProcessor.engels.size(); i++) {
					if (player.collidesWith((Engel) gameProcessor.engels.elementAt(i), false) && player.speed < 0) {

						canMove = false;
						((Engel) gameProcessor.engels.elementAt(i)).dead = true;
						// The player's bottom is set to the engel's top y, and the engel's
						// jumpPower is passed to crashNexplode.
						player.posY = ((Engel) gameProcessor.engels.elementAt(i)).y
								- player.getHeight();
						player.crashNexplode(((Engel) gameProcessor.engels
								.elementAt(i)).jumpPower);
					}
				}
				// Bonuses and mines use the full sprite rectangle.
				if (!gameOver) {
					player.defineCollisionRectangle(0, 0, player.getWidth(),
							player.getHeight());
					for (int i = 0; i < gameProcessor.iceBonuses.size(); i++) {
						if (player.collidesWith((Bonus) gameProcessor.iceBonuses
								.elementAt(i), true)) {
							frozen = true;
							freezeCountdown = 6;
							((Bonus) gameProcessor.iceBonuses.elementAt(i))
									.setVisible(false);
							try {
								gameProcessor
										.deleteBonus(
												(Bonus) gameProcessor.iceBonuses
														.elementAt(i), "buz");
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					// An explode bonus only works while not exploding: it switches to a 3-frame
					// image and gives the player the 10-frame superJumpImage. Puan and energy
					// bonuses add getPuan() to score, and energy raises the bar, capped at 5.
					for (int i = 0; i < gameProcessor.bonuses.size(); i++) {
						if (player.collidesWith((Bonus) gameProcessor.bonuses
								.elementAt(i), true)) {
							if (((Bonus) gameProcessor.bonuses.elementAt(i))
									.getType().equals("explode")) {

								if (!exploding) {

									((Bonus) gameProcessor.bonuses.elementAt(i))
											.setImage(explodeImage,
													explodeImage.getWidth() / 3,
													explodeImage.getHeight());
									exploding = true;
									explodeActive = true;
									player
											.setImage(superJumpImage,
													superJumpImage.getWidth()
															/ 10,
													superJumpImage.getHeight());
									player.crashNexplode(20);
								}
							} else if (((Bonus) gameProcessor.bonuses.elementAt(i))
									.getType().equals("puan")) {
								score += ((Bonus) gameProcessor.bonuses.elementAt(i))
										.getPuan();
							} else if (((Bonus) gameProcessor.bonuses.elementAt(i))
									.getType().equals("energy")) {
								score += ((Bonus) gameProcessor.bonuses.elementAt(i))
										.getPuan();
								if (!exploding) {
									if (energy < 5)
										energy++;
									bonusBar.getBarSprite().setFrame(energy);
									bonusBar.setValue(energy);
								}
							}
							// Only puan and energy bonuses are hidden, turned into a popup and
							// deleted; explode bonuses stay in the list.
							try {
								if (((Bonus) gameProcessor.bonuses.elementAt(i))
										.getType().equals("puan")) {
									((Bonus) gameProcessor.bonuses.elementAt(i))
											.setVisible(false);
									bonusPending = true;
									lastBonusY = ((Bonus) gameProcessor.bonuses
											.elementAt(i)).getY();
									lastBonusX = ((Bonus) gameProcessor.bonuses
											.elementAt(i)).getX();
									lastBonusPoints = ((Bonus) gameProcessor.bonuses
											.elementAt(i)).getPuan();
									bonusPopups.addElement(new BonusPuan(
											lastBonusX, lastBonusY,
											lastBonusPoints));
									gameProcessor.deleteBonus(
											(Bonus) gameProcessor.bonuses
													.elementAt(i), "puan");
								} else if (((Bonus) gameProcessor.bonuses
										.elementAt(i)).getType()
										.equals("energy")) {
									((Bonus) gameProcessor.bonuses.elementAt(i))
											.setVisible(false);
									bonusPending = true;
									lastBonusY = ((Bonus) gameProcessor.bonuses
											.elementAt(i)).getY();
									lastBonusX = ((Bonus) gameProcessor.bonuses
											.elementAt(i)).getX();
									lastBonusPoints = ((Bonus) gameProcessor.bonuses
											.elementAt(i)).getPuan();
									bonusPopups.addElement(new BonusPuan(
											lastBonusX, lastBonusY,
											lastBonusPoints));
									gameProcessor.deleteBonus(
											(Bonus) gameProcessor.bonuses
													.elementAt(i), "energy");
								}
							} catch (IOException e) {
								e.printStackTrace();
							}

						}
					}
					if (!gameOver) {
						player.defineCollisionRectangle(0, 0,
								player.getWidth(), player.getHeight());
						for (int i = 0; i < gameProcessor.mines.size(); i++) {
							// A hit swaps the mine to hazardHitImage as 5 frames from frame 0,
							// vibrates for 400 ms whatever the menu setting, and sets dead.
							if (player.collidesWith((Sprite) gameProcessor.mines
									.elementAt(i), true)) {

								((Sprite) gameProcessor.mines.elementAt(i))
										.setImage(
												gameProcessor.hazardHitImage,
												gameProcessor.hazardHitImage.getWidth() / 5,
												gameProcessor.hazardHitImage.getHeight());
								((Sprite) gameProcessor.mines.elementAt(i))
										.setFrame(0);
								Display.getDisplay(midlet).vibrate(400);
								dead = true;
							}
						}
						// While dead, the player is lifted 10 px every frame.
						if (dead) {
							player.posY = player.posY - 10;
							player.setPosition(player.posX, player.posY);
						}
					}
				}
				try {
					if (!gameOver)
						player.jump();
					// Falling to y 160 or below hides the player and shows startSprite, and run()
					// turns gameOverPending into gameOver.
					if (player.posY >= 160 && !gameOver) {
						gameOverPending = true;
						player.setVisible(false);
						startSprite.setVisible(true);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				// Called every frame; it does nothing until gameOver is set.
				gameOverScreen();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Popups and then the player are drawn last, so they appear on top of the world.
			bonusTaken(g);
			if (player != null) {
				player.setPosition(player.posX, player.posY);
				player.paint(g);
			}

			// getY() here is the position just set from posY this frame.
			if (!gameOver && player.getY() < 80 && player.speed > 0 && !dead) {
				gameProcessor.changeobjectPos(1);
			}
			checkTime();
			frameCount++;
		}
		// Each image is centred on x 64. The score image is rebuilt from the current score every
		// frame.
		if (dead) {
			// Each image is centered on x = 64.
			g.drawImage(gameOverImage, 128 / 2, 30, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(scoreLabel, 128 / 2, 65, Graphics.HCENTER | Graphics.VCENTER);
			scoreText = "" + score;
			scoreImage = JBManager.getInstance().getTextImage(scoreText,
					"10x10");
			g.drawImage(scoreImage, 128 / 2, 80, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(continueLabel, 128 / 2, 150, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	/**
	 * While gameOver is set, all object lists are emptied every frame. First the player sinks 8 px
	 * per frame, and the dog slides left from past the right edge; once the dog is left of x 35,
	 * startSprite is jolted with a vibration on each frame until 15 steps. Then the player rises 2
	 * px per frame with a new image until it passes y -30.
	 */
	public void gameOverScreen() throws IOException {
		if (gameOver) {
			gameProcessor.engels.removeAllElements();
			gameProcessor.leftFish.removeAllElements();
			gameProcessor.bonuses.removeAllElements();
			gameProcessor.rightFish.removeAllElements();
			gameProcessor.iceBonuses.removeAllElements();
			gameProcessor.mines.removeAllElements();
			gameProcessor.schools.removeAllElements();
			gameProcessor.spareObjects.removeAllElements();

			if (!gameOverStarted) {
				startSprite.setPosition(0, 0);
				player.setVisible(true);
				dogSprite.setVisible(true);
				// With speed -8, posY - speed adds 8, so the player sinks 8 px per frame until
				// posY reaches 160.
				player.speed = -8;
				if (player.posY < 160) {
					player.posY = player.posY - player.speed;
					if (player.getY() > 18) {
						player.setVisible(false);
					}
				}
				dogSprite.move(-5, 0);
				if (dogSprite.getX() < 128 / 2 - 5) {
					dogSprite.setVisible(false);
					if (swayCount < 15 && dogSprite.getX() < 35) {
						swayDirection = -swayDirection;

						startSprite.move(0, swayDirection);
						Display.getDisplay(midlet).vibrate(45);
						swayCount++;
					}
				}
			}
			// swayCount is exactly 15 only once, because it is then raised to 16, so the image
			// loads once.
			if (swayCount == 15) {
				gameOverStarted = true;
				Image overImage = Image.createImage("/img/ahOver.png");
				player.setImage(overImage, overImage.getWidth() / 4,
						overImage.getHeight());
				player.setPosition(28, 63);
				player.posX = 28;
				player.posY = 48;
				player.setVisible(true);
				swayCount++;
			}
			if (gameOverStarted) {
				if (frameCount % 4 == 0) {
					player.nextFrame();
				}
				player.posY = player.posY - 2;
				// The player is shown only above y 20, and passing y -30 ends the game through the
				// score submission.
				if (player.getY() < 20) {
					player.setVisible(true);
				} else {
					player.setVisible(false);
				}
				if (player.getY() < -30) {
					initializeSubmitScoreScreen();
				}
			}
		}
	}

	/**
	 * Each popup's points are drawn digit by digit from its x, moving right by each digit's width.
	 * changePos gets 1 for the first digit and 0 for the others. A negative value would make
	 * parseInt throw on the '-'.
	 */
	public void bonusTaken(Graphics g) {
		if (!gameOver && bonusPending) {
			for (int i = 0; i < bonusPopups.size(); i++) {
				String temp = "" + ((BonusPuan) bonusPopups.elementAt(i)).points;
				int tempX = ((BonusPuan) bonusPopups.elementAt(i)).x;
				for (int j = 0; j < temp.length(); j++) {
					int index = Integer.parseInt(temp.substring(j, j + 1));
					g.drawImage(smallDigitImages[index], tempX,
							((BonusPuan) bonusPopups.elementAt(i)).changePos(j == 0 ? 1 : 0),
							Graphics.TOP | Graphics.LEFT);
					tempX += smallDigitImages[index].getWidth();
				}
			}
		}
	}

	/**
	 * Walks backwards so that removeElementAt does not shift entries not yet visited.
	 */
	public void checkTime() {
		long currentTime = System.currentTimeMillis();
		for (int i = bonusPopups.size() - 1; i >= 0; i--) {
			if ((currentTime - ((BonusPuan) bonusPopups.elementAt(i)).createdTime) > 1000) {
				bonusPopups.removeElementAt(i);
			}
		}
	}

	/**
	 * Key codes are compared after adoptKeyCode has mapped them.
	 */
	protected void keyPressed(int keyCode) {
		keyCode = KeyCodeAdapter.getInstance().adoptKeyCode(keyCode);
		// jump / confirm keys
		if (keyCode == 225 || keyCode == 205) {

			// The whole energy store is spent in one press, with power 10 × energy + 10; for
			// example, energy 3 passes 40. Each branch resets energy to 0, so the lower tests
			// after it fail and only one branch runs. The bar restarts at frame 6.
			if (canMove && launched && !gameOver) {
				shakeOffset = 3;
				if (energy == 5) {
					exploding = true;
					barAnimating = true;
					player.setImage(superJumpImage,
							superJumpImage.getWidth() / 10, superJumpImage
									.getHeight());
					player.crashNexplode(60);
					bonusBar.getBarSprite().setFrame(6);
					energy = 0;
				}
				if (energy == 4) {
					exploding = true;
					barAnimating = true;
					player.setImage(superJumpImage,
							superJumpImage.getWidth() / 10, superJumpImage
									.getHeight());
					player.crashNexplode(50);
					bonusBar.getBarSprite().setFrame(6);
					energy = 0;
				}
				if (energy == 3) {
					exploding = true;
					barAnimating = true;
					player.setImage(superJumpImage,
							superJumpImage.getWidth() / 10, superJumpImage
									.getHeight());
					player.crashNexplode(40);
					bonusBar.getBarSprite().setFrame(6);
					energy = 0;
				}
				if (energy == 2) {
					exploding = true;
					barAnimating = true;
					player.setImage(superJumpImage,
							superJumpImage.getWidth() / 10, superJumpImage
									.getHeight());
					player.crashNexplode(30);
					bonusBar.getBarSprite().setFrame(6);
					energy = 0;
				}
				if (energy == 1) {
					exploding = true;
					barAnimating = true;
					player.setImage(superJumpImage,
							superJumpImage.getWidth() / 10, superJumpImage
									.getHeight());
					player.crashNexplode(20);
					bonusBar.getBarSprite().setFrame(6);
					energy = 0;
				}
			}
			// Once dead, the confirm key ends the game straight away.
			if (dead) {
				initializeSubmitScoreScreen();
			}
		}
		// soft keys
		if (keyCode == -201 || keyCode == -202) {
			midlet.openPauseMenu();
		}
		// left
		if (keyCode == 223 && player.posX > 0 && canMove && !gameOver) {
			try {
				player.moveLeft(2);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// right
		if (keyCode == 224
				&& player.posX + player.getWidth() < 128 && canMove
				&& !gameOver) {
			try {
				player.moveRight(2);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A paused canvas stops polling keys and calling repaint() in run().
	 */
	public void pause() {
		this.paused = true;
		gameProcessor.pause();
	}

	public void resume() {
		this.paused = false;
		gameProcessor.paused = false;
	}

	/**
	 * Drawn only after launch while alive; when animating, it steps every fourth frame from 6
	 * until nextFrame() wraps it to 0.
	 */
	public void drawBar(Graphics g) {
		if (!dead && !gameOver && launched) {
			bonusBar.setVisible(true);
			if (barAnimating) {
				if (frameCount % 4 == 0) {
					if (bonusBar.getBarSprite().getFrame() != 0) {
						bonusBar.getBarSprite().nextFrame();
						if (bonusBar.getBarSprite().getFrame() == 0) {

							barAnimating = false;
						}
					}
				}
			}
			bonusBar.paint(g);
		}
	}

	/**
	 * The score is drawn from x 96 at y 2, one digit image per character; for example, 125 draws
	 * 1, 2 and 5, each placed after the width of the one before.
	 */
	public void drawPuan(Graphics g) {
		if (!dead) {
			int tempX = 96;
			scoreText = "" + score;
			for (int i = 0; i < scoreText.length(); i++) {
				int index = Integer.parseInt(scoreText.substring(i, i + 1));
				g.drawImage(digitImages[index], tempX, 2, Graphics.TOP
						| Graphics.LEFT);
				tempX += digitImages[index].getWidth();
			}
			// The freeze countdown is drawn at the top left the same way.
			if (frozen && !gameOver) {
				tempX = 8;
				scoreText = "" + freezeCountdown;
				for (int i = 0; i < scoreText.length(); i++) {
					int index = Integer.parseInt(scoreText.substring(i, i + 1));
					g.drawImage(digitImages[index], tempX, 2, Graphics.TOP
							| Graphics.LEFT);
					tempX += digitImages[index].getWidth();
				}
			}
		}
	}

	/**
	 * The 250 ms sleep is longer than one 55 ms pause of the run() loop, and only after it are
	 * gameProcessor and player set to null.
	 */
	public void clearAll() {
		secondTimer.cancel();
		animTimer.cancel();
		player.timer.cancel();
		running = false;
		gameProcessor.running = false;
		try {
			Thread.sleep(250);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		gameProcessor = null;
		player = null;
		stage = 0;
	}

	/**
	 * The last score is always saved. The top score is replaced when it is lower or when reading
	 * or parsing it throws. Then the score is reset, the saved level and score are removed, and
	 * the game is destroyed.
	 */
	public void initializeSubmitScoreScreen() {
		JBManager.getInstance().gameSettings.putAndSave("score:mylast", Integer
				.toString(score));
		try {
			if (Integer.parseInt(JBManager.getInstance().gameSettings
					.get("score:mytop")) < score) {
				JBManager.getInstance().gameSettings.putAndSave("score:mytop",
						Integer.toString(score));
			}
		} catch (Exception e) {
			JBManager.getInstance().gameSettings.putAndSave("score:mytop",
					Integer.toString(score));
		}

		score = 0;
		JBManager.getInstance().gameSettings.remove("lastLevel");
		JBManager.getInstance().gameSettings.remove("lastScore");
		midlet.openPauseMenu();
		JBManager.getInstance().addAction(new JBAction(this, "TOP:T0"));
		midlet.destroyGame("self_destroy");
	}

	/**
	 * introDone is set only if the sound check screen completes without IOException; otherwise
	 * paint() keeps drawing black.
	 */
	public void run() {
		try {
			SoundCheckScreen scs = new SoundCheckScreen(midlet);
			scs.show();
			Display.getDisplay(midlet).setCurrent(scs);
			scs.joinThread();
			introDone = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		Display.getDisplay(midlet).setCurrent(this);
		while (running) {
			if (!paused) {
				if (getKeyStates() != 0) {
					try {
						int keyStates = getKeyStates();
						// Left takes priority over right when both are held.
						if ((keyStates & Canvas.LEFT_PRESSED) != 0) {
							if (player.posX > 0 && canMove && !gameOver) {
								player.moveLeft(2);
							}
						} else if ((keyStates & Canvas.RIGHT_PRESSED) != 0
								|| keyStates == Canvas.RIGHT) {
							if (player.posX + player.getWidth() < 128
									&& canMove && !gameOver) {
								player.moveRight(2);
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				repaint();
				// gameOver is set on this thread after the paint that requested it. The dog is
				// then placed just past the right edge and the player above the field for the
				// ending sequence.
				if (gameOverPending) {
					gameOver = true;
					gameOverPending = false;

					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					player.posX = 27;
					player.posY = -20;
					dogSprite.setPosition(128 + dogSprite.getWidth(), 89);
					swayDirection = 1;
				}
			}
			try {
				Thread.sleep(55);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Gives package code read access to the private introDone flag.
	 */
	static boolean isIntroDone(Canvas c) {
		return c.introDone;
	}

}
