/*
 * Runs a vertical-scrolling arcade game in which a 240x320 play area is centred on the screen and
 * drawn each frame. run() first shows a SoundCheckScreen and waits for it, then loops every 45 ms:
 * it polls held keys, calls repaint() and turns the finishing flag into gameOver. paint() draws
 * the frame and also runs the game logic. It scrolls two recycled background sprites through
 * stages 1 to 5, moves the obstacles, fish, mines and bonuses kept in GameProcessor's vectors,
 * tests collisions and adds to the score. Two one-second timers count down the intro and the
 * frozen period on their own threads, writing fields that paint() reads. Once gameOver is set,
 * gameOverScreen() plays the ending each frame and then hands over to
 * initializeSubmitScoreScreen().
 */
package com.rennolix.test;

import com.rennolix.jbf.JBAction;
import com.rennolix.jbf.JBGameCanvas;
import com.rennolix.jbf.JBManager;
import com.rennolix.jbf.util.KeyCodeAdapter;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

/**
 * Nothing in this class starts the thread that executes run(). The static fields below are reset
 * in the constructor, so each new Canvas starts from stage 0 with no energy.
 */
public class Canvas extends JBGameCanvas implements Runnable {
	private Midlet midlet;
	/**
	 * Set in the constructor and nulled by clearAll(); paint() returns early when it is null.
	 */
	private static Character player;
	private GameProcessor gameProcessor;
	private LayerManager layers;
	private BonusBar bonusBar;
	private Random random = new Random();
	/**
	 * Random value from 2 to 10 (nextInt(9) + 2), passed to initGame when spawnIndex wraps to 0.
	 */
	private int levelSeed;
	/**
	 * Starts at 7, so the first recycled obstacle gives (7 + 1) % 8 = 0 and calls initGame at
	 * once; after that every eighth recycle does.
	 */
	private int spawnIndex;
	/**
	 * frameCount rises once per painted frame after the intro and paces animations by modulo
	 * (every 3rd to 6th frame). stageCounter is reset at each background transition and raised
	 * once per recycled obstacle.
	 */
	static int frameCount, stageCounter;
	/**
	 * Cleared when the player lands on an obstacle; it gates scrolling, sideways moves and the
	 * jump keys.
	 */
	static boolean canMove;
	private Sprite background1, background2, startSprite;
	/**
	 * Each transition flag is set once, in the order 1 to 4, and a later transition only fires if
	 * all the earlier ones are set.
	 */
	private boolean transition1Started, transition2Started, transition3Started,
			transition4Started, spaceReached;
	private Image bgImage1, bgImage2, superJumpImage, startImage, explodeImage;
	/**
	 * 0 lets the backgrounds rise 1 px per frame in ascending mode; 1 holds them still until
	 * stageCounter reaches 50.
	 */
	private int scrollState;
	static int stage;
	/**
	 * Vertical offset given to layers.paint. It is 3 after a jump key and 0 once speed drops below
	 * 20, and it flips sign while exploding.
	 */
	private int shakeOffset;
	/**
	 * scrollPending is set during one paint and consumed in the next one. ascending is set once
	 * startSprite has moved down to y 320, and from then on the backgrounds rise 1 px at a time.
	 */
	private boolean scrollPending, ascending, gameOverStarted;
	/**
	 * Indexed by digit value 0 to 9 and used by drawPuan. scoreDigitImages uses a second font for
	 * the bonus popups.
	 */
	private Image digitImages[];
	private int score;
	private String scoreText;
	private int scrollAccum;
	/**
	 * Both start at 1 and change sign every frame, so each buz bonus jitters back and forth by one
	 * step.
	 */
	private int shakeX, shakeY;
	private Timer timer1, timer2;
	/**
	 * Seconds left before play starts. At 4 the top octopus appears, at 1 or less it animates, and
	 * at 0 the game starts.
	 */
	int introCountdown = 8;
	int freezeCountdown = 6;
	private boolean started;
	/**
	 * Written by the timer2 thread and by paint(). While it is true, obstacles stop moving and
	 * play their frozen frames.
	 */
	static boolean frozen;
	private static boolean gameOver;
	/**
	 * finishing is set by paint() when the player falls to y 320, and run() then turns it into
	 * gameOver. While paused is true, run() skips key polling and repaint.
	 */
	private boolean finishing, paused;
	/**
	 * Ranges from 0 to 5. Energy bonuses raise it and a jump key spends all of it.
	 */
	static int energy = 0;
	private int bonusY = 0, bonusX = 0;
	private boolean bonusTakenFlag;
	private final Image[] scoreDigitImages;
	private int bonusValue;
	/**
	 * Holds BonusPuan entries for on-screen point popups; checkTime removes each one about a
	 * second after it was created.
	 */
	private final Vector bonusPopups;
	/**
	 * explodeActive is cleared when an explode bonus reaches frame 2. barAnimating lets drawBar
	 * step the bar from frame 6 back round to 0.
	 */
	private boolean introDone, explodeActive, barAnimating;
	/**
	 * Both are static. exploding makes the fish shake and blocks energy gain and new explode
	 * pickups. dead stops scrolling and shows the score overlay.
	 */
	static boolean exploding, dead;
	private Image fishImage, octopusImage1, octopusImage2, playerImage,
			gameOverImage, scoreLabelImage, continueImage, scoreImage;
	private Sprite dogSprite, planeSprite, octopusSprite1, octopusSprite2;
	/**
	 * octopusShown makes the lower octopus appear only once. dogTurned records the single turn of
	 * dogSprite at the right edge.
	 */
	private boolean octopusShown, dogTurned;

