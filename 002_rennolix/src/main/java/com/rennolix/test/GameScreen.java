/*
 * Runs one round of a vertical climbing game inside a fixed 128x160 play area centred on the
 * screen. The constructor loads images and sprites and starts two one-second timers. run first
 * shows a menu canvas and waits for it to finish, then loops every 55 ms, polling held keys and
 * requesting repaints. paint carries nearly all game state forward: it scrolls two background
 * layers and swaps their images at set thresholds, moves the clouds, pillows and pickups held by
 * the scene object, tests collisions, applies the hero's vertical speed and draws everything.
 * keyPressed fires stored boosts and steps the hero sideways, and once gameOver is set paint plays
 * a closing sequence that saves the scores and hands control back to the midlet.
 */
package com.rennolix.test;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import com.rennolix.jbf.JBGameCanvas;
import com.rennolix.jbf.JBManager;
import com.rennolix.jbf.JBAction;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

import com.rennolix.jbf.util.KeyCodeAdapter;

/**
 * Oyun ekrani. Arka plan gecislerini (gunduz, gecis, gece, uzay), kahramanin
 * hareketini, yastik ve bonus carpismalarini ve oyun sonu animasyonunu yonetir.
 */
public final class GameScreen
extends JBGameCanvas
implements Runnable {
	
	private Midlet midlet;
	/**
	 * Static, so it can be reached without an instance; shutdown sets it to null, and paint
	 * returns early when it is null.
	 */
	private static Bird hero;
	private SkyGameScene entities;
	private LayerManager layers;
	private BonusBar hud;
	
	/**
	 * Incremented once at the end of each full paint; modulo tests on it pace the animations at
	 * every 2nd, 3rd, 4th or 6th frame.
	 */
	static int frameCounter;
	/**
	 * Counts pillows recycled below the screen, each worth 5 points; reset to 0 at every
	 * background swap. At 50 it lets the slow descent scroll resume, and above 200 or 300 in phase
	 * 5 it speeds the pillows up.
	 */
	static int killCount;
	/**
	 * Cleared when the hero lands on a pillow while falling; while false the hero cannot steer and
	 * the world does not scroll with him.
	 */
	static boolean heroActive;
	/**
	 * Set by an explode pickup or a key boost and cleared as soon as the hero starts falling;
	 * while set, paint shakes the scene and may vibrate.
	 */
	static boolean specialActive;
	
	private Random random = new Random();
	/**
	 * Random level number from 2 to 10 (nextInt(9) + 2), handed to spawnLevel.
	 */
	private int spawnType;
	/**
	 * Cycles 0..7 with one step per recycled pillow; starting at 7 makes the first step wrap to 0
	 * and spawn a level, then every 8th recycled pillow spawns another.
	 */
	private int spawnCounter;
	
	private Sprite backgroundTop;
	private Sprite backgroundBottom;
	private Sprite startBanner;
	private Sprite sofa;
	private Sprite uncle;
	private Sprite crack1;
	private Sprite crack2;
	private Sprite crack3;
	private Sprite uncleBlur;
	Sprite catSprite;
	
	/**
	 * The four transition flags below fire strictly in order, each exactly once, as the background
	 * layers scroll past set y positions.
	 */
	private boolean transitionOne;
	private boolean transitionTwo;
	private boolean transitionThree;
	private boolean spaceReached;
	/**
	 * Once set, the background layers stop scrolling.
	 */
	private boolean levelEnded;
	
	private Image dayImage;
	private Image bgImage2;
	private Image jumpImage;
	private Image startImage;
	private Image sofaImage;
	private Image uncleImage;
	private Image crack1Image;
	private Image crack2Image;
	private Image crack3Image;
	private Image uncleBlurImage;
	private Image catImage;
	private Image explodeImage;
	private Image sofaOpenImage;
	private Image uncleHurtImage;
	
	/**
	 * Set to 1 at the first and third swaps; while it is 1 the slow descent scroll is frozen until
	 * killCount reaches 50 and resets it to 0.
	 */
	private int phase;
	/**
	 * Goes from 0 to 5 as the backgrounds change; clouds follow the hero's speed only in phases 0
	 * to 2, and phase 5 changes item speeds and pillow pace.
	 */
	static int levelPhase;
	/**
	 * Set to 3 by a boost key and flipped in sign each frame while specialActive; reset to 0 once
	 * the hero's vy drops below 20.
	 */
	private int shakeOffset;
	/**
	 * Set while the hero rises in the upper half and consumed by the next paint, so the start
	 * scene and the layers scroll one frame after the rise is detected.
	 */
	private boolean scrollPending;
	/**
	 * Set once the start banner has scrolled to y 160 or lower; from then on the layers move 1 px
	 * per frame instead of by the hero's speed.
	 */
	private boolean descending;
	private boolean deathSetup;
	private Image[] scoreDigits;
	private int score;
	private String scoreText;
	/**
	 * Sums the hero's upward speed but only while the total stays below 160.
	 */
	private int distance;
	/**
	 * swayX and swayY flip between 1 and -1 each frame, so ice bonuses jitter one pixel diagonally
	 * back and forth.
	 */
	private int swayX;
	private int swayY;
	
	private Timer spawnTimer;
	private Timer animTimer;
	
	/* Geri sayimlarin baslangic degerleri. */
	int uncleStage = 7;
	/**
	 * Neither counter is decremented in this class; paint waits for uncleStage to reach 0 before
	 * running the game logic, and buzzLeft is reset to 6 on each ice hit and drawn while confused.
	 */
	int buzzLeft = 6;
	
	private boolean started;
	static boolean confused;
	/**
	 * Set only by run after fellOff; from then on paint plays the closing sequence instead of
	 * normal play.
	 */
	private static boolean gameOver;
	/**
	 * Set by paint when the hero drops below the play area; run turns it into gameOver.
	 */
	private boolean fellOff;
	/**
	 * uncleFound, uncleFell and uncleHitHero are the successive stages of the closing sequence and
	 * are only ever set to true once it starts.
	 */
	private boolean uncleFound;
	private boolean uncleFell;
	private boolean uncleHitHero;
	private boolean paused;
	/**
	 * Stored boost charge from 0 to 5; a boost key spends all of it and sets the hero's speed from
	 * it.
	 */
	private int energyLevel = 0;
	private int pointY = 0;
	private int pointX = 0;
	private boolean showPoints;
	private final Image[] pointDigits;
	private int pointValue;
	/**
	 * Holds TimedPoint entries that drift upward and are dropped about one second after they were
	 * created.
	 */
	private final Vector floatingPoints;
	/**
	 * Set by run only after the menu thread has been joined; paint draws nothing until then.
	 */
	private boolean ready;
	
	/* Constructor GameScreen */
	public GameScreen(Midlet midlet) throws IOException {
		this.midlet = midlet;
		KeyCodeAdapter.getInstance().setCanvas(this);
		
		setFullScreenMode(true);
		// The hero starts above the play area at (42, -50) and stays hidden until the start banner
		// has moved down to y 10.
		GameScreen.hero = new Bird(Image.createImage("/img/havada1.png"), 42, -50);
		this.entities = new SkyGameScene();
		// Level 1 fills the scene before the first frame; later levels come from the pillow
		// recycling count.
		this.entities.spawnLevel(1);
		this.layers = new LayerManager();
		
		this.dayImage = Image.createImage("/img/arkpln_gunduz2.png");
		this.bgImage2 = Image.createImage("/img/arkpln_gunduz.png");
		this.jumpImage = Image.createImage("/img/super_jump2.png");
		this.startImage = Image.createImage("/img/baslangic.png");
		this.sofaImage = Image.createImage("/img/kanepe.png");
		this.sofaOpenImage = Image.createImage("/img/kanepe2.png");
		this.catImage = Image.createImage("/img/catlama.png");
		this.explodeImage = Image.createImage("/img/Bonus/explodeBonus2.png");
		
		this.catSprite = new Sprite(this.catImage, 20, 10);
		this.catSprite.setPosition(70, 81);
		
		// Math.floor(58) and Math.ceil(40.5) give frames of 58x41 px; the sofa's second frame is
		// shown when the uncle lands on it.
		this.sofa = new Sprite(this.sofaImage, (int) Math.floor(58), (int) Math.ceil(40.5));
		this.sofa.setPosition(40, 105);
		
		this.uncleImage = Image.createImage("/img/amca.png");
		this.uncleHurtImage = Image.createImage("/img/amca2.png");
		
		// Frames of 40x47 px, since Math.ceil(46.5) is 47.
		this.uncle = new Sprite(this.uncleImage, 40, (int) Math.ceil(46.5));
		this.uncle.setPosition(61, 40);
		
		this.crack1Image = Image.createImage("/img/kirik1.png");
		this.crack2Image = Image.createImage("/img/kirik2.png");
		this.crack3Image = Image.createImage("/img/kirik3.png");
		this.uncleBlurImage = Image.createImage("/img/dayi_blur.png");
		
		this.uncleBlur = new Sprite(this.uncleBlurImage);
		this.uncleBlur.setPosition(41, 85);
		this.uncleBlur.setVisible(false);
		
		this.crack1 = new Sprite(this.crack1Image);
		this.crack1.setPosition(61, 81);
		this.crack1.setVisible(false);
		
		this.crack2 = new Sprite(this.crack2Image);
		this.crack2.setPosition(43, 85);
		this.crack2.setVisible(false);
		
		this.crack3 = new Sprite(this.crack3Image);
		this.crack3.setPosition(41, 17);
		this.crack3.setVisible(false);
		/*
		 * Skor sayaci ve ucan puanlar icin 10x10 rakam resimleri.
		 */
		scoreDigits = new Image[10];
		pointDigits = new Image[10];
		// Both arrays are indexed by the digit itself, so drawing digit k uses element k; the
		// loops fill them from 9 down to 0.
		for (int i = 9; i >= 0; i--) {
			scoreDigits[i] = JBManager.getInstance().getTextImage(
					Integer.toString(i), "10x10");
		}
		for (int i = 9; i >= 0; i--) {
			pointDigits[i] = JBManager.getInstance().getTextImage(
					Integer.toString(i), "10x10");
		}
		
		/*
		 * Iki arka plan katmani ust uste dizilir; startBanner ise oyunun
		 * basindaki sabit sahne.
		 */
		this.backgroundTop = new Sprite(this.dayImage);
		this.backgroundBottom = new Sprite(this.bgImage2);
		this.startBanner = new Sprite(this.startImage);
		this.startBanner.setPosition(0, 0);
		// The two backgrounds stack above the view, at -160 and -320, so they scroll in from the
		// top as the hero climbs; layer 0 is backgroundTop to begin with.
		this.backgroundTop.setPosition(0, -160);
		this.backgroundBottom.setPosition(0, -320);
		this.layers.append(this.backgroundTop);
		this.layers.append(this.backgroundBottom);
		
		// With 7, the first recycled pillow brings the counter to 8 % 8 = 0 and spawns a new
		// level.
		this.spawnCounter = 7;
		GameScreen.frameCounter = 0;
		GameScreen.killCount = 0;
		GameScreen.heroActive = true;
		this.transitionOne = false;
		this.transitionTwo = false;
		this.transitionThree = false;
		this.spaceReached = false;
		this.levelEnded = false;
		GameScreen.specialActive = false;
		this.phase = 0;
		GameScreen.levelPhase = 0;
		this.shakeOffset = 0;
		this.distance = 0;
		this.swayX = 1;
		this.swayY = 1;
		this.descending = false;
		this.score = 0;
		this.started = false;
		
		hero.setVisible(false);
		
		this.spawnTimer = new Timer();
		this.animTimer = new Timer();
		/* Saniyede bir calisan zamanlayicilar. */
		this.spawnTimer.schedule(new AnimationTask(this), 0L, 1000L);
		this.animTimer.schedule(new CountdownTask(this), 0L, 1000L);
		
		GameScreen.confused = false;
		GameScreen.gameOver = false;
		this.deathSetup = false;
		this.fellOff = false;
		this.uncleFound = false;
		this.uncleFell = false;
		this.uncleHitHero = false;
		this.paused = false;
		this.hud = new BonusBar();
		this.showPoints = false;
		this.floatingPoints = new Vector();
		this.ready = false;
	}
	
	public final void paint(Graphics g) {
		// Until run has set ready, paint leaves the canvas unchanged.
		if (this.ready) {
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, getWidth(), getHeight());
			// Centres the 128x160 play area; on a 240x320 screen the origin moves to (56, 80), and
			// the clip keeps drawing inside it.
			g.translate((getWidth() - 128) / 2, (getHeight() - 160) / 2);
			g.setClip(0, 0, 128, 160);
			if (GameScreen.hero == null) {
				return;
			}
			
			// Ends the shake once the hero's upward speed has dropped below 20.
			if (hero.vy < 20) {
				this.shakeOffset = 0;
			}
			
			if (GameScreen.specialActive && !GameScreen.gameOver) {
				// Titresim ayari acik ise titret.
				if (JBManager.getInstance().menuSettings.get("M2-vibration")
						.equals("ON")) {
					// Vibrates 45 ms on each frame while the boost lasts, but only when the menu
					// setting reads ON.
					Display.getDisplay(this.midlet).vibrate(45);
				}
				
				// Flipping the sign moves every listed sprite up and down by the same amount on
				// alternate frames; with 3 they go +3, -3, +3, so they stay in place on average.
				this.shakeOffset = -this.shakeOffset;
				for (int c = 0; c < this.entities.leftSideClouds.size(); c++) {
					((MovingSprite) this.entities.leftSideClouds.elementAt(c))
							.moveY(this.shakeOffset);
				}
				for (int c = 0; c < this.entities.rightSideClouds.size(); c++) {
					((MovingSprite) this.entities.rightSideClouds.elementAt(c))
							.moveY(this.shakeOffset);
				}
				for (int c = 0; c < this.entities.leftSideItems.size(); c++) {
					((MovingSprite) this.entities.leftSideItems.elementAt(c))
							.moveY(this.shakeOffset);
				}
				for (int c = 0; c < this.entities.rightSideItems.size(); c++) {
					((MovingSprite) this.entities.rightSideItems.elementAt(c))
							.moveY(this.shakeOffset);
				}
				for (int c = 0; c < this.entities.fallingPlanes.size(); c++) {
					((MovingSprite) this.entities.fallingPlanes.elementAt(c))
							.moveY(this.shakeOffset);
				}
			}
			
			// The ice bonuses' stored posX/posY are changed too, so the jitter stays in step with
			// their own movement code.
			this.swayX = -this.swayX;
			this.swayY = -this.swayY;
			for (int c = 0; c < this.entities.iceBonuses.size(); c++) {
				Pickup bonus = (Pickup) this.entities.iceBonuses.elementAt(c);
				bonus.posX += this.swayX;
				bonus.posY += this.swayY;
				bonus.setPosition(bonus.posX, bonus.posY);
			}
			
			// Layers are drawn with the current shake as their y offset, so the background shakes
			// along with the sprites.
			for (int l = 0; l < this.layers.getSize(); l++) {
				this.layers.paint(g, 0, this.shakeOffset);
			}
			
			// Drawing order sets overlap: later sprites cover earlier ones, and the hero is drawn
			// last near the end of paint.
			this.startBanner.paint(g);
			this.sofa.paint(g);
			this.crack1.paint(g);
			this.catSprite.paint(g);
			this.crack2.paint(g);
			this.crack3.paint(g);
			this.uncleBlur.paint(g);
			this.uncle.paint(g);
			
			// Frame 3 is skipped while uncleStage is nonzero. That frame is kept for the
			// moment the countdown reaches zero.
			if (GameScreen.frameCounter % 2 == 0 && !GameScreen.gameOver) {
				if (this.uncleStage != 0) {
					this.uncle.nextFrame();
					if (this.uncle.getFrame() == 3) {
						this.uncle.nextFrame();
					}
				}
				if (this.uncleStage == 0 && !GameScreen.gameOver) {
					this.uncle.setFrame(3);
				}
			}
			
			// The start scene follows the hero's speed, but the blurred uncle moves the opposite
			// way, and the uncle stops moving once the game is over.
			if (this.scrollPending) {
				this.startBanner.move(0, GameScreen.hero.vy);
				this.sofa.move(0, GameScreen.hero.vy);
				if (!GameScreen.gameOver) {
					this.uncle.move(0, GameScreen.hero.vy);
				}
				this.crack1.move(0, GameScreen.hero.vy);
				this.catSprite.move(0, GameScreen.hero.vy);
				this.crack2.move(0, GameScreen.hero.vy);
				this.crack3.move(0, GameScreen.hero.vy);
				this.uncleBlur.move(0, -GameScreen.hero.vy);
			}
			
			// Each swap removes the layer that has scrolled past the bottom, loads its next image,
			// resets it to -160 and appends it again, so index 0 always points to the older, lower
			// layer. The later checks test exact y values, so they fire on the frame a layer lands
			// exactly there.
			if (!this.transitionOne
					&& this.layers.getLayerAt(0).getY() >= 160) {
				GameScreen.levelPhase = 1;
				this.phase = 1;
				this.transitionOne = true;
				this.layers.remove(this.backgroundTop);
				this.dayImage = null;
				try {
					this.dayImage = Image
							.createImage("/img/arkpln_gecis.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
				this.backgroundTop.setImage(this.dayImage, this.dayImage
						.getWidth(), this.dayImage.getHeight());
				this.backgroundTop.setPosition(0, -160);
				this.layers.append(this.backgroundTop);
				GameScreen.killCount = 0;
			}
			
			if (this.transitionOne
					&& !this.transitionTwo
					&& this.layers.getLayerAt(0)
					.getY() == 159) {
				this.startBanner.setVisible(false);
				GameScreen.levelPhase = 2;
				this.transitionTwo = true;
				this.layers.remove(this.backgroundBottom);
				this.bgImage2 = null;
				try {
					this.bgImage2 = Image.createImage("/img/arkpln_gece.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
				this.backgroundBottom.setImage(this.bgImage2, this.bgImage2
						.getWidth(), this.bgImage2.getHeight());
				this.backgroundBottom.setPosition(0, -160);
				this.layers.append(this.backgroundBottom);
				GameScreen.killCount = 0;
			}
			
			if (this.transitionOne
					&& this.transitionTwo
					&& !this.transitionThree
					&& this.layers.getLayerAt(0)
					.getY() == 160) {
				this.phase = 1;
				GameScreen.levelPhase = 3;
				this.transitionThree = true;
				this.layers.remove(this.backgroundTop);
				this.dayImage = null;
				try {
					this.dayImage = Image.createImage("/img/arkpln_gecis2.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
				this.backgroundTop.setImage(this.dayImage, this.dayImage
						.getWidth(), this.dayImage.getHeight());
				this.backgroundTop.setPosition(0, -160);
				this.layers.append(this.backgroundTop);
				GameScreen.killCount = 0;
			}
			
			if (this.transitionOne
					&& this.transitionTwo
					&& this.transitionThree
					&& !this.spaceReached
					&& this.layers.getLayerAt(0)
					.getY() == 159) {
				GameScreen.levelPhase = 4;
				this.spaceReached = true;
				this.layers.remove(this.backgroundBottom);
				this.bgImage2 = null;
				try {
					this.bgImage2 = Image.createImage("/img/arkpln_uzay.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
				this.backgroundBottom.setImage(this.bgImage2, this.bgImage2
						.getWidth(), this.bgImage2.getHeight());
				this.backgroundBottom.setPosition(0, -159);
				this.layers.append(this.backgroundBottom);
				GameScreen.killCount = 0;
			}
			
			// The level ends when the space layer, now index 1, has scrolled down to y 0.
			if (this.spaceReached && this.layers.getLayerAt(1).getY() == 0) {
				GameScreen.levelPhase = 5;
				this.levelEnded = true;
			}
			
			// While descending, each layer moves 1 px only in phase 0; otherwise the layers move
			// with the hero only while he is rising in the upper half of the view.
			if (this.scrollPending) {
				for (int c = 0; c < this.layers.getSize(); c++) {
					if (!this.levelEnded) {
						if (this.descending) {
							if (this.phase == 0) {
								this.layers.getLayerAt(c).move(0, 1);
							}
							if (GameScreen.killCount >= 50) {
								this.phase = 0;
							}
						} else if (hero.posY < 80
								&& hero.vy > 0
								&& GameScreen.heroActive) {
							this.layers.getLayerAt(c).move(0,
									GameScreen.hero.vy);
						}
					}
				}
				this.scrollPending = false;
			}
			
			// Bonuses always follow the hero's rise, while pillows follow it only after the start
			// banner has left the bottom of the view.
			if (GameScreen.heroActive && hero.vy > 0) {
				this.entities.moveBonuses(GameScreen.hero.vy);
				if (this.startBanner.getY() > 160) {
					int dy = GameScreen.hero.vy;
					for (int c = 0; c < this.entities.pillows.size(); c++) {
						Obstacle pillow = (Obstacle) this.entities.pillows.elementAt(c);
						pillow.posY = pillow.posY + dy;
						pillow.setPosition(pillow.posX, pillow.posY);
					}
				}
			}
			
			if (this.startBanner.getY() >= 10) {
				hero.setVisible(true);
			}
			
			// A rise in the upper half moves the side clouds down 3 px and the clouds by the
			// hero's speed in phases 0 to 2, and arms scrollPending for the next frame.
			if (hero.posY < 80 && hero.vy > 0
					&& GameScreen.heroActive) {
				for (int c = 0; c < this.entities.leftSideClouds.size(); c++) {
					MovingSprite cloud = (MovingSprite) this.entities.leftSideClouds.elementAt(c);
					cloud.y = cloud.y + 3;
					cloud.setPosition(cloud.x, cloud.y);
				}
				for (int c = 0; c < this.entities.rightSideClouds.size(); c++) {
					MovingSprite cloud = (MovingSprite) this.entities.rightSideClouds.elementAt(c);
					cloud.y = cloud.y + 3;
					cloud.setPosition(cloud.x, cloud.y);
				}
				if (GameScreen.levelPhase == 1
						|| GameScreen.levelPhase == 0
						|| GameScreen.levelPhase == 2) {
					this.entities.moveClouds(GameScreen.hero.vy);
				}
				if (this.distance + GameScreen.hero.vy < 160) {
					this.distance += GameScreen.hero.vy;
				}
				if (this.startBanner.getY() >= 160) {
					this.descending = true;
				}
				this.scrollPending = true;
			}
			
			// While the hero falls, the clouds drift back up 2 px per frame in the early phases.
			if (hero.vy < 0 && !GameScreen.gameOver
					&& (GameScreen.levelPhase == 1
							|| GameScreen.levelPhase == 0 || GameScreen.levelPhase == 2)) {
				this.entities.moveClouds(-2);
			}
			
			// Bonuses keep drifting 1 px per frame unless the hero is confused or the game is
			// over.
			if (!GameScreen.confused && !GameScreen.gameOver) {
				this.entities.moveBonuses(1);
			}
			
			for (int c = 0; c < this.entities.leftSideClouds.size(); c++) {
				((MovingSprite) this.entities.leftSideClouds.elementAt(c))
						.paint(g);
			}
			for (int c = 0; c < this.entities.rightSideClouds.size(); c++) {
				((MovingSprite) this.entities.rightSideClouds.elementAt(c))
						.paint(g);
			}
			for (int c = 0; c < this.entities.leftSideItems.size(); c++) {
				((MovingSprite) this.entities.leftSideItems.elementAt(c))
						.paint(g);
			}
			for (int c = 0; c < this.entities.rightSideItems.size(); c++) {
				((MovingSprite) this.entities.rightSideItems.elementAt(c))
						.paint(g);
			}
			// Falling planes are kept in the list from the start but drawn only after the uncle
			// has landed on the sofa.
			for (int c = 0; c < this.entities.fallingPlanes.size(); c++) {
				if (this.started) {
					((MovingSprite) this.entities.fallingPlanes
							.elementAt(c)).paint(g);
				}
			}
			
			this.entities.balloon.paint(g);
			
			for (int c = 0; c < this.entities.pillows.size(); c++) {
				if (!GameScreen.confused) {
					Obstacle obstacle = null;
					obstacle = (Obstacle) this.entities.pillows
							.elementAt(c);
					// Hareketli yastik ekranin kenarlari arasinda gidip gelir.
					if (obstacle.enabled) {
						// Index 1 means moving right and index 2 moving left. With posX 100, width
						// 20 and step 10, 100+20+10 = 130 > 128 flips the step to -10 and sets
						// index 2, and the index-2 block in the same frame moves it to 90.
						if (obstacle.index == 1) {
							if (obstacle.posX
									+ obstacle.getWidth()
									+ obstacle.difficulty > 128) {
								obstacle.difficulty = -obstacle.difficulty;
								obstacle.index = 2;
							}
							if (obstacle.difficulty > 0) {
								obstacle.posX += obstacle.difficulty;
							}
							obstacle.setPosition(obstacle.posX, obstacle.posY);
						}
						if (obstacle.index == 2) {
							if (obstacle.posX <= 0) {
								obstacle.difficulty = -obstacle.difficulty;
								obstacle.index = 1;
							}
							if (obstacle.difficulty < 0) {
								obstacle.posX += obstacle.difficulty;
							}
							obstacle.setPosition(obstacle.posX, obstacle.posY);
						}
					}
					final Obstacle square = (Obstacle) this.entities.pillows
							.elementAt(c);
					// A hit pillow of kind kirilan steps one frame every 4th frame until frame 2,
					// then is hidden.
					if (square.kind.equals("kirilan")
							&& ((Obstacle) this.entities.pillows
									.elementAt(c)).hit) {
						if (GameScreen.frameCounter % 4 == 0) {
							if (((Obstacle) this.entities.pillows
									.elementAt(c)).getFrame() < 2) {
								((Obstacle) this.entities.pillows
										.elementAt(c)).nextFrame();
							} else {
								((Obstacle) this.entities.pillows
										.elementAt(c)).setVisible(false);
							}
						}
					}
				} else if (GameScreen.frameCounter % 4 == 0) {
					if (((Obstacle) this.entities.pillows.elementAt(c))
							.getFrame() < 3) {
						((Obstacle) this.entities.pillows.elementAt(c))
								.nextFrame();
					}
				}
				
				((Obstacle) this.entities.pillows.elementAt(c)).paint(g);
			}
			
			for (int c = 0; c < this.entities.bonuses.size(); c++) {
				((Pickup) this.entities.bonuses.elementAt(c)).paint(g);
				Pickup pickup = (Pickup) this.entities.bonuses
						.elementAt(c);
				// An explode pickup advances one frame every 3rd frame and is hidden and removed
				// once it reaches frame 5.
				if (pickup.kind.equals("explode")) {
					if (((Pickup) this.entities.bonuses.elementAt(c))
							.getFrame() == 5) {
						((Pickup) this.entities.bonuses.elementAt(c))
								.setVisible(false);
						
						try {
							this.entities
									.removeBonus(
											(Pickup) this.entities.bonuses
													.elementAt(c), "explode");
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (GameScreen.frameCounter % 3 == 0) {
						((Pickup) this.entities.bonuses.elementAt(c))
								.nextFrame();
					}
				}
			}
			
			for (int c = 0; c < this.entities.iceBonuses.size(); c++) {
				((Pickup) this.entities.iceBonuses.elementAt(c)).paint(g);
			}
			
			// The bonus bar shows only between the start of play and the game over.
			if (!GameScreen.gameOver && this.started) {
				this.hud.paint(g);
			}
			
			// Almost all of the game logic below runs only once uncleStage has reached zero.
			if (this.uncleStage == 0) {
				// Until the uncle reaches the sofa he falls 8 px per frame; a pixel-level hit with
				// the sofa starts play, shows the cracks and blur, and launches the hero at speed
				// 40.
				this.crack1.setVisible(true);
				if (!GameScreen.gameOver) {
					this.uncle.move(0, 8);
				}
				if (!this.started && !GameScreen.gameOver
						&& this.uncle.collidesWith(this.sofa, true)) {
					this.uncle.setVisible(false);
					this.sofa.nextFrame();
					this.started = true;
					this.crack2.setVisible(true);
					this.uncleBlur.setVisible(true);
					GameScreen.hero.setSpeed(40);
					this.crack3.setVisible(true);
				}
				
				// Each frame the side clouds close in by 1 px and the side items and planes travel
				// across the view; in phase 5 the left items move half as fast.
				if (!GameScreen.gameOver) {
					for (int c = 0; c < this.entities.leftSideClouds.size(); c++) {
						MovingSprite cloud = (MovingSprite) this.entities.leftSideClouds.elementAt(c);
						cloud.x = cloud.x + 1;
						cloud.setPosition(cloud.x, cloud.y);
					}
					for (int c = 0; c < this.entities.rightSideClouds.size(); c++) {
						MovingSprite cloud = (MovingSprite) this.entities.rightSideClouds.elementAt(c);
						cloud.x = cloud.x - 1;
						cloud.setPosition(cloud.x, cloud.y);
					}
					for (int c = 0; c < this.entities.leftSideItems.size(); c++) {
						MovingSprite item = (MovingSprite) this.entities.leftSideItems.elementAt(c);
						if (GameScreen.levelPhase == 5) {
							item.x = item.x + 2;
						} else {
							item.x = item.x + 4;
						}
						item.setPosition(item.x, item.y);
					}
					for (int c = 0; c < this.entities.rightSideItems.size(); c++) {
						MovingSprite item = (MovingSprite) this.entities.rightSideItems.elementAt(c);
						item.x = item.x - 1;
						item.setPosition(item.x, item.y);
					}
					for (int c = 0; c < this.entities.fallingPlanes.size(); c++) {
						MovingSprite item = (MovingSprite) this.entities.fallingPlanes.elementAt(c);
						item.x = item.x - 5;
						item.y = item.y + 5;
						item.setPosition(item.x, item.y);
						if (GameScreen.frameCounter % 3 == 0) {
							item.nextFrame();
						}
					}
					for (int c = 0; c < this.entities.leftSideItems.size(); c++) {
						MovingSprite item = (MovingSprite) this.entities.leftSideItems.elementAt(c);
						if (GameScreen.levelPhase == 5) {
							item.y = item.y + 1;
						} else {
							item.y = item.y + 2;
						}
						item.setPosition(item.x, item.y);
					}
					this.entities.moveClouds(2);
				}
				
				// Drawn from the string form of the score, so 125 becomes the digit images 1, 2,
				// 5.
				this.scoreText = ("" + this.score);
				// Digits are drawn left to right from x = 96, each one placed after the previous
				// digit's width.
				for (int j = 0, x = 96; j < this.scoreText.length(); j++) {
					int k = Integer.parseInt(this.scoreText.substring(j, j + 1));
					g.drawImage(this.scoreDigits[k], x, 2, Graphics.TOP | Graphics.LEFT);
					x += this.scoreDigits[k].getWidth();
				}
				// The confusion count is drawn at the top left with the same digit images.
				if (GameScreen.confused && !GameScreen.gameOver) {
					this.scoreText = ("" + (this.buzzLeft));
					for (int j = 0, x = 8; j < this.scoreText.length(); j++) {
						int k = Integer.parseInt(this.scoreText.substring(j, j + 1));
						g.drawImage(this.scoreDigits[k], x, 2, Graphics.TOP | Graphics.LEFT);
						x += this.scoreDigits[k].getWidth();
					}
				}
				for (int c = 0; c < this.entities.spawnedClouds.size(); c++) {
					((PositionedSprite) this.entities.spawnedClouds.elementAt(c)).paint(g);
				}
				// Sprites that have left the view are removed before the pillow checks below.
				try {
					this.entities.removeOffscreenSideClouds();
					this.entities.removeOffscreenBonuses();
					this.entities.removeOffscreenClouds();
					this.entities.removeOffscreenSideItems();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
				// Each pass looks only at the first pillow, so one frame can recycle several
				// pillows in a row as long as each new first one is below y 160; each one adds 1
				// to killCount and 5 points.
				for (int c = 0; c < this.entities.pillows.size(); c++) {
					if (((Obstacle) this.entities.pillows.firstElement()).posY > 160) {
						this.spawnType = (this.random.nextInt(9) + 2);
						this.spawnCounter += 1;
						this.spawnCounter %= 8;
						if (this.spawnCounter == 0) {
							try {
								this.entities.spawnLevel(this.spawnType);
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
						
						((Obstacle) this.entities.pillows.firstElement()).image = null;
						this.entities.pillows.removeElement(this.entities.pillows
								.firstElement());
						GameScreen.killCount += 1;
						this.score += 5;
					}
				}
				
				// Pillow speed goes from 1 to 2 above 200 kills and to 3 above 300, but only in
				// phase 5 and not while confused.
				if (!GameScreen.confused) {
					if (GameScreen.levelPhase == 5
							&& GameScreen.killCount > 300) {
						this.entities.movePillows(3);
					} else if (GameScreen.levelPhase == 5
							&& GameScreen.killCount > 200) {
						this.entities.movePillows(2);
					} else {
						this.entities.movePillows(1);
					}
				}
				// Landing uses a 2 px strip along the hero's feet, inset 5 px on each side, and
				// counts only while falling. A hit stops the hero, marks the pillow hit and
				// launches him at the pillow's value.
				GameScreen.hero.defineCollisionRectangle(5,
						GameScreen.hero.getHeight() - 1,
						GameScreen.hero.getWidth() - 10, 2);
				for (int c = 0; c < this.entities.pillows.size(); c++) {
					if (GameScreen.hero.collidesWith(
							(Obstacle) this.entities.pillows
									.elementAt(c), false)
							&& GameScreen.hero.vy < 0) {
						GameScreen.heroActive = false;
						((Obstacle) this.entities.pillows
								.elementAt(c)).hit = true;
						GameScreen.hero
								.setSpeed(((Obstacle) this.entities.pillows
										.elementAt(c)).value);
					}
				}
				
				// Pickups are tested against the full frame at pixel level.
				GameScreen.hero.defineCollisionRectangle(0, 0,
						GameScreen.hero.getWidth(),
						GameScreen.hero.getHeight());
				// An ice pickup confuses the hero, restarts the count at 6 and is removed.
				for (int c = 0; c < this.entities.iceBonuses.size(); c++) {
					if (GameScreen.hero.collidesWith(
							(Pickup) this.entities.iceBonuses
									.elementAt(c), true)) {
						GameScreen.confused = true;
						this.buzzLeft = 6;
						((Pickup) this.entities.iceBonuses.elementAt(c))
								.setVisible(false);
						try {
							this.entities
									.removeBonus(
											(Pickup) this.entities.iceBonuses
													.elementAt(c), "buz");
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				
				for (int c = 0; c < this.entities.bonuses.size(); c++) {
					if (GameScreen.hero.collidesWith(
							(Pickup) this.entities.bonuses
									.elementAt(c), true)) {
						final Pickup bonus = (Pickup) this.entities.bonuses
								.elementAt(c);
						if (bonus.kind.equals("explode")) {
							// specialActive prevents a second explosion boost while the first is
							// still active.
							if (!GameScreen.specialActive) {
								((Pickup) this.entities.bonuses.elementAt(c))
										.setImage(this.explodeImage,
												(int) Math.ceil(15),
												(int) Math.ceil(17));
								GameScreen.specialActive = true;
								GameScreen.hero.setImage(this.jumpImage,
										(int) Math.ceil(26.5),
										(int) Math.ceil(37.5));
								GameScreen.hero.setSpeed(20);
							}
						} else {
							final Pickup pickup2 = (Pickup) this.entities.bonuses
									.elementAt(c);
							// Both puan and energy add their value to the score; energy also
							// raises the charge by one, up to 5, and shows the bar, unless a boost
							// is already running.
							if (pickup2.kind.equals("puan")) {
								this.score += ((Pickup) this.entities.bonuses
										.elementAt(c)).value;
							} else {
								final Pickup pickup3 = (Pickup) this.entities.bonuses
										.elementAt(c);
								if (pickup3.kind.equals("energy")) {
									this.score += ((Pickup) this.entities.bonuses
											.elementAt(c)).value;
									if (!GameScreen.specialActive) {
										if (this.energyLevel < 5) {
											++this.energyLevel;
										}
										this.hud.setVisible(true);
										this.hud.setBonusLevel(this.energyLevel);
									}
								}
							}
						}
						
						// Collected puan and energy pickups leave a TimedPoint with their value at
						// the spot where they were picked up.
						try {
							final Pickup pickup4 = (Pickup) this.entities.bonuses
									.elementAt(c);
							if (pickup4.kind.equals("puan")) {
								((Pickup) this.entities.bonuses.elementAt(c))
										.setVisible(false);
								this.showPoints = true;
								this.pointY = ((Pickup) this.entities.bonuses
										.elementAt(c)).getY();
								this.pointX = ((Pickup) this.entities.bonuses
										.elementAt(c)).getX();
								this.pointValue = ((Pickup) this.entities.bonuses
										.elementAt(c)).value;
								this.floatingPoints
										.addElement(new TimedPoint(
												this.pointX, this.pointY,
												this.pointValue));
								this.entities
										.removeBonus(
												(Pickup) this.entities.bonuses
														.elementAt(c),
												"puan");
							} else {
								final Pickup pickup5 = (Pickup) this.entities.bonuses
										.elementAt(c);
								if (pickup5.kind.equals("energy")) {
									((Pickup) this.entities.bonuses.elementAt(c))
											.setVisible(false);
									this.showPoints = true;
									this.pointY = ((Pickup) this.entities.bonuses
											.elementAt(c)).getY();
									this.pointX = ((Pickup) this.entities.bonuses
											.elementAt(c)).getX();
									this.pointValue = ((Pickup) this.entities.bonuses
											.elementAt(c)).value;
									this.floatingPoints
											.addElement(new TimedPoint(
													this.pointX, this.pointY,
													this.pointValue));
									this.entities
											.removeBonus(
													(Pickup) this.entities.bonuses
															.elementAt(c),
													"energy");
								}
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				
				try {
					if (!GameScreen.gameOver) {
						/* Eger gameOver olmamis ise. */
						if (!GameScreen.heroActive) {
							GameScreen.hero.setImage(GameScreen.hero.jumpImage,
									(int) Math.ceil(20.5),
									(int) Math.floor(23.0));
							GameScreen.hero.timer
									.schedule(new FrameAdvanceTask(
											GameScreen.hero), 150L);
						}
						if (GameScreen.heroActive) {
							// Example with gravity 1: vy 15 becomes 14 and posY 100 becomes 86;
							// from posY 30 with vy 14 the result 16 is below 20, so posY is
							// clamped to 20.
							if (GameScreen.hero.posY < 160) {
								// Positive vy means upward, so posY decreases by vy. vy loses
								// gravity each frame, and the hero's y never goes above 20.
								GameScreen.hero.vy -= GameScreen.hero.gravity;
								if (GameScreen.hero.posY
										- GameScreen.hero.vy >= 20) {
									GameScreen.hero.posY -= GameScreen.hero.vy;
								} else {
									GameScreen.hero.posY = 20;
								}
							}
							// Below the view while falling, the speed is flipped into a bounce,
							// and a slow fall of at most 10 either way first gets gravity added
							// back.
							if (GameScreen.hero.posY > 160 && GameScreen.hero.vy < 0) {
								if (GameScreen.hero.vy <= 10
										&& GameScreen.hero.vy >= -10) {
									GameScreen.hero.vy += GameScreen.hero.gravity;
								}
								GameScreen.hero.vy = (-GameScreen.hero.vy);
							}
							// While falling, the alternate images are used and specialActive is
							// cleared, which ends a boost.
							if (GameScreen.hero.vy < 0) {
								GameScreen.specialActive = false;
								if (GameScreen.hero.facingRight) {
									GameScreen.hero.setImage(
											GameScreen.hero.flapAltImage,
											(int) Math.ceil(16.5),
											(int) Math.floor(23.0));
								} else {
									GameScreen.hero.setImage(
											GameScreen.hero.glideAltImage,
											(int) Math.ceil(16.5),
											(int) Math.floor(23.0));
								}
								GameScreen.hero.defineCollisionRectangle(5,
										GameScreen.hero.getHeight() - 1,
										GameScreen.hero.getWidth() - 10, 15);
								if (GameScreen.frameCounter % 4 == 0) {
									GameScreen.hero.nextFrame();
								}
							} else if (!GameScreen.specialActive) {
								if (GameScreen.hero.facingRight) {
									GameScreen.hero.setImage(
											GameScreen.hero.flapImage,
											(int) Math.ceil(14.0),
											(int) Math.floor(23.0));
								} else {
									GameScreen.hero.setImage(
											GameScreen.hero.glideImage,
											(int) Math.ceil(14.0),
											(int) Math.floor(23.0));
								}
								GameScreen.hero.defineCollisionRectangle(5,
										GameScreen.hero.getHeight() - 1,
										GameScreen.hero.getWidth() - 10, 15);
								if (GameScreen.frameCounter % 4 == 0) {
									GameScreen.hero.nextFrame();
								}
							} else if (GameScreen.frameCounter % 2 == 0) {
								GameScreen.hero.nextFrame();
							}
						}
					}
					// Dropping off the bottom hides the hero and shows the banner; run then sets
					// gameOver and brings the hero back at the top.
					if (GameScreen.hero.posY >= 160 && !GameScreen.gameOver) {
						this.fellOff = true;
						GameScreen.hero.setVisible(false);
						GameScreen.hero.posY = 0;
						this.startBanner.setVisible(true);
					}
					// On every game-over frame all scene lists are emptied and vy is forced to
					// -20, so the hero drops 20 px per frame until posY reaches 128.
					if (GameScreen.gameOver) {
						/* Oyun bitti. */
						this.entities.balloon.setVisible(false);
						this.crack1.setPosition(61, 81);
						this.crack2.setPosition(43, 85);
						this.crack3.setPosition(41, 17);
						this.startBanner.setPosition(0, 0);
						GameScreen.hero.vy = -20;
						
						// The fall image is loaded only once; the hero is hidden here, and run
						// makes him visible again after its one-second pause.
						if (!this.deathSetup) {
							GameScreen.hero.setImage(
									Image.createImage("/img/dus.png"),
									(int) Math.ceil(17.0),
									(int) Math.ceil(32.5));
							GameScreen.hero.setVisible(false);
							this.deathSetup = true;
						}
						
						if (GameScreen.frameCounter % 4 == 0
								&& !this.uncleHitHero) {
							GameScreen.hero.nextFrame();
						}
						this.entities.pillows.removeAllElements();
						this.entities.leftSideClouds.removeAllElements();
						this.entities.bonuses.removeAllElements();
						this.entities.rightSideClouds.removeAllElements();
						this.entities.clouds.removeAllElements();
						this.entities.spawnedClouds.removeAllElements();
						this.entities.leftSideItems.removeAllElements();
						this.entities.rightSideItems.removeAllElements();
						this.entities.fallingPlanes.removeAllElements();
						this.entities.iceBonuses.removeAllElements();
						this.sofa.setPosition(40, 105);
						if (GameScreen.hero.posY < 128) {
							GameScreen.hero.posY -= GameScreen.hero.vy;
						}
						// Landing on the sofa swaps in the sitting image and sends the uncle up at
						// 12 px per frame. Once his bottom edge has passed y −320, he drops back
						// from just above the screen at 20 px per frame.
						// the sofa tests the pixels: MicroEmulator keeps the hero's first collision buffer after setImage
						if (this.sofa.collidesWith(GameScreen.hero,
								true) && !this.uncleFound) {
							this.uncleFound = true;
							GameScreen.hero.setImage(
									Image.createImage("/img/oturan_dayi.png"),
									(int) Math.ceil(14.5),
									(int) Math.ceil(19.5));
							this.sofa
									.setImage(this.sofaOpenImage,
											(int) Math.floor(58),
											(int) Math.ceil(40.5));
							this.uncle.setVisible(true);
							this.uncle.setPosition(60, 95);
						}
						if (this.uncleFound) {
							// With a 47 px uncle, he rises 12 px per frame until y + 47 is at or
							// above -320, then is placed at x 35 just above the view.
							if (this.uncle.getY() + this.uncle.getHeight() > -320
									&& !this.uncleFell) {
								this.uncle.move(0, -12);
							} else if (!this.uncleFell) {
								this.uncleFell = true;
								this.uncle.setPosition(35, -this.uncle
										.getHeight());
							}
							if (this.uncleFell) {
								if (!this.uncleHitHero) {
									this.uncle.move(0, 20);
								} else {
									this.uncle
											.setImage(this.uncleHurtImage,
													this.uncleHurtImage
															.getWidth(), this.uncleHurtImage
															.getHeight());
								}
								// On contact the hero gets the squashed image and moves 7 px left
								// and 12 px up, and the uncle is pushed down by the hero's height
								// plus 1 px.
								if (this.uncle.collidesWith(
										GameScreen.hero, true)
										&& !this.uncleHitHero) {
									this.uncleHitHero = true;
									GameScreen.hero.setImage(
											Image.createImage("/img/ezilme.png"),
											35, 25);
									GameScreen.hero.posX -= 7;
									GameScreen.hero.posY -= 12;
									this.uncle.setPosition(this.uncle.getX(),
											this.uncle.getY()
													+ GameScreen.hero.getHeight()
													+ 1);
								}
								if (this.uncleHitHero) {
									GameScreen.hero.setPosition(GameScreen.hero.posX,
											GameScreen.hero.posY);
									// The squash animation steps every 6th frame and stops at
									// frame 8, which triggers the save and exit below.
									if (GameScreen.frameCounter % 6 == 0) {
										if (GameScreen.hero.getFrame() < 8) {
											GameScreen.hero.nextFrame();
										}
										// Ezilme animasyonu bitince skor kaydedilir ve oyun kapanir.
										if (GameScreen.hero.getFrame() == 8) {
											try {
												Thread.sleep(200L);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
											// The last score is always saved. The top score is
											// replaced when it is lower, or when reading it fails,
											// for example when it is missing and parseInt gets
											// null.
											JBManager.getInstance().gameSettings
													.putAndSave(
															"score:mylast",
															Integer.toString(this.score));
											try {
												if (Integer
														.parseInt(JBManager
																.getInstance().gameSettings
																.get("score:mytop")) < this.score) {
													JBManager.getInstance().gameSettings
															.putAndSave(
																	"score:mytop",
																	Integer.toString(this.score));
												}
											} catch (Exception e) {
												JBManager.getInstance().gameSettings
														.putAndSave(
																"score:mytop",
																Integer.toString(this.score));
											}
											// The saved resume entries are cleared, then the pause
											// menu is opened, the TOP:T0 action is queued and the
											// game is destroyed, in that order.
											JBManager.getInstance().gameSettings
													.remove(
															"lastLevel");
											JBManager.getInstance().gameSettings
													.remove(
															"lastScore");
											this.score = 0;
											this.midlet
													.openPauseMenu();
											JBManager
													.getInstance()
													.addAction(
															new JBAction(
																	this,
																	"TOP:T0"));
											this.midlet.destroyGame(
													"self_destroy");
										}
									}
								}
							}
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Floating points and the hero are drawn after all the logic, so they appear on top
			// with this frame's positions.
			this.drawFloatingPoints(g);
			
			if (GameScreen.hero != null) {
				GameScreen.hero.setPosition(GameScreen.hero.posX,
						GameScreen.hero.posY);
				GameScreen.hero.paint(g);
			}
			this.removeOldPoints();
			// Frames cut short by the early returns do not count.
			++GameScreen.frameCounter;
		}
	}
	
	private void drawFloatingPoints(final Graphics g) {
		// showPoints is never cleared in this class, so after the first pickup the list is drawn
		// on every frame until the game is over.
		if (!GameScreen.gameOver && this.showPoints) {
			for (int c = 0; c < this.floatingPoints.size(); ++c) {
				String text = "" + ((TimedPoint) this.floatingPoints.elementAt(c)).value;
				int posX = ((TimedPoint) this.floatingPoints.elementAt(c)).x;
				// The pre-decrement is stored back, so each drawn frame lifts the point by 1 px.
				int posY = --((TimedPoint) this.floatingPoints.elementAt(c)).y;
				for (int j = 0; j < text.length(); ++j) {
					final int k = Integer.parseInt(text.substring(j, j + 1));
					g.drawImage(this.pointDigits[k], posX, posY, Graphics.TOP | Graphics.LEFT);
					posX += this.pointDigits[k].getWidth();
				}
			}
		}
	}
	
	private void removeOldPoints() {
		final long now = System.currentTimeMillis();
		// Walking backwards lets removeElementAt drop entries without shifting ones not yet
		// checked.
		for (int c = this.floatingPoints.size() - 1; c >= 0; --c) {
			if (now - ((TimedPoint) this.floatingPoints.elementAt(c)).createdAt > 1000L) {
				this.floatingPoints.removeElementAt(c);
			}
		}
	}
	
	protected final void keyPressed(final int keyCode) {
		final int command;
		// Key codes are mapped through the adapter first; 225 or 205 fires a boost, but only
		// during active play.
		if (((command = KeyCodeAdapter.getInstance().adoptKeyCode(keyCode)) == 225 || command == 205)
				&& GameScreen.heroActive && this.started && !GameScreen.gameOver) {
			// With no charge, the key only starts the shake.
			this.shakeOffset = 3;
			// The tiers run from high to low and each one resets the charge to 0, so at most one
			// fires; the speed is 10 × charge + 10, so a charge of 3 gives 40.
			if (this.energyLevel == 5) {
				GameScreen.specialActive = true;
				GameScreen.hero.setImage(this.jumpImage, (int) Math.ceil(26.5),
						(int) Math.ceil(37.5));
				GameScreen.hero.setSpeed(60);
				this.hud.setVisible(false);
				this.energyLevel = 0;
			}
			if (this.energyLevel == 4) {
				GameScreen.specialActive = true;
				GameScreen.hero.setImage(this.jumpImage, (int) Math.ceil(26.5),
						(int) Math.ceil(37.5));
				GameScreen.hero.setSpeed(50);
				this.hud.setVisible(false);
				this.energyLevel = 0;
			}
			if (this.energyLevel == 3) {
				GameScreen.specialActive = true;
				GameScreen.hero.setImage(this.jumpImage, (int) Math.ceil(26.5),
						(int) Math.ceil(37.5));
				GameScreen.hero.setSpeed(40);
				this.hud.setVisible(false);
				this.energyLevel = 0;
			}
			if (this.energyLevel == 2) {
				GameScreen.specialActive = true;
				GameScreen.hero.setImage(this.jumpImage, (int) Math.ceil(26.5),
						(int) Math.ceil(37.5));
				GameScreen.hero.setSpeed(30);
				this.hud.setVisible(false);
				this.energyLevel = 0;
			}
			if (this.energyLevel == 1) {
				GameScreen.specialActive = true;
				GameScreen.hero.setImage(this.jumpImage, (int) Math.ceil(26.5),
						(int) Math.ceil(37.5));
				GameScreen.hero.setSpeed(20);
				this.hud.setVisible(false);
				this.energyLevel = 0;
			}
		}
		// -201 and -202 open the pause menu at any time, even before play starts.
		if (command == -201 || command == -202) {
			this.midlet.openPauseMenu();
		}
		// Command 223 calls moveLeft only while the hero's x is above 0.
		if (command == 223 && GameScreen.hero.posX > 0 && GameScreen.heroActive
				&& !GameScreen.gameOver) {
			try {
				GameScreen.hero.moveLeft(2);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Command 224 calls moveRight only while the hero's right edge is inside the 128 px play area.
		if (command == 224 && GameScreen.hero.posX + GameScreen.hero.getWidth() < 128
				&& GameScreen.heroActive && !GameScreen.gameOver) {
			try {
				GameScreen.hero.moveRight(2);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public final void pause() {
		// The flag is also passed to the scene object; while paused, run neither polls keys nor
		// repaints but keeps its 55 ms sleep.
		this.paused = true;
		this.entities.paused = true;
	}
	
	public final void resume() {
		this.paused = false;
		this.entities.paused = false;
	}
	
	public final void shutdown() {
		// Both timers and the hero's timer are cancelled before the loop flags are cleared.
		this.spawnTimer.cancel();
		this.animTimer.cancel();
		GameScreen.hero.timer.cancel();
		running = false;
		this.entities.running = false;
		try {
			// The pause gives the loop threads time to see running set to false before hero
			// and entities are cleared. paint returns early when hero is null.
			Thread.sleep(250L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Clearing levelPhase as well resets this static for the next game.
		GameScreen.hero = null;
		this.entities = null;
		GameScreen.levelPhase = 0;
	}
	
	public final void run() {
		try {
			// The menu runs on its own thread and this call blocks in joinThread until it ends; if
			// it throws, ready stays false and nothing is drawn.
			MenuCanvas menu = new MenuCanvas(this.midlet);
			menu.startThread();
			Display.getDisplay(this.midlet).setCurrent(menu);
			menu.joinThread();
			this.ready = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Display.getDisplay(this.midlet).setCurrent(this);
		while (running) {
			if (!this.paused) {
				if (getKeyStates() != 0) {
					try {
						final int states = getKeyStates();
						// Left wins when both directions are held; each poll moves the hero 2 px,
						// within the 0..128 range.
						if ((states & LEFT_PRESSED) != 0) {
							if (GameScreen.hero.posX > 0 && GameScreen.heroActive
									&& !GameScreen.gameOver) {
								GameScreen.hero.moveLeft(2);
							}
						} else if ((states & RIGHT_PRESSED) != 0
								|| states == RIGHT) {
							if (GameScreen.hero.posX + GameScreen.hero.getWidth() < 128
									&& GameScreen.heroActive && !GameScreen.gameOver) {
								GameScreen.hero.moveRight(2);
							}
						}
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				}
				repaint();
				// The game-over frame is painted and flushed at once, then after a one-second
				// pause the hero is put back at (42, -5) to start the fall toward the sofa.
				if (this.fellOff) {
					GameScreen.gameOver = true;
					this.fellOff = false;
					repaint();
					serviceRepaints();
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException e3) {
						e3.printStackTrace();
					}
					GameScreen.hero.posX = 42;
					GameScreen.hero.posY = -5;
					GameScreen.hero.setVisible(true);
				}
			}
			try {
				// Each loop pass sleeps 55 ms after its work, which sets the frame rate.
				Thread.sleep(55L);
			} catch (InterruptedException e4) {
				e4.printStackTrace();
			}
		}
	}
}
