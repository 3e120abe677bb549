/*
 * Runs a bounce-and-climb game on a fixed 240 by 320 play area. run() first shows a MenuCanvas and
 * waits for its thread, then repaints about every 45 ms, and paint() both advances the game state
 * and draws it in the same pass. Each paint moves and draws the SpawnManager's sprite vectors,
 * swaps background images as the layers scroll past each stage, bounces the hero off pillows,
 * checks bonus pickups and applies gravity. When the hero drops past the bottom, paint sets
 * fallen, run() turns that into gameOver, and paint then plays a scripted sofa-and-uncle scene
 * that saves the score. Several flags are static, so the constructor resets them and shutdown()
 * cancels the timers and clears player and stage.
 */
package com.rennolix.test;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

import com.rennolix.jbf.JBManager;
import com.rennolix.jbf.JBGameCanvas;
import com.rennolix.jbf.JBAction;

import com.rennolix.jbf.util.KeyCodeAdapter;

/**
 * run() blocks until the menu thread ends and then loops until the inherited running flag is
 * false, so it has to run on a thread of its own and not on the thread that delivers paint and key
 * events.
 */
public final class GameScreen extends JBGameCanvas implements Runnable {
    /**
     * Used for vibration and setCurrent through Display, for opening the pause menu, and for
     * destroyGame once the game-over scene ends.
     */
    private Midlet midlet;
    /**
     * static, so one player is shared by all GameScreen instances; shutdown() clears it.
     */
    private static HeroSprite player;
    /**
     * Owns every sprite vector that paint moves, draws, removes or tests for collisions: pillows,
     * clouds, flyers, crashedPlanes, blobs, iceBonuses, pointBonuses, and the single
     * balloonSprite.
     */
    private SpawnManager stage;
    /**
     * Holds only skyLayer and groundLayer. The stage checks in paint read them by index, and that
     * index order changes each time one of the two is removed and appended again.
     */
    private LayerManager layers;
    private BonusBar energyBar;
    private Random random = new Random();
    /**
     * Set to a random level from 2 to 10 each time a pillow is removed. It is only used when
     * spawnCounter wraps to 0.
     */
    private int nextLevel;
    /**
     * Cycles from 0 to 7, counting pillow removals between calls to spawnLevel.
     */
    private int spawnCounter = 7;
    private Sprite skyLayer;
    private Sprite groundLayer;
    private Sprite titleSprite;
    private Sprite sofaSprite;
    private Sprite uncleSprite;
    private Sprite crackSprite1;
    private Sprite crackSprite2;
    private Sprite crackSprite3;
    private Sprite blurSprite;
    /**
     * Drawn between crackSprite1 and crackSprite2, and it scrolls with the other scenery.
     */
    Sprite catSprite;
    /**
     * These four flags are set strictly in order, because each background swap test requires all
     * earlier flags to be true and its own flag to be false. That makes each swap fire once.
     */
    private boolean stage1Done = false;
    private boolean stage2Done = false;
    private boolean stage3Done = false;
    private boolean stage4Done = false;
    /**
     * Once true, the layers stop scrolling and stageIndex stays at 5.
     */
    private boolean finished = false;
    private Image skyDayImage;
    private Image groundDayImage;
    private Image superJumpImage;
    private Image titleImage;
    private Image sofaImage;
    private Image uncleImage;
    private Image crackImage1;
    private Image crackImage2;
    private Image crackImage3;
    private Image blurImage;
    private Image catImage;
    private Image explodeImage;
    private Image sofaImage2;
    private Image uncleImage2;
    /**
     * Set to 1 at the first and third background swaps. In finalPhase the layers do not move while
     * it is 1, and it drops back to 0 once passedCount reaches 50.
     */
    private int scrollLock = 0;
    /**
     * True while the hero is airborne under gravity. A pillow landing clears it, and left/right
     * moves, energy jumps and scrolling all require it.
     */
    static boolean heroActive;
    /**
     * True during a super jump from an explode bonus or spent energy. While it is true, the screen
     * shakes and vibrates, further explode and energy pickups lose their extra effect, and the
     * falling branch of the physics clears it.
     */
    static boolean specialActive;
    /**
     * Incremented once at the end of every paint. It paces every animation that runs only on every
     * 2nd, 3rd, 4th or 6th frame.
     */
    static int frameCount;
    /**
     * Counts pillows removed below the screen since the last background swap. It releases
     * scrollLock at 50, and in stage 5 it speeds up pillow scrolling above 200 and 300.
     */
    static int passedCount;
    /**
     * 0 before the first swap, 1 to 4 after each swap, and 5 when finished. Stages 0 to 2 move the
     * blobs, and stage 5 slows the left flyers and allows faster pillow scrolling.
     */
    static int stageIndex;
    /**
     * Vertical offset for painting the layers and for bobbing clouds, flyers and planes. paint
     * zeroes it whenever the hero's upward speed is under 20.
     */
    private int shakeX = 0;
    /**
     * Set near the end of one paint and used and cleared near the start of the next. The scenery
     * and layer scroll therefore lags the hero's move by one frame.
     */
    private boolean scrolling;
    /**
     * Latched true once titleSprite has scrolled to y 320 or lower. After that the layers creep 1
     * px per frame instead of following the hero's speed.
     */
    private boolean finalPhase = false;
    /**
     * Index i holds the image of digit i in the plain font. coloredDigitImages does the same for
     * score popups.
     */
    private Image[] digitImages;
    private int score;
    private String scoreText;
    /**
     * Both signs flip every frame, so each ice bonus jitters one pixel diagonally back and forth
     * around its spot.
     */
    private int shakeDirX;
    private int shakeDirY;
    /**
     * Both run 1-second tasks that receive this screen. shutdown() cancels them.
     */
    private Timer spawnTimer;
    private Timer tickTimer;
    /**
     * While nonzero, paint only animates the uncle and runs none of the gameplay. At 0 the uncle
     * drops onto the sofa and the main game block runs.
     */
    int uncleStage = 7;
    /**
     * Reset to 6 on each ice bonus hit and drawn at the top left while confused is true.
     */
    int buzzLeft = 6;
    /**
     * Becomes true once, when the falling uncle hits the sofa. It gates energy jumps in keyPressed
     * and the drawing of crashed planes and the energy bar.
     */
    private boolean jumpEnabled = false;
    /**
     * While true, pillows stop scrolling and patrolling and play their frames up to frame 3,
     * bonuses stop drifting down, and buzzLeft is drawn.
     */
    static boolean confused = false;
    /**
     * Set only by run() after fallen, and reset by the constructor. It switches paint from play to
     * the scripted game-over scene.
     */
    private static boolean gameOver = false;
    /**
     * Handoff from paint to run(): paint sets it when the hero drops to y 320 or lower, and run()
     * clears it and sets gameOver.
     */
    private boolean fallen = false;
    /**
     * The game-over scene runs in order: sofaReached, then uncleFell once the uncle has flown
     * above -640, then uncleHitPlayer on contact. Each flag is only ever set to true.
     */
    private boolean sofaReached = false;
    private boolean uncleFell = false;
    private boolean uncleHitPlayer = false;
    private boolean paused = false;
    /**
     * Makes the one-time setImage to the drop image happen only on the first game-over frame.
     */
    private boolean deathScreenSet = false;
    /**
     * Energy from bonuses, from 0 to 5. keyPressed spends all of it on one super jump.
     */
    private int energyCount = 0;
    /**
     * popupX, popupY and popupValue only stage the values for each new TimedPoint. drawPopups
     * draws nothing until popupActive is first set.
     */
    private int popupY = 0;
    private int popupX = 0;
    private boolean popupActive = false;
    private final Image[] coloredDigitImages;
    private int popupValue;
    /**
     * TimedPoint entries, drawn by drawPopups and pruned by removeOldPopups once more than 1000 ms
     * past their createdAt.
     */
    private final Vector popups;
    /**
     * Stays false until run()'s menu has finished, so paint draws nothing before that. If
     * MenuCanvas throws, it stays false.
     */
    private boolean started = false;
    