	/**
	 * Loads every image up front, so I/O failures surface as the IOException of the constructor.
	 * It then resets all static state and starts both timers.
	 */
	public Canvas(Midlet midlet) throws IOException {
		gameOverImage = Image.createImage("/img/game_over.png");
		scoreLabelImage = JBManager.getInstance().getTextImage(" Your Score :",
				"space_shadow");
		continueImage = JBManager.getInstance().getTextImage(" Continue ",
				"tombique");
		this.midlet = midlet;
		KeyCodeAdapter.getInstance().setCanvas(this);
		setFullScreenMode(true);
		playerImage = Image.createImage("/img/havada1.png");
		// Starts above the visible area at (57, -100) and stays hidden until startSprite has moved
		// down to y 10.
		player = new Character(playerImage, 57, -100);
		gameProcessor = new GameProcessor();
		gameProcessor.initGame(1);
		layers = new LayerManager();
		bgImage1 = Image.createImage("/img/arkpln_gunduz2.png");
		bgImage2 = Image.createImage("/img/arkpln_gunduz.png");
		superJumpImage = Image.createImage("/img/super_jump2.png");
		startImage = Image.createImage("/img/baslangic.png");
		explodeImage = Image.createImage("/img/Bonus/explodeBonus2.png");
		digitImages = new Image[10];
		scoreDigitImages = new Image[10];
		// The digits are rendered to images once here, before clearFonts. Later drawing only reads
		// these arrays and does not render text again.
		for (int i = 9; i >= 0; i--) {
			digitImages[i] = JBManager.getInstance().getTextImage(
					Integer.toString(i), "tombique");
		}
		JBManager.getInstance().clearFonts();
		JBManager.getInstance().addAction(new JBAction(midlet, "clearti"));
		for (int i = 9; i >= 0; i--) {
			scoreDigitImages[i] = JBManager.getInstance().getTextImage(
					Integer.toString(i), "tombique_renkli");
		}
		JBManager.getInstance().clearFonts();
		JBManager.getInstance().addAction(new JBAction(midlet, "clearti"));
		background1 = new Sprite(bgImage1);
		background2 = new Sprite(bgImage2);
		startSprite = new Sprite(startImage);
		startSprite.setPosition(0, 0);
		// The two backgrounds sit stacked above the screen at y -320 and -640. LayerManager keeps
		// them in append order, with background1 at index 0.
		background1.setPosition(0, -320);
		background2.setPosition(0, -640);
		layers.append(background1);
		layers.append(background2);
		// Set to 7 so the first recycle wraps spawnIndex to 0 (see the spawnIndex field).
		spawnIndex = 7;
		frameCount = 0;
		stageCounter = 0;
		canMove = true;
		transition1Started = false;
		transition2Started = false;
		transition3Started = false;
		transition4Started = false;
		spaceReached = false;
		exploding = false;
		scrollState = 0;
		stage = 0;
		energy = 0;
		shakeOffset = 0;
		scrollAccum = 0;
		score = 0;
		// This is 0 until run() sets it to 1 at game over; with 0, the shake steps in
		// gameOverScreen would move nothing.
		shakeDirection = 0;
		shakeX = 1;
		shakeY = 1;
		ascending = false;
		started = false;
		player.setVisible(false);
		timer1 = new Timer();
		timer2 = new Timer();
		// Countdown before the game starts
		timer1.schedule(new TimerTask() {
			public void run() {
				// Counts down only after the sound check screen has finished, and stops at 0 so
				// introCountdown never goes negative.
				if (isIntroDone(Canvas.this) && introCountdown > 0) {
					introCountdown--;
				}
			}
		}, 0, 1000);
		// Remaining seconds of the ice power-up
		timer2.schedule(new TimerTask() {
			public void run() {
				if (frozen) {
					freezeCountdown--;
					if (freezeCountdown <= 0) {
						frozen = false;
					}
				}
			}
		}, 0, 1000);
		frozen = false;
		gameOver = false;
		gameOverStarted = false;
		finishing = false;
		paused = false;
		bonusBar = new BonusBar();
		bonusTakenFlag = false;
		bonusPopups = new Vector();
		introDone = false;
		explodeActive = false;
		barAnimating = false;
		dead = false;

		fishImage = Image.createImage("/img/giris/kopekbaligi.png");
		// The shark sheet is cut into four frames across its width. It starts off-screen left at x
		// -240 and is mirrored to face right.
		dogSprite = new Sprite(fishImage, fishImage.getWidth() / 4,
				fishImage.getHeight());
		dogSprite.setPosition(-240, 179);
		dogSprite.setTransform(Sprite.TRANS_MIRROR);
		// Reuses the player image as a four-frame strip rotated 270 degrees. It starts right of
		// the 240 px area and moves 12 px left per frame.
		planeSprite = new Sprite(playerImage, playerImage.getWidth() / 4,
				playerImage.getHeight());
		planeSprite.setPosition(250, 225);
		planeSprite.setTransform(Sprite.TRANS_ROT270);
		octopusImage1 = Image.createImage("/img/giris/ahtapot1.png");
		octopusImage2 = Image.createImage("/img/giris/ahtapot2.png");
		// The first octopus has five frames across its width, the second a single frame; both stay
		// hidden until the intro shows them.
		octopusSprite1 = new Sprite(octopusImage1,
				octopusImage1.getWidth() / 5, octopusImage1.getHeight());
		octopusSprite2 = new Sprite(octopusImage2);
		octopusSprite1.setPosition(57, 46);
		octopusSprite1.setVisible(false);
		octopusSprite2.setPosition(128, 193);
		octopusSprite2.setVisible(false);
		octopusShown = false;
		dogTurned = false;
	}