    /**
     * Every image is loaded here, so an IOException from any createImage aborts construction. Both
     * timers start before the constructor returns.
     */
    public GameScreen(final Midlet midlet) throws IOException {
        this.midlet = midlet;
        // keyPressed turns raw key codes into actions through this adapter.
        KeyCodeAdapter.getInstance().setCanvas(this);
        this.setFullScreenMode(true);
        // Starts above the top of the play area and hidden. paint shows it once titleSprite
        // reaches y 10.
        this.player = new HeroSprite(Image.createImage("/img/havada1.png"), 85, -100);
        this.stage = new SpawnManager();
        this.stage.spawnLevel(1);
        this.layers = new LayerManager();
        this.skyDayImage = Image.createImage("/img/arkpln_gunduz2.png");
        this.groundDayImage = Image.createImage("/img/arkpln_gunduz.png");
        this.superJumpImage = Image.createImage("/img/super_jump2.png");
        this.titleImage = Image.createImage("/img/baslangic.png");
        this.sofaImage = Image.createImage("/img/kanepe.png");
        this.sofaImage2 = Image.createImage("/img/kanepe2.png");
        this.catImage = Image.createImage("/img/catlama.png");
        this.explodeImage = Image.createImage("/img/Bonus/explodeBonus2.png");
        (this.catSprite = new Sprite(this.catImage, 40, 20)).setPosition(140, 163);
        (this.sofaSprite = new Sprite(this.sofaImage, (int)Math.floor(116.0), (int)Math.ceil(81.0)))
        .setPosition(80, 210);
        // The uncle sprite is cut into 80 by 93 frames. paint skips frame 3 while uncleStage is
        // nonzero and holds it there once uncleStage reaches 0.
        this.uncleImage = Image.createImage("/img/amca.png");
        this.uncleImage2 = Image.createImage("/img/amca2.png");
        (this.uncleSprite = new Sprite(this.uncleImage, 80, 93)).setPosition(122, 80);
        this.crackImage1 = Image.createImage("/img/kirik1.png");
        this.crackImage2 = Image.createImage("/img/kirik2.png");
        this.crackImage3 = Image.createImage("/img/kirik3.png");
        this.blurImage = Image.createImage("/img/dayi_blur.png");
        (this.blurSprite = new Sprite(this.blurImage)).setPosition(82, 170);
        // The blur and the three cracks stay hidden until the uncle hits the sofa.
        this.blurSprite.setVisible(false);
        (this.crackSprite1 = new Sprite(this.crackImage1)).setPosition(123, 163);
        this.crackSprite1.setVisible(false);
        (this.crackSprite2 = new Sprite(this.crackImage2)).setPosition(86, 170);
        this.crackSprite2.setVisible(false);
        (this.crackSprite3 = new Sprite(this.crackImage3)).setPosition(82, 34);
        this.crackSprite3.setVisible(false);
        // Both arrays are indexed by digit value, so drawing a number maps each decimal character
        // straight to an image.
        this.digitImages = new Image[10];
        this.coloredDigitImages = new Image[10];
        for (int i = 9; i >= 0; --i) {
            this.digitImages[i] = JBManager.getInstance().getTextImage(Integer.toString(i), "tombique");
        }
        for (int i = 9; i >= 0; --i) {
            this.coloredDigitImages[i] = JBManager.getInstance().getTextImage(Integer.toString(i), "tombique_renkli");
        }
        this.skyLayer = new Sprite(this.skyDayImage);
        this.groundLayer = new Sprite(this.groundDayImage);
        (this.titleSprite = new Sprite(this.titleImage)).setPosition(0, 0);
        // The sky sits one screen above the view and the ground two screens above. Scrolling moves
        // both down, so the sky at index 0 reaches y 320 after 640 px of climb.
        this.skyLayer.setPosition(0, -320);
        this.groundLayer.setPosition(0, -640);
        // The append order gives the sky index 0 and the ground index 1.
        this.layers.append(this.skyLayer);
        this.layers.append(this.groundLayer);
        // Static fields keep their values from an earlier GameScreen, so they are reset here and
        // not by their initializers.
        GameScreen.frameCount = 0;
        GameScreen.passedCount = 0;
        GameScreen.heroActive = true;
        this.stage1Done = false;
        this.stage2Done = false;
        this.stage3Done = false;
        this.stage4Done = false;
        this.finished = false;
        GameScreen.specialActive = false;
        this.scrollLock = 0;
        GameScreen.stageIndex = 0;
        this.shakeX = 0;
        this.distance = 0;
        this.shakeDirX = 1;
        this.shakeDirY = 1;
        this.finalPhase = false;
        this.score = 0;
        this.jumpEnabled = false;
        this.player.setVisible(false);
        this.spawnTimer = new Timer();
        this.tickTimer = new Timer();
        // both timers fire at once and then every second; shutdown() cancels them.
        this.spawnTimer.schedule(new AnimationTask(this), 0L, 1000L);
        this.tickTimer.schedule(new CountdownTask(this), 0L, 1000L);
        this.confused = false;
        gameOver = false;
        this.deathScreenSet = false;
        this.fallen = false;
        this.sofaReached = false;
        this.uncleFell = false;
        this.uncleHitPlayer = false;
        this.paused = false;
        this.popupActive = false;
        // Created hidden or shown by BonusBar itself. Energy pickups show it and set its level,
        // and a spent jump hides it again.
        this.energyBar = new BonusBar();
        this.popups = new Vector();
        this.started = false;
    }
    