	public void paint(Graphics graphics) {
		graphics.setColor(0, 0, 0);
		// Until the sound check ends, only this black fill is drawn.
		graphics.fillRect(0, 0, getWidth(), getHeight());
		if (isIntroDone(this)) {
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 0, getWidth(), getHeight());
			// Centres the 240x320 play area on any screen size; on a 240x400 screen, for example,
			// the origin moves to (0, 40). The clip keeps drawing inside that area.
			graphics.translate((getWidth() - 240) / 2, (getHeight() - 320) / 2);
			graphics.setClip(0, 0, 240, 320);
			if (player == null) {
				return;
			}
			// Shake is dropped once upward speed falls below 20. Otherwise keyPressed sets it to
			// 3, and the explode branch below flips its sign each frame so the fish jitter by ±3.
			if (player.speed < 20) {
				shakeOffset = 0;
			}
			if (exploding && !gameOver && !dead) {
				// Vibration follows the "M2-vibration" menu setting and happens only when it reads
				// "ON".
				if (JBManager.getInstance().menuSettings.get("M2-vibration")
						.equals("ON")) {
					Display.getDisplay(midlet).vibrate(45);
				}
				shakeOffset = -shakeOffset;
				for (int i = 0; i < this.gameProcessor.leftFish.size(); i++) {
					((Object) this.gameProcessor.leftFish.elementAt(i))
							.shake(shakeOffset);
				}
				for (int i = 0; i < this.gameProcessor.rightFish.size(); i++) {
					((Object) this.gameProcessor.rightFish.elementAt(i))
							.shake(shakeOffset);
				}
			}
			shakeX = -shakeX;
			shakeY = -shakeY;
			for (int i = 0; i < this.gameProcessor.buzBonuses.size(); i++) {
				((Bonus) this.gameProcessor.buzBonuses.elementAt(i)).shake(
						shakeX, shakeY);
			}
			// All layers are drawn with shakeOffset as the y offset, so the backgrounds shake
			// together with the fish.
			for (int i = 0; i < layers.getSize(); i++) {
				layers.paint(graphics, 0, shakeOffset);
			}
			startSprite.paint(graphics);
			// KÖPEK BALIĞI
			if (frameCount % 4 == 0) {
				dogSprite.nextFrame();
				planeSprite.nextFrame();
			}
			dogSprite.paint(graphics);
			planeSprite.paint(graphics);
			octopusSprite1.paint(graphics);
			octopusSprite2.paint(graphics);
			planeSprite.move(-12, 0);
			// The shark swims right 15 px per frame until it turns, then drifts left 3 px until
			// play starts. After that it moves down with the player's speed.
			if (dogTurned == false)
				dogSprite.move(15, 0);
			else if (started == false)
				dogSprite.move(-3, 0);
			// Turns once the shark is fully past the right edge. It then faces left and jumps 80
			// px up.
			if (dogSprite
					.getX() - dogSprite.getWidth() > 240
					&& dogTurned == false) {
				dogTurned = true;
				dogSprite.setTransform(Sprite.TRANS_NONE);
				dogSprite
						.setPosition(dogSprite.getX(), dogSprite.getY() - 80);
			}
			// The plane is painted before it moves, so the lower octopus shows for one frame. The
			// plane goes from 130 to 118, which shows the octopus; the next frame paints it and
			// moves to 106, which is below 110 and hides it.
			if(planeSprite.getX() < 126 && octopusShown == false){
				octopusSprite2.setVisible(true);
				planeSprite.setVisible(false);
				octopusShown = true;
			}
			if(planeSprite.getX() < 110)
				octopusSprite2.setVisible(false);
			if(introCountdown == 4)
				octopusSprite1.setVisible(true);
			if(started && gameOver == false && dead == false){
				octopusSprite1.setVisible(false);
				dogSprite.move(0, player.speed);
			}
			// The top octopus steps through frames 0 to 4 once. Setting the sequence to {0} then
			// keeps it on its first frame.
			if(introCountdown <= 1){
				if(octopusSprite1.getFrame() != 4)
					octopusSprite1.nextFrame();
				else
					octopusSprite1.setFrameSequence(new int[]{0});
			}
			// startSprite scrolls with the player only on frames that follow a scroll request.
			if (scrollPending) {
				startSprite.move(0, player.speed);
			}
			// Removing a background and appending it again moves it to the end of the
			// LayerManager. Index 0 therefore names the background that was not just recycled, and
			// each transition watches that one. The exact tests for 319 and 320 rely on the layers
			// moving 1 px at a time, as they do once ascending is set.
			if (!transition1Started
					&& layers.getLayerAt(0).getY() >= 320) {
				// stage runs from 1 to 5 through the transitions. stage 5 (space) is where
				// obstacles speed up (the engelKaydir calls below).
				stage = 1;
				// scrollState 1 stops the 1 px ascent until stageCounter, which is reset here and
				// raised once per recycled obstacle, reaches 50.
				scrollState = 1;
				transition1Started = true;
				layers.remove(background1);
				bgImage1 = null;
				try {
					bgImage1 = Image.createImage("/img/arkpln_gecis.png");
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				// Passing the full image size makes each new background a single frame.
				background1.setImage(bgImage1, bgImage1.getWidth(),
						bgImage1.getHeight());
				background1.setPosition(0, -320);
				layers.append(background1);
				stageCounter = 0;
			}
			if (transition1Started
					&& !transition2Started
					&& layers.getLayerAt(0).getY() == 319) {
				startSprite.setVisible(false);
				stage = 2;
				transition2Started = true;
				layers.remove(background2);
				bgImage2 = null;
				try {
					bgImage2 = Image.createImage("/img/arkpln_gece.png");
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				background2.setImage(bgImage2, bgImage2.getWidth(),
						bgImage2.getHeight());
				background2.setPosition(0, -320);
				layers.append(background2);
				stageCounter = 0;
			}
			if (transition1Started
					&& transition2Started
					&& !transition3Started
					&& layers.getLayerAt(0).getY() == 320) {
				scrollState = 1;
				stage = 3;
				transition3Started = true;
				layers.remove(background1);
				bgImage1 = null;
				try {
					bgImage1 = Image.createImage("/img/arkpln_gecis2.png");
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				background1.setImage(bgImage1, bgImage1.getWidth(),
						bgImage1.getHeight());
				background1.setPosition(0, -320);
				layers.append(background1);
				stageCounter = 0;
			}
			if (transition1Started
					&& transition2Started
					&& transition3Started
					&& !transition4Started
					&& layers.getLayerAt(0).getY() == 319) {
				stage = 4;
				transition4Started = true;
				layers.remove(background2);
				bgImage2 = null;
				try {
					bgImage2 = Image.createImage("/img/arkpln_uzay.png");
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				background2.setImage(bgImage2, bgImage2.getWidth(),
						bgImage2.getHeight());
				background2.setPosition(0, -319);
				layers.append(background2);
				stageCounter = 0;
			}
			// After the fourth transition the background at index 1 is the last one appended, the
			// space image. Once it reaches y 0 it fills the screen, and all background scrolling
			// stops.
			if (transition4Started && layers.getLayerAt(1).getY() == 0) {
				stage = 5;
				spaceReached = true;
			}
			// In ascending mode every layer rises 1 px per frame, and stageCounter reaching 50
			// releases a hold set by scrollState 1. Before that mode, layers follow the player's
			// speed while the player is in the top half and rising.
			if (scrollPending && dead == false) {
				for (int i = 0; i < layers.getSize(); i++) {
					if (!spaceReached) {
						if (ascending) {
							if (scrollState == 0) {
								layers.getLayerAt(i).move(0, 1);
							}
							if (stageCounter >= 50) {
								scrollState = 0;
							}
						} else {
							if ((player.posY < 160) && (player.speed > 0)
									&& (canMove)) {
								layers.getLayerAt(i).move(0, player.speed);
							}
						}
					}
				}
				scrollPending = false;
			}
			// Arka plan kaydırıldıkça environmenti kaydır
			if (canMove && player.speed > 0 && dead == false) {
				gameProcessor.changeBuzPos(player.speed);
				if (startSprite.getY() > 320 && dead == false)
					gameProcessor.changeEngelPos(player.speed);
			}
			if (startSprite.getY() >= 10) {
				player.setVisible(true);
			}
			// This request is acted on at the scroll block near the top of the next paint, so the
			// background lags the player by one frame.
			if ((player.posY < 160) && (player.speed > 0) && (canMove)) {
				if (scrollAccum + player.speed < 320) {
					scrollAccum += player.speed;
				}
				if (startSprite.getY() >= 320) {
					ascending = true;
				}
				scrollPending = true;
			}
			// Buz bonuses also drift 1 px per frame on their own unless something is frozen or
			// play has ended.
			if (frozen == false && gameOver == false && dead == false) {
				gameProcessor.changeBuzPos(1);
			}
			// Efektler
			// Arka plandaki kabarcıklar
			for (int i = 0; i < this.gameProcessor.bubbles.size(); i++) {
				((Sprite) this.gameProcessor.bubbles.elementAt(i))
						.paint(graphics);
				// Bubbles rise by a random 1 to 4 px each frame; the second set rises 1 px and
				// animates every third frame.
				if (frameCount % 4 == 0) {
					((Sprite) this.gameProcessor.bubbles.elementAt(i))
							.nextFrame();
				}
				((Sprite) this.gameProcessor.bubbles.elementAt(i)).move(0,
						-(random.nextInt(4) + 1));
			}
			for (int i = 0; i < this.gameProcessor.bubbles2.size(); i++) {
				((Sprite) this.gameProcessor.bubbles2.elementAt(i))
						.paint(graphics);
				if (frameCount % 3 == 0) {
					((Sprite) this.gameProcessor.bubbles2.elementAt(i))
							.nextFrame();
				}
				((Sprite) this.gameProcessor.bubbles2.elementAt(i)).move(0,
						-1);
			}
			// Oyun başladıysa oyun elemanlarını göster
			if (started) {
				if (gameOver == false) {
					gameProcessor.octopusSprite.paint(graphics);
					for (int i = 0; i < this.gameProcessor.leftFish.size(); i++) {
						((Object) this.gameProcessor.leftFish.elementAt(i))
								.paint(graphics);
						if (frameCount % 4 == 0) {
							((Object) this.gameProcessor.leftFish.elementAt(i))
									.nextFrame();
						}
						((Object) this.gameProcessor.leftFish.elementAt(i))
								.move(((Object) this.gameProcessor.leftFish
										.elementAt(i)).speedX, 0);
					}
					for (int i = 0; i < this.gameProcessor.rightFish.size(); i++) {
						((Object) this.gameProcessor.rightFish.elementAt(i))
								.paint(graphics);
						if (frameCount % 4 == 0) {
							((Object) this.gameProcessor.rightFish.elementAt(i))
									.nextFrame();
						}
						((Object) this.gameProcessor.rightFish.elementAt(i))
								.move(-((Object) this.gameProcessor.rightFish
										.elementAt(i)).speedX, 0);
					}
					for (int i = 0; i < this.gameProcessor.mines.size(); i++) {
						((Sprite) this.gameProcessor.mines.elementAt(i))
								.paint(graphics);
						if (frameCount % 6 == 0) {
							((Sprite) this.gameProcessor.mines.elementAt(i))
									.nextFrame();
						}
						// The mine explosion sheet has five frames (width / 5). A dead mine is
						// hidden once it shows its last frame, frame 4.
						if (dead
								&& ((Sprite) this.gameProcessor.mines
										.elementAt(i)).getFrame() == 4)
							((Sprite) this.gameProcessor.mines.elementAt(i))
									.setVisible(false);
						((Sprite) this.gameProcessor.mines.elementAt(i)).move(
								0, -1);
					}
					for (int i = 0; i < this.gameProcessor.swirls.size(); i++) {
						((Sprite) this.gameProcessor.swirls.elementAt(i))
								.paint(graphics);
						if (frameCount % 4 == 0) {
							((Sprite) this.gameProcessor.swirls.elementAt(i))
									.nextFrame();
						}
						if (started) {
							((Sprite) this.gameProcessor.swirls.elementAt(i))
									.move(0, random.nextInt(2) + 1);
						}
					}
					for (int i = 0; i < this.gameProcessor.strayObjects.size(); i++) {
						((Sprite) this.gameProcessor.strayObjects.elementAt(i))
								.paint(graphics);
						if (frameCount % 5 == 0) {
							((Sprite) this.gameProcessor.strayObjects
									.elementAt(i)).nextFrame();
						}
						if (started) {
							((Sprite) this.gameProcessor.strayObjects
									.elementAt(i)).move(0, random.nextInt(2) + 1);
						}
					}
				}
			}
			// Engelleri çiz
			for (int i = 0; i < this.gameProcessor.engels.size(); i++) {
				// When not frozen, obstacles move, and a dead "kirilan" obstacle plays frames 0 to
				// 2 and is then hidden. When frozen, obstacles hold still and step up to frame 5
				// every sixth frame.
				if (!frozen) {
					((Engel) this.gameProcessor.engels.elementAt(i)).moveEngel();
					if (((Engel) this.gameProcessor.engels.elementAt(i))
							.getType().equals("kirilan")
							&& ((Engel) this.gameProcessor.engels.elementAt(i)).dead) {
						if (frameCount % 4 == 0) {
							if (((Engel) this.gameProcessor.engels
									.elementAt(i)).getFrame() < 2) {
								((Engel) this.gameProcessor.engels
										.elementAt(i)).nextFrame();
							} else {
								((Engel) this.gameProcessor.engels
										.elementAt(i))
										.setVisible(false);
							}
						}
					}
				} else {
					if (frameCount % 6 == 0) {
						if (((Engel) this.gameProcessor.engels.elementAt(i))
								.getFrame() < 5)
							((Engel) this.gameProcessor.engels.elementAt(i))
									.nextFrame();
					}
				}
				((Engel) this.gameProcessor.engels.elementAt(i)).paint(graphics);
			}
			// Bonusları çiz
			for (int i = 0; i < this.gameProcessor.bonuses.size(); i++) {
				((Bonus) this.gameProcessor.bonuses.elementAt(i))
						.paint(graphics);
				if (((Bonus) this.gameProcessor.bonuses.elementAt(i)).getType()
						.equals("explode")) {
					if (explodeActive == true
							&& ((Bonus) this.gameProcessor.bonuses.elementAt(i))
									.getFrame() == 2) {
						explodeActive = false;
					}
				}
				if (frameCount % 5 == 0) {
					((Bonus) this.gameProcessor.bonuses.elementAt(i))
							.nextFrame();
				}
			}
			for (int i = 0; i < this.gameProcessor.buzBonuses.size(); i++) {
				((Bonus) this.gameProcessor.buzBonuses.elementAt(i))
						.paint(graphics);
			}
			drawBar(graphics);
			// Runs only after the countdown reaches 0. The first such frame starts play once with
			// crashNexplode(40).
			if (introCountdown == 0) {
				if (started == false && gameOver == false) {
					started = true;
					player.crashNexplode(40);
				}
				drawPuan(graphics);
				try {
					// Engelleri sil
					this.gameProcessor.deleteObject();
					// Buz bonuslarını sil
					this.gameProcessor.deleteBuz();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				// Yeni engeller ekle
				for (int i = 0; i < gameProcessor.engels.size(); i++) {
					// Tests the first obstacle on each pass, not element i. Each pass that finds
					// it below y 320 counts one recycle: deleteEngel, stageCounter + 1 and 5
					// points.
					if (((Engel) gameProcessor.engels.firstElement()).y > 320) {
						// Engellerin arasına yeni engeller ekle
						levelSeed = random.nextInt(9) + 2;
						spawnIndex++;
						spawnIndex %= 8;
						if (spawnIndex == 0) {
							try {
								gameProcessor.initGame(levelSeed);
							} catch (IOException ex) {
								ex.printStackTrace();
							}
						}
						try {
							gameProcessor.deleteEngel();
							stageCounter++;
							score = score + 5;
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
				}
				// Engeller hareket etsin
				if (!frozen) {
					// The speed tier depends on stage 5 and stageCounter. With 250 recycles in
					// space it is 2, with over 300 it is 3, and otherwise it is 1.
					if (stage == 5 && stageCounter > 300 && dead == false)
							{
						gameProcessor.engelKaydir(3);
					} else {
						if (stage == 5 && stageCounter > 200 && dead == false)
						{
							gameProcessor.engelKaydir(2);
						} else {
							if (dead == false)
								gameProcessor.engelKaydir(1);
						}
					}
				}
				// Engellerin arasından çıkabilsin hale getir
				player.defineCollisionRectangle(10, player.getHeight() - 2,
						player.getWidth() - 20, 5);
				// Engelle iletişim
				for (int i = 0; i < gameProcessor.engels.size(); i++) {
					if (player.collidesWith(
							(Engel) gameProcessor.engels.elementAt(i), false))
					{
						// A landing counts only while speed is negative. The player is snapped
						// onto the obstacle's top edge, the obstacle is marked dead, and its
						// jumpPower is passed to crashNexplode.
						if (player.speed < 0)
						{
							canMove = false;
							((Engel) gameProcessor.engels.elementAt(i)).dead = true;
							player.posY = ((Engel) gameProcessor.engels
									.elementAt(i)).y
									- player.getHeight();
							player.crashNexplode(((Engel) gameProcessor.engels
									.elementAt(i)).jumpPower);
						}
					}
				}
				// Oyun bittiğinde artık çarpmayla veya bonusla etkileşime son.
				if (gameOver == false) {
					// The collision box is reset to the whole sprite here because the landing test
					// above narrowed it.
					player.defineCollisionRectangle(0, 0, player.getWidth(),
							player.getHeight());
					// Buz bonuslar
					for (int i = 0; i < this.gameProcessor.buzBonuses.size(); i++) {
						if (player
								.collidesWith(
										(Bonus) this.gameProcessor.buzBonuses
												.elementAt(i), true))
						{
							// Touching a buz bonus sets frozen and restarts the six-second
							// countdown that timer2 runs down.
							frozen = true;
							freezeCountdown = 6;
							((Bonus) this.gameProcessor.buzBonuses.elementAt(i))
									.setVisible(false);
							try {
								gameProcessor.deleteBonus((Bonus) this.gameProcessor.buzBonuses
										.elementAt(i), "buz");
							} catch (IOException ex) {
								ex.printStackTrace();
							}
						}
					}
					// Diğer bonuslar
					for (int i = 0; i < this.gameProcessor.bonuses.size(); i++) {
						if (player.collidesWith(
								(Bonus) this.gameProcessor.bonuses.elementAt(i),
								true)) {
							if (((Bonus) this.gameProcessor.bonuses
									.elementAt(i)).getType().equals("explode")) {
								// Only one explosion can run at a time. The bonus switches to a
								// three-frame explode sheet and the player to the ten-frame
								// super-jump sheet.
								if (exploding == false) {
									((Bonus) this.gameProcessor.bonuses
											.elementAt(i)).setImage(
											explodeImage,
											explodeImage.getWidth() / 3,
											explodeImage.getHeight());
									exploding = true;
									explodeActive = true;
									player.setImage(superJumpImage, superJumpImage.getWidth()/10, superJumpImage.getHeight());
									player.crashNexplode(20);
								}
							} else {
								if (((Bonus) this.gameProcessor.bonuses
										.elementAt(i)).getType()
										.equals("puan"))
									score = score
											+ ((Bonus) this.gameProcessor.bonuses
													.elementAt(i)).getPuan();
								else {
									if (((Bonus) this.gameProcessor.bonuses
											.elementAt(i)).getType().equals(
											"energy")) {
										score = score
												+ ((Bonus) this.gameProcessor.bonuses
														.elementAt(i))
														.getPuan();
										// Energy bonuses always score, but they raise energy, up
										// to 5, only when no explosion is running. The bar frame
										// mirrors the energy value.
										if (exploding == false) {
											if (energy < 5) {
												energy++;
											}
											bonusBar.getBarSprite().setFrame(
													energy);
											bonusBar.setValue(energy);
										}
									}
								}
							}
							// Both "puan" and "energy" pickups leave a popup at the bonus
							// position, showing its points.
							try {
								if (((Bonus) this.gameProcessor.bonuses
										.elementAt(i)).getType()
										.equals("puan")) {
									((Bonus) this.gameProcessor.bonuses
											.elementAt(i)).setVisible(false);
									bonusTakenFlag = true;
									bonusY = ((Bonus) this.gameProcessor.bonuses
											.elementAt(i)).getY();
									bonusX = ((Bonus) this.gameProcessor.bonuses
											.elementAt(i)).getX();
									bonusValue = ((Bonus) this.gameProcessor.bonuses
											.elementAt(i)).getPuan();
									bonusPopups.addElement(new BonusPuan(
											bonusX, bonusY, bonusValue));
									this.gameProcessor
											.deleteBonus((Bonus) this.gameProcessor.bonuses
													.elementAt(i), "puan");
								} else {
									if (((Bonus) this.gameProcessor.bonuses
											.elementAt(i)).getType().equals(
											"energy")) {
										((Bonus) this.gameProcessor.bonuses
												.elementAt(i)).setVisible(false);
										bonusTakenFlag = true;
										bonusY = ((Bonus) this.gameProcessor.bonuses
												.elementAt(i)).getY();
										bonusX = ((Bonus) this.gameProcessor.bonuses
												.elementAt(i)).getX();
										bonusValue = ((Bonus) this.gameProcessor.bonuses
												.elementAt(i)).getPuan();
										bonusPopups
												.addElement(new BonusPuan(
														bonusX, bonusY,
														bonusValue));
										this.gameProcessor
												.deleteBonus(
														(Bonus) this.gameProcessor.bonuses
																.elementAt(i),
														"energy");
									}
								}
							} catch (IOException ex) {
								ex.printStackTrace();
							}
						}
					}
					// Mayınlar
					if (gameOver == false) {
						player.defineCollisionRectangle(0, 0,
								player.getWidth(), player.getHeight());
						for (int i = 0; i < this.gameProcessor.mines.size(); i++) {
							if (player
									.collidesWith(
											(Sprite) this.gameProcessor.mines
													.elementAt(i), true))
							{
								((Sprite) this.gameProcessor.mines
										.elementAt(i))
										.setImage(
												this.gameProcessor.mineExplodeImage,
												gameProcessor.mineExplodeImage
														.getWidth() / 5,
												gameProcessor.mineExplodeImage
														.getHeight());
								((Sprite) this.gameProcessor.mines
										.elementAt(i)).setFrame(0);
								// Hitting a mine vibrates for 400 ms whatever the vibration
								// setting.
								Display.getDisplay(midlet).vibrate(400);
								dead = true;
							}
						}
						// While dead, the player's posY drops by 20 on every frame.
						if (dead) {
							player.posY = player.posY - 20;
							player.setPosition(player.posX, player.posY);
						}
					}
				}
				try {
					if (gameOver == false) {
						player.jump();
					}
					// Oyun biti?i
					if (player.posY >= 320 && gameOver == false) {
						finishing = true;
						player.setVisible(false);
						startSprite.setVisible(true);
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			try {
				// Called on every frame; it does nothing until gameOver is set.
				gameOverScreen();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			bonusTaken(graphics);
			if (player != null) {
				// The player is drawn after everything else in the play area, so it stays on top.
				player.setPosition(player.posX, player.posY);
				player.paint(graphics);
			}
			if (gameOver == false && player.getY() < 160 && player.speed > 0
					&& dead == false) {
				gameProcessor.changeobjectPos(1);
			}
			checkTime();
			frameCount++;
		}
		//Ölünce çıkacak ekran
		if(dead){
			graphics.drawImage(gameOverImage, 120, 60, Graphics.HCENTER | Graphics.VCENTER);
			graphics.drawImage(scoreLabelImage, 120, 130, Graphics.HCENTER | Graphics.VCENTER);
			scoreText = score+"";
			scoreImage = JBManager.getInstance().getTextImage(scoreText, "font");
			graphics.drawImage(scoreImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
			graphics.drawImage(continueImage, 120, 300, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	/**
	 * shakeCount counts the 15 game-over shake steps. It is then pushed to 16 so the setup below runs
	 * exactly once.
	 */
	private int shakeCount = 0, shakeDirection;

	/**
	 * Empties all of GameProcessor's vectors on each game-over frame. The player first falls 8 px
	 * per frame and the shark crosses from the right. Once the shark is past x 70, startSprite
	 * jiggles 15 times by ±1 px with a 45 ms buzz; with shakeDirection at 1 it ends 1 px above 0.
	 * Then the ahOver sprite rises 2 px per frame until its y goes below -60.
	 */
	public void gameOverScreen() throws IOException {
		if (gameOver) {// Oyun bitti ama game over ekranı çıkmadı
			gameProcessor.engels.removeAllElements();
			gameProcessor.leftFish.removeAllElements();
			gameProcessor.bonuses.removeAllElements();
			gameProcessor.rightFish.removeAllElements();
			gameProcessor.buzBonuses.removeAllElements();
			gameProcessor.mines.removeAllElements();
			gameProcessor.swirls.removeAllElements();
			gameProcessor.strayObjects.removeAllElements();
			if (!gameOverStarted) {
				startSprite.setPosition(0, 0);
				player.setVisible(true);
				dogSprite.setVisible(true);
				player.speed = -8;
				if (player.posY < 320) {
					player.posY = player.posY - player.speed;
					if (player.getY() > 36)
						player.setVisible(false);
				}
				dogSprite.move(-10, 0);
				if (dogSprite.getX() < 118) {
					dogSprite.setVisible(false);
					if (shakeCount < 15 && dogSprite.getX() < 70) {
						shakeDirection = -shakeDirection;
						startSprite.move(0, shakeDirection);
						Display.getDisplay(midlet).vibrate(45);
						shakeCount++;
					}
				}
			}
			// After setup shakeCount becomes 16, so neither the shake steps nor this setup run
			// again.
			if (shakeCount == 15) {
				gameOverStarted = true;
				Image img = Image.createImage("/img/ahOver.png");
				player.setImage(img, img.getWidth() / 4, img.getHeight());
				player.setPosition(57, 126);
				player.posX = 57;
				player.posY = 96;
				player.setVisible(true);
				shakeCount++;
			}
			if (gameOverStarted) {
				if (frameCount % 4 == 0)
					player.nextFrame();
				player.posY = player.posY - 2;
				// The rising sprite is shown only above y 40.
				if (player.getY() < 40) {
					player.setVisible(true);
				} else {
					player.setVisible(false);
				}
				if (player.getY() < -60)
					initializeSubmitScoreScreen();
			}
		}
	}

	/**
	 * Draws each popup's points one digit at a time, moving right by each digit image's width.
	 * changePos gets 1 for the first digit and 0 for the rest, and its result is the y for that
	 * digit.
	 */
	public void bonusTaken(Graphics graphics) {
		if (!gameOver && bonusTakenFlag) {
			for (int i = 0; i < bonusPopups.size(); i++) {
				String puanStr = ""
						+ ((BonusPuan) bonusPopups.elementAt(i)).points;
				int numPosX = ((BonusPuan) bonusPopups.elementAt(i)).x;
				for (int k = 0; k < puanStr.length(); k++) {
					int pointDigit = Integer.parseInt(puanStr.substring(k,
							k + 1));
					graphics.drawImage(scoreDigitImages[pointDigit],
							numPosX, ((BonusPuan) bonusPopups
									.elementAt(i)).changePos(k == 0 ? 1 : 0),
							Graphics.TOP | Graphics.LEFT);
					numPosX += scoreDigitImages[pointDigit].getWidth();
				}
			}
		}
	}

	/**
	 * Runs once per painted frame, after the popups are drawn.
	 */
	public void checkTime() {
		long time = System.currentTimeMillis();
		// Walks backwards so that removing an element doesn't skip the next one. Popups last about
		// one second from createdTime.
		for (int i = bonusPopups.size() - 1; i >= 0; i--) {
			if ((time - ((BonusPuan) bonusPopups.elementAt(i)).createdTime) > 1000)
				bonusPopups.removeElementAt(i);
		}
	}

	/**
	 * Game key codes come from KeyCodeAdapter. Codes 225 and 205 spend energy or, when dead,
	 * submit the score. Codes -201 and -202 open the pause menu, 223 moves left and 224 moves
	 * right.
	 */
	protected void keyPressed(int keyCode) {
		int gameKeyCode = KeyCodeAdapter.getInstance().adoptKeyCode(keyCode);
		if((gameKeyCode == 225) || (gameKeyCode == 205)){
			if (canMove && started && gameOver == false) {
				shakeOffset = 3;
				// The energy values map to jump strengths: 5 gives 60, 4 gives 50, 3 gives 40, 2
				// gives 30 and 1 gives 20. Only one branch fires because each sets energy to 0
				// before the lower checks. Every branch starts the bar animation at frame 6.
				if (energy == 5) {
					exploding = true;
					barAnimating = true;
					player.setImage(superJumpImage, superJumpImage.getWidth()/10, superJumpImage.getHeight());
					player.crashNexplode(60);
					bonusBar.getBarSprite().setFrame(6);
					energy = 0;
				}
				if (energy == 4) {
					exploding = true;
					barAnimating = true;
					player.setImage(superJumpImage, superJumpImage.getWidth()/10, superJumpImage.getHeight());
					player.crashNexplode(50);
					bonusBar.getBarSprite().setFrame(6);
					energy = 0;
				}
				if (energy == 3) {
					exploding = true;
					barAnimating = true;
					player.setImage(superJumpImage, superJumpImage.getWidth()/10, superJumpImage.getHeight());
					player.crashNexplode(40);
					bonusBar.getBarSprite().setFrame(6);
					energy = 0;
				}
				if (energy == 2) {
					exploding = true;
					barAnimating = true;
					player.setImage(superJumpImage, superJumpImage.getWidth()/10, superJumpImage.getHeight());
					player.crashNexplode(30);
					bonusBar.getBarSprite().setFrame(6);
					energy = 0;
				}
				if (energy == 1) {
					exploding = true;
					barAnimating = true;
					player.setImage(superJumpImage, superJumpImage.getWidth()/10, superJumpImage.getHeight());
					player.crashNexplode(20);
					bonusBar.getBarSprite().setFrame(6);
					energy = 0;
				}
			} 
			if (dead) {
				initializeSubmitScoreScreen();
			}
		}
		if((gameKeyCode == -201) || (gameKeyCode == -202)){
			midlet.openPauseMenu();
		}
		if(gameKeyCode == 223) {
			// Keeps the player inside the 240 px play area. Each press moves 4 px.
			if (player.posX > 0 && canMove && gameOver == false) { 
				try {
					player.moveLeft(4);
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		if(gameKeyCode == 224) {
			if (player.posX + player.getWidth() < 240 && canMove
					&& gameOver == false) {
				try {
					player.moveRight(4);
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Only pause() calls gameProcessor.pause(); resume() clears the processor's flag directly.
	 */
	public void pause() {
		paused = true;
		gameProcessor.pause();
	}

	public void resume() {
		paused = false;
		gameProcessor.paused = false;
	}

	public void drawBar(Graphics g) {
		if (!dead && !gameOver && started) {
			bonusBar.setVisible(true);
			// Every fourth frame the bar steps forward until it wraps back to frame 0, which ends
			// the animation.
			if (barAnimating && frameCount % 4 == 0) {
				if (bonusBar.getBarSprite().getFrame() != 0) {
					bonusBar.getBarSprite().nextFrame();
					if (bonusBar.getBarSprite().getFrame() == 0)
						barAnimating = false;
				}
			}
			bonusBar.paint(g);
		}
	}

	// Ekranda puanı çiz
	public void drawPuan(Graphics g) {
		if (!dead) {
			// The score is drawn from x 175 leftwards-to-right, one image per digit; 125, for
			// example, is drawn as 1, 2 and 5. The frozen seconds are drawn the same way from x 8.
			int startX = 175;
			int k;
			scoreText = "" + score;
			for (int i = 0; i < scoreText.length(); i++) {
				k = Integer.parseInt(scoreText.substring(i, i + 1));
				g.drawImage(digitImages[k], startX, 2, Graphics.TOP
						| Graphics.LEFT);
				startX += digitImages[k].getWidth();
			}
			if (frozen && !gameOver) {
				int secondOffset = 8;
				scoreText = "" + freezeCountdown;
				for (int i = 0; i < scoreText.length(); i++) {
					k = Integer.parseInt(scoreText.substring(i, i + 1));
					g.drawImage(digitImages[k], secondOffset, 2,
							Graphics.TOP | Graphics.LEFT);
					secondOffset += digitImages[k].getWidth();
				}
			}
		}
	}

	/**
	 * Cancels the timers and clears the running flags, then waits 250 ms before dropping
	 * gameProcessor and player. paint() checks player for null.
	 */
	public void clearAll() {
		timer1.cancel();
		timer2.cancel();
		player.timer.cancel();
		running = false;
		gameProcessor.running = false;
		try {
			Thread.sleep(250);
		} catch (InterruptedException ire) {
			ire.printStackTrace();
		}
		gameProcessor = null;
		player = null;
		stage = 0;
	}

	public void initializeSubmitScoreScreen() {
		JBManager.getInstance().gameSettings.putAndSave("score:mylast",
				Integer.toString(score));
		try {
			// A stored top score that is missing or cannot be parsed lands in the catch block and
			// is overwritten with this score.
			if (Integer.parseInt(JBManager.getInstance().gameSettings
					.get("score:mytop")) < score) {
				JBManager.getInstance().gameSettings.putAndSave("score:mytop",
						Integer.toString(score));
			}
		} catch (Exception ex) {
			JBManager.getInstance().gameSettings.putAndSave("score:mytop",
					Integer.toString(score));
		}
		JBManager.getInstance().gameSettings.remove("lastLevel");
		JBManager.getInstance().gameSettings.remove("lastScore");
		this.score = 0;
		midlet.openPauseMenu();
		JBManager.getInstance().addAction(new JBAction(this, "TOP:T0"));
		midlet.destroyGame("self_destroy");
	}

	public void run() {
		try {
			// joinThread blocks until the sound check ends. If creating it throws IOException,
			// introDone stays false, so paint() draws only black and the countdown does not run.
			SoundCheckScreen sccheck = new SoundCheckScreen(midlet);
			sccheck.show();
			Display.getDisplay(midlet).setCurrent(sccheck);
			sccheck.joinThread();
			this.introDone = true;
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		Display.getDisplay(midlet).setCurrent(this);
		while (running) {
			if (!paused) {
				// When left and right are both held, left wins.
				if (getKeyStates() != 0) {
					try {
						int keyStates = getKeyStates();
						if ((keyStates & Canvas.LEFT_PRESSED) != 0) {
							if (player.posX > 0 && canMove
									&& gameOver == false) {
								player.moveLeft(4);
							}
						}
						else if (((keyStates & Canvas.RIGHT_PRESSED) != 0) || (keyStates == Canvas.RIGHT)) {
							if (player.posX + player.getWidth() < 240
									&& canMove && gameOver == false) {
								player.moveRight(4);
							}
						}
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
				repaint();
				// Sets gameOver, waits one second on this thread, then places the player above the
				// area and the shark just past the right edge so gameOverScreen can animate them.
				if (finishing) {
					gameOver = true;
					finishing = false;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
					player.posX = 54;
					player.posY = -40;
					dogSprite.setPosition(240 + dogSprite.getWidth(), 179);
					shakeDirection = 1;
				}
			}
			try {
				// Each loop iteration sleeps 45 ms, so there are at most about 22 repaint requests
				// a second.
				Thread.sleep(45);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Used by the countdown timer and by paint() to read introDone.
	 */
	static boolean isIntroDone(Canvas canvas) {
		return canvas.introDone;
	}
}