    @Override
	public final void paint(final Graphics g) {
    	// Nothing is drawn until run() has finished with the menu, so the first frames leave the
    	// screen as it was.
    	if(!this.started) return;
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        // Centres the 240 by 320 play area. On a 240 by 400 screen the origin moves to (0, 40),
        // and every coordinate below is relative to it.
        g.translate((this.getWidth() - 240) / 2, (this.getHeight() - 320) / 2);
        g.setClip(0, 0, 240, 320);
        // shutdown() sets player to null, and paint can still be called after that.
        if(this.player == null) return;
        // Whenever the hero's upward speed is under 20 the shake stops, so it lasts only through
        // the fast part of a jump.
        if (this.player.velocityY < 20) this.shakeX = 0;
        if (GameScreen.specialActive && !gameOver) {
        	// Vibrates only when the menu setting reads exactly "ON". Because this runs in paint,
        	// a 45 ms buzz is requested on every frame of the shake.
        	if(JBManager.getInstance().menuSettings.get("M2-vibration").equals("ON"))
            Display.getDisplay(this.midlet).vibrate(45);
            // while specialActive, shakeX changes sign each frame, so clouds, flyers and planes bob by
            // shakeX, and the layers are painted at that offset too; keyPressed sets it to 3.
            this.shakeX = -this.shakeX;
            for (int i = 0; i < this.stage.leftClouds.size(); ++i) {
                ((MovingSprite)this.stage.leftClouds.elementAt(i)).moveY(this.shakeX);
            }
            for (int i = 0; i < this.stage.rightClouds.size(); ++i) {
                ((MovingSprite)this.stage.rightClouds.elementAt(i)).moveY(this.shakeX);
            } for (int i = 0; i < this.stage.leftFlyers.size(); ++i) {
                ((MovingSprite)this.stage.leftFlyers.elementAt(i)).moveY(this.shakeX);
            }
            for (int i = 0; i < this.stage.rightFlyers.size(); ++i) {
                ((MovingSprite)this.stage.rightFlyers.elementAt(i)).moveY(this.shakeX);
            }
            for (int i = 0; i < this.stage.crashedPlanes.size(); ++i) {
                ((MovingSprite)this.stage.crashedPlanes.elementAt(i)).moveY(this.shakeX);
            }
        }
        // This runs every frame whether or not specialActive is set, so the ice bonuses always
        // jitter.
        this.shakeDirX = -this.shakeDirX;
        this.shakeDirY = -this.shakeDirY;
        for (int i = 0; i < this.stage.iceBonuses.size(); ++i) {
            final EffectSprite effect = (EffectSprite)this.stage.iceBonuses.elementAt(i);
            effect.x += this.shakeDirX;
            effect.y += this.shakeDirY;
            effect.setPosition(effect.x, effect.y);
        }
        // layers.paint draws every layer with its origin shifted down by shakeX, and the loop
        // repeats that call once per layer.
        for (int i = 0; i < this.layers.getSize(); ++i) {
            this.layers.paint(g, 0, this.shakeX);
        }
        // Drawn in this order, so the uncle ends up over the sofa, cracks, cat and blur.
        this.titleSprite.paint(g);
        this.sofaSprite.paint(g);
        this.crackSprite1.paint(g);
        this.catSprite.paint(g);
        this.crackSprite2.paint(g);
        this.crackSprite3.paint(g);
        this.blurSprite.paint(g);
        this.uncleSprite.paint(g);
        // Every second frame the uncle advances. When nextFrame lands on frame 3 it advances
        // again, so the idle cycle never shows frame 3.
        if (GameScreen.frameCount % 2 == 0 && !gameOver) {
            if (this.uncleStage != 0) {
                this.uncleSprite.nextFrame();
                if (this.uncleSprite.getFrame() == 3) {
                    this.uncleSprite.nextFrame();
                }
            }
            if (this.uncleStage == 0 && !gameOver) this.uncleSprite.setFrame(3);
        }
        // Uses the flag set at the end of the previous frame. The scenery moves down by the hero's
        // speed, except the blur, which moves up.
        if (this.scrolling) {
            this.titleSprite.move(0, this.player.velocityY);
            this.sofaSprite.move(0, this.player.velocityY);
            if (!gameOver) this.uncleSprite.move(0, this.player.velocityY);
            this.crackSprite1.move(0, this.player.velocityY);
            this.catSprite.move(0, this.player.velocityY);
            this.crackSprite2.move(0, this.player.velocityY);
            this.crackSprite3.move(0, this.player.velocityY);
            this.blurSprite.move(0, -this.player.velocityY);
        }
        // background images are swapped as the climb passes each stage
        if (!this.stage1Done && this.layers.getLayerAt(0).getY() >= 320) {
            // The sky layer reaches y 320 only when fully below the view. It is reloaded with a
            // new image and put back one screen above.
            GameScreen.stageIndex = 1;
            // This pauses the finalPhase background creep until 50 more pillows have passed.
            this.scrollLock = 1;
            this.stage1Done = true;
            this.layers.remove(this.skyLayer);
            this.skyDayImage = null;
            try {
				this.skyDayImage = Image.createImage("/img/arkpln_gecis.png");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
            // Setting the frame size to the whole image makes the new image a single frame.
            this.skyLayer.setImage(this.skyDayImage, this.skyDayImage.getWidth(), this.skyDayImage.getHeight());
            this.skyLayer.setPosition(0, -320);
            this.layers.append(this.skyLayer);
            // Restarts the count of pillows passed since this swap. scrollLock and the stage 5
            // speeds depend on it.
            GameScreen.passedCount = 0;
        }
        // Remove plus append moves a layer to the last index, so index 0 now names the ground
        // layer. Each later test therefore reads the layer that was not swapped last. The tests
        // use ==, so the layer must land exactly on 319 or 320.
        if (this.stage1Done && !this.stage2Done && this.layers.getLayerAt(0).getY() == 319) {
            this.titleSprite.setVisible(false);
            GameScreen.stageIndex = 2;
            this.stage2Done = true;
            this.layers.remove(this.groundLayer);
            this.groundDayImage = null;
            try {
				this.groundDayImage = Image.createImage("/img/arkpln_gece.png");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
            this.groundLayer.setImage(this.groundDayImage, this.groundDayImage.getWidth(), this.groundDayImage.getHeight());
            this.groundLayer.setPosition(0, -320);
            this.layers.append(this.groundLayer);
            GameScreen.passedCount = 0;
        }
        if (this.stage1Done && this.stage2Done && !this.stage3Done && this.layers.getLayerAt(0).getY() == 320) {
            this.scrollLock = 1;
            GameScreen.stageIndex = 3;
            this.stage3Done = true;
            this.layers.remove(this.skyLayer);
            this.skyDayImage = null;
            try {
				this.skyDayImage = Image.createImage("/img/arkpln_gecis2.png");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
            this.skyLayer.setImage(this.skyDayImage, this.skyDayImage.getWidth(), this.skyDayImage.getHeight());
            this.skyLayer.setPosition(0, -320);
            this.layers.append(this.skyLayer);
            GameScreen.passedCount = 0;
        }
        // The space background is placed at -319, so the final check on layer index 1 meets y 0
        // after exactly 319 px of creep.
        if (this.stage1Done && this.stage2Done && this.stage3Done && !this.stage4Done && this.layers.getLayerAt(0).getY() == 319) {
            GameScreen.stageIndex = 4;
            this.stage4Done = true;
            this.layers.remove(this.groundLayer);
            this.groundDayImage = null;
            try {
				this.groundDayImage = Image.createImage("/img/arkpln_uzay.png");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
            this.groundLayer.setImage(this.groundDayImage, this.groundDayImage.getWidth(), this.groundDayImage.getHeight());
            this.groundLayer.setPosition(0, -319);
            this.layers.append(this.groundLayer);
            GameScreen.passedCount = 0;
        }
        // After the four swaps the sky is at index 0 and the ground at index 1. When the ground
        // covers the view at y 0, scrolling ends and stage 5 begins.
        if (this.stage4Done && this.layers.getLayerAt(1).getY() == 0) {
            GameScreen.stageIndex = 5;
            this.finished = true;
        }
        // Each layer moves by itself on each pass, which keeps the two layers aligned.
        if (this.scrolling) {
            for (int i = 0; i < this.layers.getSize(); ++i) {
                if (!this.finished) {
                	
                    // In finalPhase each layer moves 1 px per frame unless scrollLock is 1. For
                    // example, after the first swap the background holds still until passedCount
                    // reaches 50.
                    if (this.finalPhase) {
                        if (this.scrollLock == 0) this.layers.getLayerAt(i).move(0, 1);
                        if (GameScreen.passedCount >= 50) this.scrollLock = 0;
                    }
                    else if (this.player.y < 160 && this.player.velocityY > 0 && GameScreen.heroActive) {
                        // Before finalPhase, the layers follow the hero's upward speed, and only
                        // while the hero is above mid-screen.
                        this.layers.getLayerAt(i).move(0, this.player.velocityY);
                    }
                }
            }
            this.scrolling = false;
        }
        // Bonuses move down by the hero's upward speed. Once the title has gone below the view,
        // pillows are shifted down by the same amount here as well.
        if (GameScreen.heroActive && this.player.velocityY > 0) {
            this.stage.scrollBonuses(this.player.velocityY);
            if (this.titleSprite.getY() > 320) {
                final int dy = this.player.velocityY;
                for (int i = 0; i < this.stage.pillows.size(); ++i) {
                    ((PickupSprite)this.stage.pillows.elementAt(i)).y += dy;
                    ((PickupSprite)this.stage.pillows.elementAt(i)).setPosition(((PickupSprite)this.stage.pillows.elementAt(i)).x, ((PickupSprite)this.stage.pillows.elementAt(i)).y);
                }
            }
        }
        // The hero becomes visible once the title has scrolled to y 10.
        if (this.titleSprite.getY() >= 10) this.player.setVisible(true);
        // Climbing above y 160 while rising is what scrolls the world. Clouds fall a fixed 3 px,
        // blobs follow the hero only in stages 0 to 2, and scrolling is armed for the next frame.
        if (this.player.y < 160 && this.player.velocityY > 0 && GameScreen.heroActive) {
            for (int i = 0; i < this.stage.leftClouds.size(); ++i) {
                ((MovingSprite)this.stage.leftClouds.elementAt(i)).y += 3;
                ((MovingSprite)this.stage.leftClouds.elementAt(i)).setPosition(((MovingSprite)this.stage.leftClouds.elementAt(i)).x, ((MovingSprite)this.stage.leftClouds.elementAt(i)).y);
            }
            for (int i = 0; i < this.stage.rightClouds.size(); ++i) {
                ((MovingSprite)this.stage.rightClouds.elementAt(i)).y += 3;
                ((MovingSprite)this.stage.rightClouds.elementAt(i)).setPosition(((MovingSprite)this.stage.rightClouds.elementAt(i)).x, ((MovingSprite)this.stage.rightClouds.elementAt(i)).y);
            }
            if (GameScreen.stageIndex == 1 || GameScreen.stageIndex == 0 || GameScreen.stageIndex == 2) {
                this.stage.scrollBlobs(this.player.velocityY);
            }
            // distance grows only while the sum stays under 320. At 310 with speed 15, 325 is not
            // under 320, so it stays 310.
            if (this.distance + this.player.velocityY < 320) {
                this.distance += this.player.velocityY;
            }
            // Once the title is at y 320 or lower, finalPhase switches the layers to the slow
            // creep from the next frame on.
            if (this.titleSprite.getY() >= 320) this.finalPhase = true;
            this.scrolling = true;
        }
        // While the hero falls in stages 0 to 2, the blobs move 2 px up.
        if (this.player.velocityY < 0 && !gameOver && (GameScreen.stageIndex == 1 || GameScreen.stageIndex == 0 || GameScreen.stageIndex == 2)) {
            this.stage.scrollBlobs(-2);
        }
        // Bonuses drift down 1 px every frame unless the game is confused or over.
        if (!GameScreen.confused && !gameOver) {
            this.stage.scrollBonuses(1);
        }
        // Ambient sprites are drawn before the pillows and bonuses, so those appear on top of
        // them.
        for (int i = 0; i < this.stage.leftClouds.size(); ++i) {
            ((MovingSprite)this.stage.leftClouds.elementAt(i)).paint(g);
        } for (int i = 0; i < this.stage.rightClouds.size(); ++i) {
            ((MovingSprite)this.stage.rightClouds.elementAt(i)).paint(g);
        } for (int i = 0; i < this.stage.leftFlyers.size(); ++i) {
            ((MovingSprite)this.stage.leftFlyers.elementAt(i)).paint(g);
        }
        for (int i = 0; i < this.stage.rightFlyers.size(); ++i) {
            ((MovingSprite)this.stage.rightFlyers.elementAt(i)).paint(g);
        }
        // Crashed planes are still moved in the game block, but they are drawn only once jumping
        // is enabled.
        for (int i = 0; i < this.stage.crashedPlanes.size(); ++i) {
            if (this.jumpEnabled) {
                ((MovingSprite)this.stage.crashedPlanes.elementAt(i)).paint(g);
            }
        }
        // The balloon is drawn on every frame and is hidden when the game ends.
        this.stage.balloonSprite.paint(g);
        for (int i = 0; i < this.stage.fallingBlobs.size(); ++i) {
            ((PositionedSprite)this.stage.fallingBlobs.elementAt(i)).paint(g);
        }
        // When the game is not confused, a collectable pillow patrols sideways by its level. kind
        // 1 moves right and kind 2 moves left with a negative level.
        for (int i = 0; i < this.stage.pillows.size(); ++i) {
            if (!GameScreen.confused) {
                final PickupSprite pillow = (PickupSprite)this.stage.pillows.elementAt(i);
                if (pillow.collectable) {
                    if (pillow.kind == 1) {
                        // Reversal and the first step back happen in the same frame. With level 3
                        // and width 40 at x 200, 243 is over 240, so level becomes -3 and kind 2,
                        // and the kind 2 block then moves x to 197.
                        if (pillow.x + pillow.getWidth() + pillow.level > 240) {
                            pillow.level = -pillow.level;
                            pillow.kind = 2;
                        }
                        if (pillow.level > 0) pillow.x += pillow.level;
                        pillow.setPosition(pillow.x, pillow.y);
                    }
                    if (pillow.kind == 2) {
                        if (pillow.x <= 0) {
                            pillow.level = -pillow.level;
                            pillow.kind = 1;
                        }
                        if (pillow.level < 0) pillow.x += pillow.level;
                        pillow.setPosition(pillow.x, pillow.y);
                    }
                }
                final PickupSprite pillow2 = (PickupSprite)this.stage.pillows.elementAt(i);
                // A collected pillow of this kind name breaks up: every 4th frame it advances to
                // frame 2, and on the next such frame it is hidden.
                if (pillow2.kindName.equals("kirilan") && ((PickupSprite)this.stage.pillows.elementAt(i)).collected && GameScreen.frameCount % 4 == 0) {
                    if (((PickupSprite)this.stage.pillows.elementAt(i)).getFrame() < 2) {
                        ((PickupSprite)this.stage.pillows.elementAt(i)).nextFrame();
                    }
                    else {
                        ((PickupSprite)this.stage.pillows.elementAt(i)).setVisible(false);
                    }
                }
            }
            else if (GameScreen.frameCount % 4 == 0 && ((PickupSprite)this.stage.pillows.elementAt(i)).getFrame() < 3) {
                ((PickupSprite)this.stage.pillows.elementAt(i)).nextFrame();
            }
            ((PickupSprite)this.stage.pillows.elementAt(i)).paint(g);
        }
        // Bonus sprites are drawn first and then animated. An explode bonus advances every 3rd
        // frame and is removed from the stage once it shows frame 5.
        for (int i = 0; i < this.stage.pointBonuses.size(); ++i) {
            ((EffectSprite)this.stage.pointBonuses.elementAt(i)).paint(g);
            if (((EffectSprite)this.stage.pointBonuses.elementAt(i)).kind.equals("explode")) {
                try {
                    if (((EffectSprite)this.stage.pointBonuses.elementAt(i)).getFrame() == 5) {
                        ((EffectSprite)this.stage.pointBonuses.elementAt(i)).setVisible(false);
                        this.stage.removeBonus((EffectSprite)this.stage.pointBonuses.elementAt(i), "explode");
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                if (GameScreen.frameCount % 3 == 0) {
                    ((EffectSprite)this.stage.pointBonuses.elementAt(i)).nextFrame();
                }
            }
        }
        // Ice bonuses are only drawn here. Their hit test comes later in the game block.
        for (int i = 0; i < this.stage.iceBonuses.size(); ++i) {
            ((EffectSprite)this.stage.iceBonuses.elementAt(i)).paint(g);
        }
        // The energy bar is drawn only during play after the uncle's landing.
        if (!gameOver && this.jumpEnabled) this.energyBar.paint(g);
        // All gameplay runs inside this block and waits until uncleStage reaches 0. The uncle then
        // falls 8 px per frame until its pixels touch the sofa.
        if (this.uncleStage == 0) {
            this.crackSprite1.setVisible(true);
            if (!gameOver) this.uncleSprite.move(0, 8);
            // Runs once, guarded by jumpEnabled. The sofa shows its next frame, the cracks and
            // blur appear, and setSpeed(40) launches the hero.
            if (!this.jumpEnabled && !gameOver && this.uncleSprite.collidesWith(this.sofaSprite, true)) {
                this.uncleSprite.setVisible(false);
                this.sofaSprite.nextFrame();
                this.jumpEnabled = true;
                this.crackSprite2.setVisible(true);
                this.blurSprite.setVisible(true);
                this.player.setSpeed(40);
                this.crackSprite3.setVisible(true);
            }
            // Ambient motion during play. Left and right clouds drift toward each other by 1 px,
            // and right flyers go left 1 px. Left flyers go right 4 and down 2, halved in stage 5.
            // Crashed planes drop diagonally 5 left and 5 down. Blobs move 2 px down.
            if (!gameOver) {
                for (int i = 0; i < this.stage.leftClouds.size(); ++i) {
                    ((MovingSprite)this.stage.leftClouds.elementAt(i)).x += 1;
                    ((MovingSprite)this.stage.leftClouds.elementAt(i)).setPosition(((MovingSprite)this.stage.leftClouds.elementAt(i)).x, ((MovingSprite)this.stage.leftClouds.elementAt(i)).y);
                }
                for (int i = 0; i < this.stage.rightClouds.size(); ++i) {
                    ((MovingSprite)this.stage.rightClouds.elementAt(i)).x -= 1;
                    ((MovingSprite)this.stage.rightClouds.elementAt(i)).setPosition(((MovingSprite)this.stage.rightClouds.elementAt(i)).x, ((MovingSprite)this.stage.rightClouds.elementAt(i)).y);
                }
                for (int i = 0; i < this.stage.leftFlyers.size(); ++i) {
                    if (GameScreen.stageIndex == 5) {
                        ((MovingSprite)this.stage.leftFlyers.elementAt(i)).x += 2;
                    } else {
                        ((MovingSprite)this.stage.leftFlyers.elementAt(i)).x += 4;
                    }
                    ((MovingSprite)this.stage.leftFlyers.elementAt(i)).setPosition(((MovingSprite)this.stage.leftFlyers.elementAt(i)).x, ((MovingSprite)this.stage.leftFlyers.elementAt(i)).y);
                }
                for (int i = 0; i < this.stage.rightFlyers.size(); ++i) {
                    ((MovingSprite)this.stage.rightFlyers.elementAt(i)).x -= 1;
                    ((MovingSprite)this.stage.rightFlyers.elementAt(i)).setPosition(((MovingSprite)this.stage.rightFlyers.elementAt(i)).x, ((MovingSprite)this.stage.rightFlyers.elementAt(i)).y);
                }
                for (int i = 0; i < this.stage.crashedPlanes.size(); ++i) {
                    ((MovingSprite)this.stage.crashedPlanes.elementAt(i)).x -= 5;
                    ((MovingSprite)this.stage.crashedPlanes.elementAt(i)).y += 5;
                    ((MovingSprite)this.stage.crashedPlanes.elementAt(i)).setPosition(((MovingSprite)this.stage.crashedPlanes.elementAt(i)).x, ((MovingSprite)this.stage.crashedPlanes.elementAt(i)).y);
                    if (GameScreen.frameCount % 3 == 0) {
                        ((MovingSprite)this.stage.crashedPlanes.elementAt(i)).nextFrame();
                    }
                }
                for (int i = 0; i < this.stage.leftFlyers.size(); ++i) {
                    if (GameScreen.stageIndex == 5) {
                        ((MovingSprite)this.stage.leftFlyers.elementAt(i)).y += 1;
                    } else {
                        ((MovingSprite)this.stage.leftFlyers.elementAt(i)).y += 2;
                    }
                    ((MovingSprite)this.stage.leftFlyers.elementAt(i)).setPosition(((MovingSprite)this.stage.leftFlyers.elementAt(i)).x, ((MovingSprite)this.stage.leftFlyers.elementAt(i)).y);
                }
                this.stage.scrollBlobs(2);
            }
            // the score is drawn from x 175, each digit placed after the previous digit's width.
            final int scoreX = 175;
			// The score is rebuilt as a decimal string each frame. A score of 125 draws the images
			// for 1, 2 and 5 left to right.
			this.scoreText = "" + this.score;
            int digitX = scoreX;
            for (int j = 0; j < this.scoreText.length(); ++j) {
                final int index = Integer.parseInt(this.scoreText.substring(j, j + 1));
                g.drawImage(this.digitImages[index], digitX, 2, Graphics.TOP | Graphics.LEFT);
                digitX += this.digitImages[index].getWidth();
            }
            // scoreText is reused to draw buzzLeft at x 8, which holds 6 unless something else
            // lowers it.
            if (GameScreen.confused && !gameOver) {
                int buzzX = 8;
                this.scoreText = "" + this.buzzLeft;
                for (int l = 0; l < this.scoreText.length(); ++l) {
                    final int digit = Integer.parseInt(this.scoreText.substring(l, l + 1));
                    g.drawImage(this.digitImages[digit], buzzX, 2, Graphics.TOP | Graphics.LEFT);
                    buzzX += this.digitImages[digit].getWidth();
                }
            }
            for (int i2 = 0; i2 < this.stage.fallingBlobsExtra.size(); ++i2) {
                ((PositionedSprite)this.stage.fallingBlobsExtra.elementAt(i2)).paint(g);
            }
            // Off-screen sprites are removed before the pillow pass, so the loops below only see
            // what is still in play.
            try {
                this.stage.removeOffscreenBonuses();
                this.stage.removeOffscreenClouds();
                this.stage.removeOffscreenBlobs();
                this.stage.removeOffscreenFlyers();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
            // Each pass tests only the first pillow. Once the first pillow is on screen, the
            // remaining passes change nothing.
            for (int i3 = 0; i3 < this.stage.pillows.size(); ++i3) {
                if (((PickupSprite)this.stage.pillows.firstElement()).y > 320) {
                    // levels run from 2 to 10. spawnCounter starts at 7, so the first removal wraps
                    // it to 0 and spawns at once; after that every 8th removal spawns.
                    this.nextLevel = this.random.nextInt(9) + 2;
                    ++this.spawnCounter;
                    this.spawnCounter %= 8;
                    if (this.spawnCounter == 0) {
                        try {
                            this.stage.spawnLevel(this.nextLevel);
                        } catch (IOException e) {e.printStackTrace();}
                    }
                    ((PickupSprite)this.stage.pillows.firstElement()).image = null;
                    this.stage.pillows.removeElement(this.stage.pillows.firstElement());
                    // Every pillow that leaves the bottom adds 5 points and counts toward
                    // passedCount.
                    ++GameScreen.passedCount;
                    this.score += 5;
                }
            }
            // Pillows move down 1 px per frame, 2 in stage 5 after 200 passes and 3 after 300.
            // They stop entirely while confused.
            if (!GameScreen.confused) {
                if (GameScreen.stageIndex == 5 && GameScreen.passedCount > 300) {
                    this.stage.scrollPillows(3);
                }
                else if (GameScreen.stageIndex == 5 && GameScreen.passedCount > 200) {
                    this.stage.scrollPillows(2);
                }
                else {
                    this.stage.scrollPillows(1);
                }
            }
            // Only a 5 px strip at the feet counts for landing, inset 10 px on each side. A 41 by
            // 46 frame gives the rectangle (10, 44, 21, 5).
            this.player.defineCollisionRectangle(10, this.player.getHeight() - 2, this.player.getWidth() - 20, 5);
            // A landing counts only while falling. It ends free flight by clearing heroActive and
            // launches the hero at the pillow's own bounceSpeed.
            for (int i4 = 0; i4 < this.stage.pillows.size(); ++i4) {
                if (this.player.collidesWith((PickupSprite)this.stage.pillows.elementAt(i4), false) && this.player.velocityY < 0) {
                    GameScreen.heroActive = false;
                    ((PickupSprite)this.stage.pillows.elementAt(i4)).collected = true;
                    this.player.setSpeed(((PickupSprite)this.stage.pillows.elementAt(i4)).bounceSpeed);
                }
            }
            // The full frame is restored, and bonus hits are tested pixel by pixel.
            this.player.defineCollisionRectangle(0, 0, this.player.getWidth(), this.player.getHeight());
            // Touching an ice bonus sets the game to confused and resets buzzLeft to 6. The bonus
            // is hidden and removed from the stage.
            for (int i5 = 0; i5 < this.stage.iceBonuses.size(); ++i5) {
                if (this.player.collidesWith((EffectSprite)this.stage.iceBonuses.elementAt(i5), true)) {
                    GameScreen.confused = true;
                    this.buzzLeft = 6;
                    ((EffectSprite)this.stage.iceBonuses.elementAt(i5)).setVisible(false);
                    try {
                        this.stage.removeBonus((EffectSprite)this.stage.iceBonuses.elementAt(i5), "buz");
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
            // Each bonus kind has its own effect. explode starts a super jump at speed 20, and
            // puan and energy add their points.
            for (int i5 = 0; i5 < this.stage.pointBonuses.size(); ++i5) {
                if (this.player.collidesWith((EffectSprite)this.stage.pointBonuses.elementAt(i5), true)) {
                    if (((EffectSprite)this.stage.pointBonuses.elementAt(i5)).kind.equals("explode")) {
                        // while specialActive, a further explode bonus does not swap its image or relaunch
                        // the player.
                        if (!GameScreen.specialActive) {
                            ((EffectSprite)this.stage.pointBonuses.elementAt(i5)).setImage(this.explodeImage, (int)Math.ceil(30.0), (int)Math.ceil(34.0));
                            GameScreen.specialActive = true;
                            this.player.setImage(this.superJumpImage, (int)Math.floor(53.0), (int)Math.ceil(75.0));
                            this.player.setSpeed(20);
                        }
                    }
                    else if (((EffectSprite)this.stage.pointBonuses.elementAt(i5)).kind.equals("puan")) {
                        this.score += ((EffectSprite)this.stage.pointBonuses.elementAt(i5)).points;
                    }
                    else if (((EffectSprite)this.stage.pointBonuses.elementAt(i5)).kind.equals("energy")) {
                        this.score += ((EffectSprite)this.stage.pointBonuses.elementAt(i5)).points;
                        // energy is capped at 5 and ignored while specialActive, though its points are
                        // still added.
                        if (!GameScreen.specialActive) {
                            if (this.energyCount < 5) ++this.energyCount;
                            this.energyBar.setVisible(true);
                            this.energyBar.setLevel(this.energyCount);
                        }
                    }
                    try {
                        // Collected puan and energy bonuses are hidden, leave a rising popup of
                        // their points at their position, and are removed. An explode bonus stays
                        // until its animation reaches frame 5.
                        if (((EffectSprite)this.stage.pointBonuses.elementAt(i5)).kind.equals("puan")) {
                            ((EffectSprite)this.stage.pointBonuses.elementAt(i5)).setVisible(false);
                            this.popupActive = true;
                            this.popupY = ((EffectSprite)this.stage.pointBonuses.elementAt(i5)).getY();
                            this.popupX = ((EffectSprite)this.stage.pointBonuses.elementAt(i5)).getX();
                            this.popupValue = ((EffectSprite)this.stage.pointBonuses.elementAt(i5)).points;
                            this.popups.addElement(new TimedPoint(this.popupX, this.popupY, this.popupValue));
                            this.stage.removeBonus((EffectSprite)this.stage.pointBonuses.elementAt(i5), "puan");
                        }
                        else if (((EffectSprite)this.stage.pointBonuses.elementAt(i5)).kind.equals("energy")) {
                            ((EffectSprite)this.stage.pointBonuses.elementAt(i5)).setVisible(false);
                            this.popupActive = true;
                            this.popupY = ((EffectSprite)this.stage.pointBonuses.elementAt(i5)).getY();
                            this.popupX = ((EffectSprite)this.stage.pointBonuses.elementAt(i5)).getX();
                            this.popupValue = ((EffectSprite)this.stage.pointBonuses.elementAt(i5)).points;
                            this.popups.addElement(new TimedPoint(this.popupX, this.popupY, this.popupValue));
                            this.stage.removeBonus((EffectSprite)this.stage.pointBonuses.elementAt(i5), "energy");
                        }
                    }
                    catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
            try {
                if (!gameOver) {
                    // a landing clears heroActive. The jump image is set and a FrameAdvanceTask is
                    // scheduled 150 ms ahead on the player's timer, on every frame while heroActive
                    // stays false.
                    if (!GameScreen.heroActive) {
                        this.player.setImage(this.player.jumpImage, (int)Math.ceil(41.0), (int)Math.floor(46.0));
                        this.player.frameTimer.schedule(new FrameAdvanceTask(this.player), 150L);
                    }
                    if (GameScreen.heroActive) {
                        if (this.player.y < 320) {
                            // velocityY is upward speed. gravity is taken off it each frame and y
                            // drops by velocityY, since screen y grows downward. y never goes
                            // above 20: from y 30 at speed 15 the player is held at 20 instead of
                            // 15.
                            this.player.velocityY -= this.player.gravity;
                            if (this.player.y - this.player.velocityY >= 20) {
                                this.player.y -= this.player.velocityY;
                            }
                            else {
                                this.player.y = 20;
                            }
                        }
                        // below the bottom while falling, the speed is reversed into a bounce; a
                        // slow fall between -10 and 10 first gets gravity added.
                        if (this.player.y > 320 && this.player.velocityY < 0) {
                            if (this.player.velocityY <= 10 && this.player.velocityY >= -10) {
                                this.player.velocityY += this.player.gravity;
                            }
                            // Reversing the sign turns a fall into an equal rise. A fall at -25
                            // becomes 25.
                            this.player.velocityY = -this.player.velocityY;
                        }
                        // negative velocityY means falling; specialActive ends here, so the super jump look
                        // and the shake last only while rising.
                        if (this.player.velocityY < 0) {
                            GameScreen.specialActive = false;
                            if (this.player.facingRight) {
                                this.player.setImage(this.player.fallRightImage, (int)Math.floor(33.0), (int)Math.floor(46.0));
                            }
                            else {
                                this.player.setImage(this.player.fallImage, (int)Math.floor(33.0), (int)Math.floor(46.0));
                            }
                            // The feet strip is defined again after each setImage, because the
                            // frame sizes differ.
                            this.player.defineCollisionRectangle(10, this.player.getHeight() - 2, this.player.getWidth() - 20, 5);
                            if (GameScreen.frameCount % 4 == 0) this.player.nextFrame();
                        }
                        else if (!GameScreen.specialActive) {
                            // While rising normally the stand images play every 4th frame. During
                            // a super jump the current frames play every 2nd frame.
                            if (this.player.facingRight) {
                                this.player.setImage(this.player.standRightImage, (int)Math.ceil(28.0), (int)Math.floor(46.0));
                            }
                            else {
                                this.player.setImage(this.player.standImage, (int)Math.ceil(28.0), (int)Math.floor(46.0));
                            }
                            this.player.defineCollisionRectangle(10, this.player.getHeight() - 2, this.player.getWidth() - 20, 5);
                            if (GameScreen.frameCount % 4 == 0) {
                                this.player.nextFrame();
                            }
                        }
                        else if (GameScreen.frameCount % 2 == 0) {
                            this.player.nextFrame();
                        }
                    }
                }
                // Dropping to the bottom during play ends the run. The hero is hidden and moved to
                // y 0, the title returns, and fallen hands the game-over step to run().
                if (this.player.y >= 320 && !gameOver) {
                    this.fallen = true;
                    this.player.setVisible(false);
                    this.player.y = 0;
                    this.titleSprite.setVisible(true);
                }
                // game over: the player drops onto the sofa, then the uncle lands on him
                if (gameOver) {
                    // The scenery is moved back to its starting layout every game-over frame.
                    this.stage.balloonSprite.setVisible(false);
                    this.crackSprite1.setPosition(123, 163);
                    this.crackSprite2.setPosition(86, 170);
                    this.crackSprite3.setPosition(82, 34);
                    this.titleSprite.setPosition(0, 0);
                    // velocityY is pinned at -20, so the y step below moves the hero down 20 px a
                    // frame. From -10 it passes 10, 30 and so on to 230, then stops at 250, the
                    // first value not under 240.
                    this.player.velocityY = -20;
                    // The drop image is set once and kept hidden. run() shows the hero after its
                    // one-second pause.
                    if (!this.deathScreenSet) {
                        this.player.setImage(Image.createImage("/img/dus.png"), (int)Math.ceil(34.0), (int)Math.ceil(65.0));
                        this.player.setVisible(false);
                        this.deathScreenSet = true;
                    }
                    // The drop animation advances every 4th frame until the uncle lands on the
                    // hero.
                    if (GameScreen.frameCount % 4 == 0 && !this.uncleHitPlayer) {
                        this.player.nextFrame();
                    }
                    // Every stage vector is emptied on every game-over frame, so nothing spawned
                    // later is drawn or tested.
                    this.stage.pillows.removeAllElements();
                    this.stage.leftClouds.removeAllElements();
                    this.stage.pointBonuses.removeAllElements();
                    this.stage.rightClouds.removeAllElements();
                    this.stage.fallingBlobsExtra.removeAllElements();
                    this.stage.fallingBlobs.removeAllElements();
                    this.stage.leftFlyers.removeAllElements();
                    this.stage.rightFlyers.removeAllElements();
                    this.stage.crashedPlanes.removeAllElements();
                    this.stage.iceBonuses.removeAllElements();
                    this.sofaSprite.setPosition(80, 210);
                    if (this.player.y < 240) this.player.y -= this.player.velocityY;
                    // the sofa tests the pixels: MicroEmulator keeps the hero's first collision buffer after setImage
                    if (this.sofaSprite.collidesWith(this.player, true) && !this.sofaReached) {
                        this.sofaReached = true;
                        this.player.setImage(Image.createImage("/img/oturan_dayi.png"), 29, 39);
                        this.sofaSprite.setImage(this.sofaImage2, (int)Math.floor(116.0), (int)Math.ceil(81.0));
                        this.uncleSprite.setVisible(true);
                        this.uncleSprite.setPosition(120, 190);
                    }
                    // The uncle flies up 25 px a frame until its bottom edge is at -640 or above.
                    // From y 190 with height 93 that takes 37 frames. It is then placed just above
                    // the view at x 70.
                    if (this.sofaReached) {
                        if (this.uncleSprite.getY() + this.uncleSprite.getHeight() > -640 && !this.uncleFell) {
                            this.uncleSprite.move(0, -25);
                        }
                        else if (!this.uncleFell) {
                            this.uncleFell = true;
                            this.uncleSprite.setPosition(70, -this.uncleSprite.getHeight());
                        }
                        // The uncle falls 20 px a frame until it touches the hero. After that it
                        // switches to its second image and stays still.
                        if (this.uncleFell) {
                            if (!this.uncleHitPlayer) {
                                this.uncleSprite.move(0, 20);
                            }
                            else {
                                this.uncleSprite.setImage(this.uncleImage2, this.uncleImage2.getWidth(), this.uncleImage2.getHeight());
                            }
                            // On contact the hero switches to the crush image, which is cut into
                            // 70 by 50 frames, and shifts 15 left and 25 up. The uncle is pushed
                            // down by the new frame height plus 3.
                            if (this.uncleSprite.collidesWith(this.player, true) && !this.uncleHitPlayer) {
                                this.uncleHitPlayer = true;
                                this.player.setImage(Image.createImage("/img/ezilme.png"), 70, 50);
                                this.player.x -= 15;
                                this.player.y -= 25;
                                this.uncleSprite.setPosition(this.uncleSprite.getX(), this.uncleSprite.getY() + this.player.getHeight() + 3);
                            }
                            // Every 6th frame the crush animation advances. When frame 8 is
                            // reached, the score is saved and the game is torn down.
                            if (this.uncleHitPlayer) {
                                this.player.setPosition(this.player.x, this.player.y);
                                if (GameScreen.frameCount % 6 == 0) {
                                    if (this.player.getFrame() < 8) this.player.nextFrame();
                                    if (this.player.getFrame() == 8) {
                                        try {
                                            Thread.sleep(200L);
                                        }
                                        catch (InterruptedException e4) {
                                            e4.printStackTrace();
                                        }
                                        // The last score is always stored. The top score is
                                        // replaced when it is lower, and when it is missing or
                                        // unreadable the parse throws and the catch stores this
                                        // score.
                                        JBManager.getInstance().gameSettings.putAndSave("score:mylast", Integer.toString(this.score));
                                        try {
                                            final int topScore = Integer.parseInt(JBManager.getInstance().gameSettings.get("score:mytop"));
                                            if (topScore < this.score) JBManager.getInstance().gameSettings.putAndSave("score:mytop", Integer.toString(this.score));
                                        }
                                        catch (Exception e5) {
                                            JBManager.getInstance().gameSettings.putAndSave("score:mytop", Integer.toString(this.score));
                                        }
                                        // The stored level and score are removed, so no saved run
                                        // is left after a game over.
                                        JBManager.getInstance().gameSettings.remove("lastLevel");
                                        JBManager.getInstance().gameSettings.remove("lastScore");
                                        this.score = 0;
                                        // This sequence calls openPauseMenu, then queues a
                                        // JBAction with this screen and the string "TOP:T0", then
                                        // calls destroyGame.
                                        this.midlet.openPauseMenu();
                                        JBManager.getInstance().addAction(new JBAction(this, "TOP:T0"));
                                        this.midlet.destroyGame("self_destroy");
                                    }
                                }
                            }
                        }
                    }
                }
            }
            catch (IOException e6) {
                e6.printStackTrace();
            }
        }
        // Popups and then the hero are drawn last, so both appear over everything else.
        this.drawPopups(g);
        if(this.player != null) {
        this.player.setPosition(this.player.x, this.player.y);
        this.player.paint(g);
        }
        this.removeOldPopups();
        // This runs on every painted frame, including frames before the gameplay block starts.
        ++GameScreen.frameCount;
    }
    
    /**
     * each popup's y is decremented once per frame, before its first digit is drawn, so all its
     * digits sit on one line.
     */
    private void drawPopups(final Graphics g) {
        // Nothing is drawn after the game ends or before the first popup.
        if (gameOver || !this.popupActive) return;
        for (int i = 0; i < this.popups.size(); ++i) {
            // The value is drawn digit by digit in the coloured font. A value of 25 draws 2 and
            // then 5 next to it.
            final String text = "" + ((TimedPoint)this.popups.elementAt(i)).value;
            int drawX = ((TimedPoint)this.popups.elementAt(i)).x;
            for (int j = 0; j < text.length(); ++j) {
                final int index = Integer.parseInt(text.substring(j, j + 1));
                final Image image = this.coloredDigitImages[index];
                final TimedPoint timedPoint = (TimedPoint)this.popups.elementAt(i);
                if (j == 0) --timedPoint.y;
                g.drawImage(image, drawX, timedPoint.y, Graphics.TOP | Graphics.LEFT);
                drawX += this.coloredDigitImages[index].getWidth();
            }
        }
    }
    
    private void removeOldPopups() {
        // The loop walks backward, so removeElementAt does not shift an unchecked entry into the
        // index just passed.
        final long currentTimeMillis = System.currentTimeMillis();
        for (int i = this.popups.size() - 1; i >= 0; --i) {
            if (currentTimeMillis - ((TimedPoint)this.popups.elementAt(i)).createdAt > 1000L) this.popups.removeElementAt(i);
        }
    }
    
    @Override
	protected final void keyPressed(final int keyCode) {
        // Raw key codes go through the adapter, and the action values below are compared as they
        // come back from it.
        final int action = KeyCodeAdapter.getInstance().adoptKeyCode(keyCode);
        // Jumps need the hero in free flight, the uncle's landing, and no game over. With zero
        // energy only the shake is set.
        if ((action == 225 || action == 205) && GameScreen.heroActive && this.jumpEnabled && !gameOver) {
            this.shakeX = 3;
            // Speed is 10 times energy plus 10, so 5 gives 60 and 1 gives 20. Each branch resets
            // energyCount to 0, so the lower branches after it do not also fire.
            if (this.energyCount == 5) {
                GameScreen.specialActive = true;
                this.player.setImage(this.superJumpImage, (int)Math.floor(53.0), (int)Math.ceil(75.0));
                this.player.setSpeed(60);
                this.energyBar.setVisible(false);
                this.energyCount = 0;
            }
            if (this.energyCount == 4) {
                GameScreen.specialActive = true;
                this.player.setImage(this.superJumpImage, (int)Math.floor(53.0), (int)Math.ceil(75.0));
                this.player.setSpeed(50);
                this.energyBar.setVisible(false);
                this.energyCount = 0;
            }
            if (this.energyCount == 3) {
                GameScreen.specialActive = true;
                this.player.setImage(this.superJumpImage, (int)Math.floor(53.0), (int)Math.ceil(75.0));
                this.player.setSpeed(40);
                this.energyBar.setVisible(false);
                this.energyCount = 0;
            }
            if (this.energyCount == 2) {
                GameScreen.specialActive = true;
                this.player.setImage(this.superJumpImage, (int)Math.floor(53.0), (int)Math.ceil(75.0));
                this.player.setSpeed(30);
                this.energyBar.setVisible(false);
                this.energyCount = 0;
            }
            if (this.energyCount == 1) {
                GameScreen.specialActive = true;
                this.player.setImage(this.superJumpImage, (int)Math.floor(53.0), (int)Math.ceil(75.0));
                this.player.setSpeed(20);
                this.energyBar.setVisible(false);
                this.energyCount = 0;
            }
        }
        // These two actions open the pause menu at any time, even after game over.
        if (action == -201 || action == -202) {
            this.midlet.openPauseMenu();
        }
        // a left move happens only while x is above 0, and a right move only while the right edge
        // is inside the 240 px play area.
        if (action == 223 && this.player.x > 0 && GameScreen.heroActive && !gameOver) {
            try {
                this.player.moveLeft(4);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (action == 224 && this.player.x + this.player.getWidth() < 240 && GameScreen.heroActive && !gameOver) {
            try {
                this.player.moveRight(4);
            }
            catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }
    
    public final void pause() {
        // The flag stops run() from polling keys and repainting. The same pause is passed on to
        // the SpawnManager.
        this.paused = true;
        this.stage.paused = true;
    }
    
    /**
     * Clearing both flags lets run() repaint again on its next 45 ms pass.
     */
    public final void resume() {
        this.paused = false;
        this.stage.paused = false;
    }
    
    /**
     * the timers are cancelled first so no new task starts. The 250 ms sleep gives the run loop,
     * at 45 ms per pass, time to see running as false before player and stage are set to null.
     */
    public final void shutdown() {
        this.spawnTimer.cancel();
        this.tickTimer.cancel();
        this.player.frameTimer.cancel();
        running = false;
        this.stage.running = false;
        try {
            Thread.sleep(250L);
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
        // From here on paint returns at its null check, so frames requested after shutdown draw
        // only the black background.
        this.player = null;
        this.stage = null;
        // stageIndex is static, so it is reset here. Otherwise the next GameScreen would start
        // with the last stage value until its constructor runs.
        GameScreen.stageIndex = 0;
    }
    
    @Override
	public final void run() {
        // Blocks until the menu's thread ends. Only then does started let paint draw the game.
        try {
            final MenuCanvas menu = new MenuCanvas(this.midlet);
            menu.startThread();
            Display.getDisplay(this.midlet).setCurrent(menu);
            menu.joinThread();
            this.started = true;
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        Display.getDisplay(this.midlet).setCurrent(this);
        // Each pass polls held keys, repaints and sleeps 45 ms, giving a little over 20 frames a
        // second when paint keeps up.
        while (running) {
            if (!this.paused) {
                // held keys are also polled here, so a held key moves the player on every pass as
                // well as through keyPressed. Left wins over right.
                if (this.getKeyStates() != 0) {
                    try {
                        final int keyStates = this.getKeyStates();
                        if ((keyStates & LEFT_PRESSED) != 0) {
                            if (this.player.x > 0 && GameScreen.heroActive && !gameOver) this.player.moveLeft(4);
                        }
                        else if (((keyStates & RIGHT_PRESSED) != 0 || keyStates == RIGHT) && this.player.x + this.player.getWidth() < 240 && GameScreen.heroActive && !gameOver) {
                            this.player.moveRight(4);
                        }
                    }
                    catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
                // repaint only queues a paint. The game state advances when the canvas is actually
                // painted.
                this.repaint();
                // gameOver is set here on the run thread, which switches paint into the game-over
                // scene.
                if (this.fallen) {
                    gameOver = true;
                    this.fallen = false;
                    // the first game-over frame hides the hero; painting it now, before the pause,
                    // keeps it from hiding the hero shown after the pause.
                    this.repaint();
                    this.serviceRepaints();
                    try {
                        Thread.sleep(1000L);
                    }
                    catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                    // After the pause the hero reappears just above the view at x 85 and starts
                    // the 20 px per frame drop onto the sofa.
                    this.player.x = 85;
                    this.player.y = -10;
                    this.player.setVisible(true);
                }
            }
            try {
                Thread.sleep(45L);
            }
            catch (InterruptedException e4) {
                e4.printStackTrace();
            }
        }
    }
  
    /**
     * distance is added to only while the total stays under 320.
     */
    private int distance;
}
