/*
 * Runs one play session on a 176x220 field centred on the screen. The constructor loads every
 * image, builds the sprites, resets the static state and starts two one-second timers. run() first
 * shows a MenuCanvas and waits for its thread, then loops about every 45 ms: it polls keys,
 * requests a repaint and turns a pending game over into the game-over state. paint() does both the
 * drawing and the game logic: it scrolls the sky and start scene with the hero's vertical speed,
 * swaps sky images through stages 0 to 5, moves the SkyLevel objects, applies collisions and hero
 * physics, and plays the end sequence. keyPressed and the run loop both steer the hero, and
 * shutdown stops the timers and loops before it clears hero and levels.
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

import com.rennolix.jbf.JBAction;
import com.rennolix.jbf.JBGameCanvas;
import com.rennolix.jbf.JBManager;
import com.rennolix.jbf.util.KeyCodeAdapter;

/**
 * The running flag read by run() and cleared by shutdown() is not declared here, so it comes from
 * JBGameCanvas, as do getKeyStates and the LEFT_PRESSED and RIGHT_PRESSED masks.
 */
public final class GameScreen extends JBGameCanvas implements Runnable {
    private Midlet midlet;
    /**
     * Static, so there is one hero per class rather than per screen; shutdown sets it to null, and
     * paint returns early while it is null.
     */
    private static Player hero;
    private SkyLevel levels;
    private LayerManager layers;

    private BonusBar energyBar;
    
    /**
     * Incremented once at the end of each paint that gets past the early returns; the modulo tests
     * on it pace animations to every 2nd, 3rd, 4th or 6th frame.
     */
    static int frameCount;
    /**
     * Counts pillows removed after they fall below y 220. It is reset to 0 at each sky transition,
     * releases scrollLock at 50, and in stage 5 raises the pillow speed to 2 above 200 and to 3
     * above 300.
     */
    static int kills;
    /**
     * Cleared when the hero lands on a pillow while falling; while it is false, the hero physics,
     * steering and jump keys are skipped.
     */
    static boolean heroActive;
    /**
     * Set by an explode bonus or by a charged jump, and cleared in paint as soon as the hero
     * starts falling; while it is set, paint vibrates and shakes the scene.
     */
    static boolean specialActive;

    private Random random = new Random();
    /**
     * Random lane in 2..10 (nextInt(9) + 2), passed to spawnWave.
     */
    private int spawnLane;
    /**
     * Starts at 7 and cycles modulo 8, so the first removed pillow already spawns a wave: (7 + 1)
     * % 8 = 0. After that, a wave spawns on every 8th removal.
     */
    private int spawnCounter;

    /**
     * The two sky sprites are the only layers in the LayerManager; their images are swapped at
     * each stage transition.
     */
    private Sprite skyLayerDay;
    private Sprite skyLayerNight;
    private Sprite startSprite;

    private Sprite sofa;
    private Sprite uncle;
    private Sprite crack1;
    private Sprite crack2;
    private Sprite crack3;
    private Sprite blurSprite;
    Sprite catSprite;
    
    /**
     * These four flags are set once each, in order, and each transition's test requires all
     * earlier flags, so the sky changes always run sunset, night, dawn, space.
     */
    private boolean sunsetStarted;
    private boolean nightStarted;
    private boolean dawnStarted;
    private boolean spaceStarted;
    /**
     * Set when the space layer reaches y 0; after that, the sky layers stop scrolling.
     */
    private boolean spaceReached;

    private Image skyDayImage;
    private Image skyNightImage;
    private Image superJumpImage;
    private Image startImage;
    private Image sofaImage;
    private Image uncleImage;
    private Image crack1Image;
    private Image crack2Image;
    private Image crack3Image;
    private Image blurImage;
    private Image catImage;
    private Image explodeImage;
    private Image sofaHitImage;
    private Image uncleHitImage;
    
    /**
     * When 1, the one-pixel sky scroll that runs after the descent stops until kills reaches 50
     * again.
     */
    private int scrollLock;

    /**
     * Sky stage from 0 to 5; stars move only in stages 0 to 2, and birds and pillows change speed
     * in stage 5.
     */
    static int stage;

    /**
     * Set to 3 by a jump key, negated every frame while specialActive, and zeroed whenever the
     * hero's vertical speed drops below 20.
     */
    private int shakeOffset;
    /**
     * Set near the end of one paint and consumed by the next one: the scene sprites move, the sky
     * layers scroll, and then the flag is cleared.
     */
    private boolean scrolling;
    /**
     * Becomes true once the start scene has scrolled to y 220. From then on, the sky scrolls a
     * fixed 1 px per frame instead of following the hero's speed.
     */
    private boolean descended;
    private boolean deathStarted;

    private Image[] digitImages;
    private int score;
    private String scoreText;

    /**
     * Accumulates the hero's upward speed and never reaches 220; an addition that would take it to
     * 220 or more is skipped.
     */
    private int scrolledDistance;
    /**
     * swayX and swayY flip between 1 and -1 every frame, so the buz bonuses wobble by one pixel
     * with no net drift over two frames.
     */
    private int swayX;
    private int swayY;

    /**
     * Both timers are cancelled in shutdown; the hero's own timer is cancelled there too.
     */
    private Timer updateTimer;
    private Timer tickTimer;

    /**
     * Gameplay in paint runs only while this is 0; any other value keeps the uncle sprite cycling
     * its frames. It is package-visible, so code outside paint can change it.
     */
    int uncleStage = 7;
    /**
     * Reset to 6 on each buz pickup, and drawn at the top left while confused.
     */
    int buzzLeft = 6; 
    private boolean fightStarted;
    /**
     * While set, pillows and bonuses stop moving and each pillow steps its frames up to frame 3
     * instead.
     */
    static boolean confused;
    /**
     * The end-sequence flags progress gameOverPending → gameOver → deathStarted → uncleCaught →
     * uncleLanded → uncleHit; each is only ever set to true after the constructor.
     */
    private static boolean gameOver;
    private boolean gameOverPending;
    private boolean uncleCaught;
    private boolean uncleLanded;
    private boolean uncleHit;

    private boolean paused;

    /**
     * Energy charge from 0 to 5, raised by energy pickups and spent all at once by a jump key.
     */
    private int energy = 0;
    
    private int popupY = 0;
    private int popupX = 0;
    private boolean popupShown;
    /**
     * popups holds TimedPoint entries; popupX, popupY and popupValue only stage the values for the
     * next entry.
     */
    private final Image[] popupDigitImages;
    private int popupValue;
    private final Vector popups;
    /**
     * Stays false until run() has finished the menu, so paint draws nothing before that.
     */
    private boolean ready;

    /**
     * Any missing image makes the constructor throw an IOException, so no GameScreen exists with a
     * partly loaded image set.
     */
    public GameScreen(Midlet midlet) throws IOException {
        this.midlet = midlet;
        KeyCodeAdapter.getInstance().setCanvas(this);
        setFullScreenMode(true);
       
        // The hero starts above the field at (59, -70) and stays hidden until the start scene has
        // moved down 10 px.
        hero = new Player(Image.createImage("/img/havada1.png"), 59, -70);
        levels = new SkyLevel();
        // Places the first pillow wave before the screen is shown.
        levels.spawnWave(1);
        layers = new LayerManager();
        
        this.skyDayImage = Image.createImage("/img/arkpln_gunduz2.png");
        this.skyNightImage = Image.createImage("/img/arkpln_gunduz.png");
        this.superJumpImage = Image.createImage("/img/super_jump2.png");
        this.startImage = Image.createImage("/img/baslangic.png");
        this.sofaImage = Image.createImage("/img/kanepe.png");
        this.sofaHitImage = Image.createImage("/img/kanepe2.png");
        this.catImage = Image.createImage("/img/catlama.png");
        this.explodeImage = Image.createImage("/img/Bonus/explodeBonus2.png");
        
        // The Sprite constructor with a frame width and height cuts the image into animation
        // frames; the sprites built without sizes have a single frame.
        this.catSprite = new Sprite(catImage, 28, 14);
        catSprite.setPosition(98, 114);
                
        this.sofa = new Sprite(sofaImage, 81, 57);
        sofa.setPosition(56, 147);
              
        this.uncleImage = Image.createImage("/img/amca.png");
        this.uncleHitImage = Image.createImage("/img/amca2.png");
        this.uncle = new Sprite(uncleImage, 56, 65);
        uncle.setPosition(85, 56);

        this.crack1Image = Image.createImage("/img/kirik1.png");
        this.crack2Image = Image.createImage("/img/kirik2.png");
        this.crack3Image = Image.createImage("/img/kirik3.png");
        
        this.blurImage = Image.createImage("/img/dayi_blur.png");
        this.blurSprite = new Sprite(blurImage);
        blurSprite.setPosition(57, 118);
        // The blur and crack sprites stay hidden until the uncle hits the sofa; crack1 appears as
        // soon as uncleStage reaches 0.
        blurSprite.setVisible(false);
        
        this.crack1 = new Sprite(crack1Image);
        this.crack1.setPosition(86, 114);
        this.crack1.setVisible(false);
        
        this.crack2 = new Sprite(crack2Image);
        this.crack2.setPosition(60, 118);
        this.crack2.setVisible(false);

        this.crack3 = new Sprite(crack3Image);
        this.crack3.setPosition(57, 23);
        this.crack3.setVisible(false);
                            
        // The arrays are indexed by digit value, so each character of a number string maps
        // straight to its image.
        this.digitImages = new Image[10];  
        this.popupDigitImages = new Image[10];
                        
        for(int i = 9; i>=0; i--)
            this.digitImages[i] = JBManager.getInstance().getTextImage(Integer.toString(i),
                                                            "space_shadow");

        for(int i = 9; i>=0; i--)
            this.popupDigitImages[i] = JBManager.getInstance().getTextImage(Integer.toString(i),
                                                            "tombique_renkli");
        
        skyLayerDay = new Sprite(skyDayImage);
        skyLayerNight = new Sprite(skyNightImage);
        startSprite = new Sprite(startImage);
        startSprite.setPosition(0, 0);
        // The day sky sits one screen above the field and the night sky two screens above.
        // skyLayerDay is appended first, so it starts as layer 0.
        skyLayerDay.setPosition(0, -220);
        skyLayerNight.setPosition(0, -440);
        layers.append(skyLayerDay);
        layers.append(skyLayerNight);
        // Every static field is reset here because statics survive from one GameScreen to the
        // next.
        spawnCounter = 7;
        frameCount = 0;
        kills = 0;
        heroActive = true;
        sunsetStarted = false;
        nightStarted = false;
        dawnStarted = false;
        spaceStarted = false;
        spaceReached = false;
        specialActive = false;
        scrollLock = 0;
        stage = 0;
        shakeOffset = 0;
        scrolledDistance = 0;
        swayX = 1;
        swayY = 1;
        descended = false;
        score = 0;
        fightStarted = false;
        hero.setVisible(false);
        updateTimer = new Timer();
        tickTimer = new Timer();
        // Both tasks run at once and then every 1000 ms, on separate timer threads.
        updateTimer.schedule(new AnimationTask(this), 0, 1000);
        tickTimer.schedule(new CountdownTask(this), 0, 1000);
        confused = false;
        gameOver = false;
        deathStarted = false;
        gameOverPending = false;
        uncleCaught = false;
        uncleLanded = false;
        uncleHit = false;
        paused = false;
        this.energyBar = new BonusBar();
        this.popupShown = false;
        this.popups = new Vector();
        ready = false;
    }

    /**
     * Each call moves the world by one step as well as drawing it, so the game's speed follows the
     * repaint rate driven by run().
     */
    public final void paint(Graphics g) {
        if(!ready) 
            return;
            
        g.setColor(0x0);
        g.fillRect(0, 0, getWidth(), getHeight());
        // Centres the 176x220 field on larger screens; for example, a 240x320 screen gives an
        // offset of (32, 50). The rest of the frame draws in field coordinates.
        g.translate((getWidth()-176)/2, (getHeight()-220)/2);
        g.setClip(0, 0, 176, 220);  
        if(hero == null) return;
        // The shake only lasts while the hero rises at 20 or faster.
        if (hero.verticalSpeed < 20) shakeOffset = 0;

        if (specialActive && !gameOver) {   
            if(JBManager.getInstance().menuSettings.get("M2-vibration").equals("ON")){
                Display.getDisplay(midlet).vibrate(45);
            }
           
            // Negating the offset each frame moves the objects alternately by -3 and +3 after a
            // jump key press, so they jitter without drifting.
            shakeOffset = -shakeOffset;
            for (int i = 0; i < levels.leftClouds.size(); i++) {
                ((MovingSprite) levels.leftClouds.elementAt(i)).moveY(shakeOffset);
            }
            for (int i = 0; i < levels.rightClouds.size(); i++) {
                ((MovingSprite) levels.rightClouds.elementAt(i)).moveY(shakeOffset);
            }
            for (int i = 0; i < levels.leftBirds.size(); i++) {
                ((MovingSprite) levels.leftBirds.elementAt(i)).moveY(shakeOffset);
            }
            for (int i = 0; i < levels.rightBirds.size(); i++) {
                ((MovingSprite) levels.rightBirds.elementAt(i)).moveY(shakeOffset);
            }
            for (int i = 0; i < levels.fallingPlanes.size(); i++) {
                ((MovingSprite) levels.fallingPlanes.elementAt(i)).moveY(shakeOffset);
            }            
        }

        swayX = - swayX;
        swayY = - swayY;
        for (int i = 0; i < levels.buzBonuses.size(); i++) {
            ((Pickup) levels.buzBonuses.elementAt(i)).x += swayX;
            ((Pickup) levels.buzBonuses.elementAt(i)).y += swayY;
            ((Pickup) levels.buzBonuses.elementAt(i)).setPosition(((Pickup) levels.buzBonuses.elementAt(i)).x, ((Pickup) levels.buzBonuses.elementAt(i)).y);
        }
        // Paints every layer with the vertical shake applied.
        for (int i = 0; i < layers.getSize(); i++) {
            layers.paint(g, 0, shakeOffset);
        }

        // The draw order sets the stacking: start scene, sofa, cracks, cat, blur, then the uncle
        // on top.
        startSprite.paint(g);
        sofa.paint(g);
        crack1.paint(g);
        catSprite.paint(g);
        crack2.paint(g);
        crack3.paint(g);
        blurSprite.paint(g);
        uncle.paint(g);
        // The uncle animates every other frame and skips frame 3, which is kept for uncleStage 0.
        if (frameCount%2 == 0 && !gameOver) {
            if (uncleStage != 0){
                uncle.nextFrame();
                if (uncle.getFrame() == 3) {
                    uncle.nextFrame();
                }
            }
            if (uncleStage == 0 && !gameOver){
                uncle.setFrame(3);
            }
        }

        // The scene sprites move down by the hero's speed while the camera follows the rise. The
        // blur moves the opposite way. Once gameOver is set the uncle no longer moves here, so the
        // end sequence can position it freely.
        if (scrolling) {
            startSprite.move(0, hero.verticalSpeed);
            sofa.move(0, hero.verticalSpeed);
            if (!gameOver) {
                uncle.move(0, hero.verticalSpeed);
            }
            crack1.move(0, hero.verticalSpeed);
            catSprite.move(0, hero.verticalSpeed);
            crack2.move(0, hero.verticalSpeed);
            crack3.move(0, hero.verticalSpeed);
            blurSprite.move(0, -hero.verticalSpeed);
        }

        // Each remove and append moves the refreshed sprite to the end of the layer list, so layer
        // 0 alternates between the day and night sprites. The next transition's test therefore
        // watches the other sprite: for example, after sunset, layer 0 is the night sprite at y 0,
        // and night starts when it reaches 219.
        if (!sunsetStarted && layers.getLayerAt(0).getY() >= 220) {
            stage = 1;
            // Setting scrollLock to 1 stops the one-pixel sky scroll until kills reaches 50
            // again. kills is reset to 0 at every transition, so each stage holds for 50 removed
            // pillows.
            scrollLock = 1;
            sunsetStarted = true;
            layers.remove(skyLayerDay);
            skyDayImage = null;
            try {
                skyDayImage = Image.createImage("/img/arkpln_gecis.png");
            } catch(java.io.IOException ex) {
                ex.printStackTrace();
            }
            // setImage with the full image size keeps these sky sprites single-framed.
            skyLayerDay.setImage(skyDayImage, skyDayImage.getWidth(), skyDayImage.getHeight());
            skyLayerDay.setPosition(0, -220);
            layers.append(skyLayerDay);
            kills = 0;
        }

        // No scrollLock is set here, so once the sunset hold has been released by 50 kills, the
        // night stage starts scrolling without a new hold.
        if (sunsetStarted && !nightStarted && layers.getLayerAt(0).getY() == 219) {
            startSprite.setVisible(false);
            stage = 2;
            nightStarted = true;
            layers.remove(skyLayerNight);
            skyNightImage = null;
            try {
                skyNightImage = Image.createImage("/img/arkpln_gece.png");
            } catch(java.io.IOException ex) {
                ex.printStackTrace();
            }
            skyLayerNight.setImage(skyNightImage, skyNightImage.getWidth(), skyNightImage.getHeight());
            skyLayerNight.setPosition(0, -220);
            layers.append(skyLayerNight);
            kills = 0;
        }

        // Here layer 0 is the day sprite again, which was at -1 when night began, so dawn needs
        // 221 more pixels of scroll.
        if (sunsetStarted && nightStarted && !dawnStarted && layers.getLayerAt(0).getY() == 220) {
            scrollLock = 1;
            stage = 3;
            dawnStarted = true;
            layers.remove(skyLayerDay);
            skyDayImage = null;
            try {
                skyDayImage = Image.createImage("/img/arkpln_gecis2.png");
            } catch(java.io.IOException ex) {
                ex.printStackTrace();
            }
            skyLayerDay.setImage(skyDayImage, skyDayImage.getWidth(), skyDayImage.getHeight());
            skyLayerDay.setPosition(0, -220);
            layers.append(skyLayerDay);
            kills = 0;
        }

        if(sunsetStarted && nightStarted && dawnStarted && !spaceStarted && layers.getLayerAt(0).getY() == 219) {
            stage = 4;
            spaceStarted = true;
            layers.remove(skyLayerNight);
            skyNightImage = null;
            try {
                skyNightImage = Image.createImage("/img/arkpln_uzay.png");
            } catch(java.io.IOException ex) {
                ex.printStackTrace();
            }
            skyLayerNight.setImage(skyNightImage, skyNightImage.getWidth(), skyNightImage.getHeight());
            // Placed at -219 rather than -220; with the day layer at -1 at this point, the two
            // skies stay 218 px apart.
            skyLayerNight.setPosition(0, -219);
            layers.append(skyLayerNight);
            kills = 0;
        }

        // Layer 1 is the space sprite once the last transition has appended it; it reaches y 0
        // after 219 px of scroll, and scrolling then stops for good.
        if (spaceStarted && layers.getLayerAt(1).getY() == 0) {
            stage = 5;
            spaceReached = true;
        }
        // The sky scrolls only in frames where the previous paint set scrolling.
        if (scrolling) {
            for (int i = 0; i < layers.getSize(); i++) {
                if (!spaceReached) {
                    if (descended) {
                        if (scrollLock == 0) {
                            layers.getLayerAt(i).move(0, 1);
                        }
                        if(kills >= 50) {
                            scrollLock = 0;
                        }
                    } else {
                        // Before the descent, the sky follows the hero's speed, but only while the
                        // hero is in the upper half (posY < 110), rising and still airborne.
                        if (hero.posY < 110 && hero.verticalSpeed > 0 && heroActive) {
                            layers.getLayerAt(i).move(0, hero.verticalSpeed);
                        }
                    }
                }
            }
            scrolling = false;
        }
        // Pillows follow the hero's speed only after the start scene has left the field, so the
        // first wave stays put during the opening climb.
        if (heroActive && hero.verticalSpeed > 0) {           
            levels.moveBonuses(hero.verticalSpeed);       
            if (startSprite.getY() > 220) {
                // pillows follow the hero once the start scene is gone
                for (int i = 0; i < levels.pillows.size(); i++) {
                    ((Actor) levels.pillows.elementAt(i)).y = ((Actor) levels.pillows.elementAt(i)).y + hero.verticalSpeed;
                    ((Actor) levels.pillows.elementAt(i)).setPosition(((Actor) levels.pillows.elementAt(i)).x,
                                                                      ((Actor) levels.pillows.elementAt(i)).y);
                }
            }
        }

        // The hero appears once the start scene has moved down 10 px.
        if (startSprite.getY() >= 10) {
            hero.setVisible(true);
        }
       
        // Clouds move a fixed 3 px per frame here whatever the hero's speed, while stars move by
        // the speed.
        if (hero.posY < 110 && hero.verticalSpeed > 0 && heroActive) {
            for (int i = 0; i < levels.leftClouds.size(); i++) {
                ((MovingSprite) levels.leftClouds.elementAt(i)).y = ((MovingSprite) levels.leftClouds.elementAt(i)).y + 3;
                ((MovingSprite) levels.leftClouds.elementAt(i)).setPosition(((MovingSprite) levels.leftClouds.elementAt(i)).x,
                                                                     ((MovingSprite) levels.leftClouds.elementAt(i)).y);
            }
            for (int i = 0; i < levels.rightClouds.size(); i++) {
                ((MovingSprite) levels.rightClouds.elementAt(i)).y = ((MovingSprite) levels.rightClouds.elementAt(i)).y + 3;
                ((MovingSprite) levels.rightClouds.elementAt(i)).setPosition(((MovingSprite) levels.rightClouds.elementAt(i)).x,
                                                                      ((MovingSprite) levels.rightClouds.elementAt(i)).y);
            }
            if (stage == 1 || stage == 0 || stage == 2) {
                levels.moveStars(hero.verticalSpeed);
            }
            // An addition that would take scrolledDistance to 220 or more is skipped, so the value
            // stays below 220.
            if (scrolledDistance + hero.verticalSpeed < 220) {
                scrolledDistance += hero.verticalSpeed;
            }
            if (startSprite.getY() >= 220) {            
                descended = true;
            }
            scrolling = true;
        }

        // While the hero falls, stars drift up 2 px per frame in the first three stages.
        if (hero.verticalSpeed < 0 && !gameOver) {
            if (stage == 1 || stage == 0 ||stage == 2) {
                levels.moveStars(-2);
            }
        }

        // Bonuses drift down 1 px per frame unless the player is confused or the game is over.
        if (!confused && !gameOver) {
            levels.moveBonuses(1);
        }
        for (int i = 0; i < levels.leftClouds.size(); i++) {
            ((MovingSprite) levels.leftClouds.elementAt(i)).paint(g);
        }
        for (int i = 0; i < levels.rightClouds.size(); i++) {
            ((MovingSprite) levels.rightClouds.elementAt(i)).paint(g);
        }

        for (int i = 0; i < levels.leftBirds.size(); i++) {
            ((MovingSprite) levels.leftBirds.elementAt(i)).paint(g);
        }
        for (int i = 0; i < levels.rightBirds.size(); i++) {
            ((MovingSprite) levels.rightBirds.elementAt(i)).paint(g);
        }
        // Planes are painted only once the fight has started; they are moved and removed elsewhere
        // regardless.
        for (int i = 0; i < levels.fallingPlanes.size(); i++) {
            if(fightStarted)
                ((MovingSprite) levels.fallingPlanes.elementAt(i)).paint(g);
        }        
        levels.balloon.paint(g);
      
        // Pillows patrol horizontally: kind 1 moves right by level and kind 2 moves left. For
        // example, a pillow at x 150, width 20, level 3 moves to 153 and then 156. At 156, the
        // test 156 + 20 + 3 = 179 > 176 flips level to -3 and kind to 2, and the kind 2 block in
        // the same frame moves it back to 153.
        for (int i = 0; i < levels.pillows.size(); i++) {
            if (!confused) {
                if (((Actor) levels.pillows.elementAt(i)).solid) {
                    if (((Actor) levels.pillows.elementAt(i)).kind == 1) {
                        if (((Actor) levels.pillows.elementAt(i)).x + ((Actor) levels.pillows.elementAt(i)).getWidth() + ((Actor) levels.pillows.elementAt(i)).level > 176) {
                            ((Actor) levels.pillows.elementAt(i)).level = - ((Actor) levels.pillows.elementAt(i)).level;
                            ((Actor) levels.pillows.elementAt(i)).kind = 2;
                        }
                        if (((Actor) levels.pillows.elementAt(i)).level > 0) {
                            ((Actor) levels.pillows.elementAt(i)).x = ((Actor) levels.pillows.elementAt(i)).x
                                                                  + ((Actor) levels.pillows.elementAt(i)).level;
                        }
                        ((Actor) levels.pillows.elementAt(i)).setPosition(((Actor) levels.pillows.elementAt(i)).x,
                                                                          ((Actor) levels.pillows.elementAt(i)).y);
                    }
                    if (((Actor) levels.pillows.elementAt(i)).kind == 2) {
                        if (((Actor) levels.pillows.elementAt(i)).x <= 0) {
                            ((Actor) levels.pillows.elementAt(i)).level = - ((Actor) levels.pillows.elementAt(i)).level;
                            ((Actor) levels.pillows.elementAt(i)).kind = 1;
                        }
                        if (((Actor) levels.pillows.elementAt(i)).level < 0) {
                            ((Actor) levels.pillows.elementAt(i)).x = ((Actor) levels.pillows.elementAt(i)).x
                                                                  + ((Actor) levels.pillows.elementAt(i)).level;
                        }
                        ((Actor) levels.pillows.elementAt(i)).setPosition(((Actor) levels.pillows.elementAt(i)).x,
                                                                          ((Actor) levels.pillows.elementAt(i)).y);
                    }
                }
                // A pillow named "kirilan" that has been landed on steps through frames 0 to 2
                // every 4th frame and is then hidden; it stays in the list until it falls off the
                // field.
                if (((Actor) levels.pillows.elementAt(i)).name.equals("kirilan") &&
                    ((Actor) levels.pillows.elementAt(i)).collided == true &&
                    frameCount%4 == 0) {
                    if (((Actor) levels.pillows.elementAt(i)).getFrame() < 2) {
                        ((Actor) levels.pillows.elementAt(i)).nextFrame();
                    } else {
                        ((Actor) levels.pillows.elementAt(i)).setVisible(false);
                    }
                }

            } else {
                // While confused, each pillow steps forward every 4th frame until frame 3 and then
                // holds there.
                if (frameCount%4 == 0 && ((Actor) levels.pillows.elementAt(i)).getFrame() < 3) {
                    ((Actor) levels.pillows.elementAt(i)).nextFrame();
                }
            }
            ((Actor) levels.pillows.elementAt(i)).paint(g);
        }

        // An explode bonus advances a frame every 3rd frame and is hidden and removed once it
        // shows frame 5.
        for (int i = 0; i < levels.bonuses.size(); i++) {
            ((Pickup) levels.bonuses.elementAt(i)).paint(g);
            if (((Pickup) levels.bonuses.elementAt(i)).kind.equals("explode")) {
                if (((Pickup) levels.bonuses.elementAt(i)).getFrame() == 5){
                    ((Pickup) levels.bonuses.elementAt(i)).setVisible(false);
                    try {
                        levels.removeBonus(((Pickup) levels.bonuses.elementAt(i)),"explode");
                    } catch(java.io.IOException ex) {
                        ex.printStackTrace();
                    }
                }
                if (frameCount%3 == 0) {
                    ((Pickup) levels.bonuses.elementAt(i)).nextFrame();
                }
            }
        }
      
        for (int i = 0; i < levels.buzBonuses.size(); i++) {
            ((Pickup) levels.buzBonuses.elementAt(i)).paint(g);
        }
        // The energy bar is drawn only during the fight.
        if (!gameOver && fightStarted){
            energyBar.paint(g);
        }
    
        // Scoring, pillow spawning, collisions and all hero physics below run only while
        // uncleStage is 0.
        if (uncleStage == 0) {
            // The uncle drops 8 px per frame until it hits the sofa or the game ends.
            crack1.setVisible(true);
            if (!gameOver){
                uncle.move(0, 8);
            }
            // The pixel-level hit on the sofa happens only once because it sets fightStarted. It
            // hides the uncle, shows the cracks and blur, and gives the hero a jump power of 40.
            if (!fightStarted && !gameOver && uncle.collidesWith(sofa, true)){
                uncle.setVisible(false);
                sofa.nextFrame();
                fightStarted = true;
                crack2.setVisible(true);
                blurSprite.setVisible(true);
                hero.setJumpPower(40);
                crack3.setVisible(true);
            }
            // The ambient drift runs only during play: left clouds move right by 1, right clouds
            // move left by 1, left birds move right by 4 and down by 2 (2 and 1 in stage 5), right
            // birds move left by 1, and planes fall diagonally by 5.
            if(!gameOver){
                for (int i = 0; i < levels.leftClouds.size(); i++) {
                    ((MovingSprite) levels.leftClouds.elementAt(i)).x = ((MovingSprite) levels.leftClouds.elementAt(i)).x + 1;
                    ((MovingSprite) levels.leftClouds.elementAt(i)).setPosition(((MovingSprite) levels.leftClouds.elementAt(i)).x,
                                                                         ((MovingSprite) levels.leftClouds.elementAt(i)).y);
                }
                for (int i = 0; i < levels.rightClouds.size(); i++) {
                    ((MovingSprite) levels.rightClouds.elementAt(i)).x = ((MovingSprite) levels.rightClouds.elementAt(i)).x - 1;
                    ((MovingSprite) levels.rightClouds.elementAt(i)).setPosition(((MovingSprite) levels.rightClouds.elementAt(i)).x,
                                                                          ((MovingSprite) levels.rightClouds.elementAt(i)).y);
                }

                for (int i = 0; i < levels.leftBirds.size(); i++) {
                    if (stage == 5) {
                        ((MovingSprite) levels.leftBirds.elementAt(i)).x = ((MovingSprite) levels.leftBirds.elementAt(i)).x + 2;
                    } else {
                        ((MovingSprite) levels.leftBirds.elementAt(i)).x = ((MovingSprite) levels.leftBirds.elementAt(i)).x + 4;
                    }
                    ((MovingSprite) levels.leftBirds.elementAt(i)).setPosition(((MovingSprite) levels.leftBirds.elementAt(i)).x,
                                                                        ((MovingSprite) levels.leftBirds.elementAt(i)).y);
                }
                for (int i = 0; i < levels.rightBirds.size(); i++) {
                    ((MovingSprite) levels.rightBirds.elementAt(i)).x = ((MovingSprite) levels.rightBirds.elementAt(i)).x - 1;
                    ((MovingSprite) levels.rightBirds.elementAt(i)).setPosition(((MovingSprite) levels.rightBirds.elementAt(i)).x,
                                                                         ((MovingSprite) levels.rightBirds.elementAt(i)).y);
                }
                for (int i = 0; i < levels.fallingPlanes.size(); i++) {
                    ((MovingSprite) levels.fallingPlanes.elementAt(i)).x = ((MovingSprite) levels.fallingPlanes.elementAt(i)).x - 5;
                    ((MovingSprite) levels.fallingPlanes.elementAt(i)).y = ((MovingSprite) levels.fallingPlanes.elementAt(i)).y + 5;
                    ((MovingSprite) levels.fallingPlanes.elementAt(i)).setPosition(((MovingSprite) levels.fallingPlanes.elementAt(i)).x,
                                                                            ((MovingSprite) levels.fallingPlanes.elementAt(i)).y);
                    if (frameCount%3 == 0) {
                        ((MovingSprite) levels.fallingPlanes.elementAt(i)).nextFrame();
                    }
                }
                for (int i = 0; i < levels.leftBirds.size(); i++) {
                    if (stage == 5) {
                        ((MovingSprite) levels.leftBirds.elementAt(i)).y = ((MovingSprite) levels.leftBirds.elementAt(i)).y + 1;
                    } else {
                        ((MovingSprite) levels.leftBirds.elementAt(i)).y = ((MovingSprite) levels.leftBirds.elementAt(i)).y + 2;
                    }
                    ((MovingSprite) levels.leftBirds.elementAt(i)).setPosition(((MovingSprite) levels.leftBirds.elementAt(i)).x,
                                                                        ((MovingSprite) levels.leftBirds.elementAt(i)).y);
                }

                levels.moveStars(2);
            }

            // The score is drawn left-aligned from x 131, with each digit image placed after the
            // previous one; for example, 125 draws the images for 1, 2 and 5 in turn.
            int sx = 131;
            scoreText = "" + score;
            for(int i = 0; i < scoreText.length() ; i++) {
                int digit = Integer.parseInt(scoreText.substring(i, i+1));
                g.drawImage(digitImages[digit], sx, 2, Graphics.TOP | Graphics.LEFT);
                sx += digitImages[digit].getWidth();
            }
            // While confused, the remaining buzzLeft count is drawn the same way from x 8.
            if (confused && !gameOver) {
                int bx = 8;
                scoreText = "" + buzzLeft;
                for(int i = 0; i < scoreText.length() ; i++) {
                    int digit = Integer.parseInt(scoreText.substring(i, i+1));
                    g.drawImage(digitImages[digit], bx, 2, Graphics.TOP | Graphics.LEFT);
                    bx += digitImages[digit].getWidth();
                }
            }
            for (int i = 0; i < levels.stars.size(); i++) {
                ((PositionedSprite) levels.stars.elementAt(i)).paint(g);
            }
            // Off-field objects are dropped before the spawn and collision checks, so those checks
            // only see live objects.
            try {
                levels.removeOffscreenBonuses();
                levels.removeOffscreenClouds();
                levels.removeOffscreenStars();
                levels.removeOffscreenPlanes();
            } catch(java.io.IOException ex) {
                ex.printStackTrace();
            }

            // Each pass tests only the front pillow. When it is below 220, it is removed, kills
            // goes up by 1 and score by 5, and on every 8th removal a new wave spawns at a random
            // lane.
            for (int i = 0; i < levels.pillows.size(); i++) {
                if (((Actor) levels.pillows.firstElement()).y > 220) {
                    spawnLane = random.nextInt(9) + 2;
                    spawnCounter = ++spawnCounter % 8;
                    if (spawnCounter == 0) {
                        try {
                            levels.spawnWave(spawnLane);
                        } catch(java.io.IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                    ((Actor) levels.pillows.firstElement()).sourceImage = null;
                    levels.pillows.removeElement(levels.pillows.firstElement());
                    kills++;
                    score += 5;
                }
            }
            // Pillows stay still while confused. Otherwise they move 1 px per frame, and in stage
            // 5 they move 2 px above 200 kills and 3 px above 300.
            if (!confused) {
              if (stage == 5 && kills > 300){
               levels.movePillows(3);
              } else if (stage == 5 && kills > 200){
               levels.movePillows(2);
              } else {
                levels.movePillows(1);
              }
            }
            // only the hero's feet land on pillows
            hero.defineCollisionRectangle(7, hero.getHeight() - 1, hero.getWidth() - 14, 3);
            // A pillow is landed on only while the hero falls (verticalSpeed < 0). The landing
            // clears heroActive, marks the pillow collided and takes the jump power from its extra
            // field.
            for(int i = 0; i < levels.pillows.size(); i++) {
                if (hero.collidesWith((((Actor) levels.pillows.elementAt(i))), false)) {
                    if (hero.verticalSpeed < 0) {
                        heroActive = false;
                        ((Actor) levels.pillows.elementAt(i)).collided = true;
                        hero.setJumpPower(((Actor) levels.pillows.elementAt(i)).extra);
                    }
                }
            }
            // The full-body box is restored before the bonus checks, so pickups are caught
            // anywhere on the hero.
            hero.defineCollisionRectangle(0, 0, hero.getWidth(), hero.getHeight());
            // A buz pickup confuses the player, resets buzzLeft to 6 and removes the bonus.
            for(int i = 0; i < levels.buzBonuses.size(); i++) {
                if (hero.collidesWith((((Pickup) levels.buzBonuses.elementAt(i))), true)) {
                    confused = true;
                    buzzLeft = 6;
                    ((Pickup) levels.buzBonuses.elementAt(i)).setVisible(false);
                    try {
                        levels.removeBonus(((Pickup) levels.buzBonuses.elementAt(i)),"buz");
                    } catch(java.io.IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // An explode bonus starts a special jump with power 20 only if none is active. Its
            // image becomes the 21x24 explosion strip, which the loop above plays out and removes.
            // A puan bonus adds its value to the score. An energy bonus adds its value and, unless
            // a special jump is active, raises energy to at most 5 and shows the bar.
            for(int i = 0; i < levels.bonuses.size(); i++) {
                if (hero.collidesWith((((Pickup) levels.bonuses.elementAt(i))), true)) {
                    if (((Pickup) levels.bonuses.elementAt(i)).kind.equals("explode")) {
                        if (!specialActive) {
                            ((Pickup) levels.bonuses.elementAt(i)).setImage(explodeImage, 21, 24);
                            specialActive = true;
                            hero.setImage(superJumpImage, 37, 53);
                            hero.setJumpPower(20);
                        }
                    } else if (((Pickup) levels.bonuses.elementAt(i)).kind.equals("puan")) {
                        score = score + ((Pickup) levels.bonuses.elementAt(i)).value;
                    } else if (((Pickup) levels.bonuses.elementAt(i)).kind.equals("energy")) {
                      score = score + ((Pickup) levels.bonuses.elementAt(i)).value;
                        if (!specialActive) {
                            if  (energy < 5) {
                                energy++;
                            }
                            energyBar.setVisible(true);
                            energyBar.setBonusLevel(energy);
                        }
                    }
                    // Only puan and energy pickups get a rising score popup at the bonus's
                    // position before the bonus is removed; explode bonuses stay until their
                    // animation ends.
                    try {
                        if (((Pickup) levels.bonuses.elementAt(i)).kind.equals("puan")) {
                            ((Pickup) levels.bonuses.elementAt(i)).setVisible(false);
                            this.popupShown = true;
                            this.popupY = ((Pickup) levels.bonuses.elementAt(i)).getY();
                            this.popupX = ((Pickup) levels.bonuses.elementAt(i)).getX();
                            this.popupValue = ((Pickup) levels.bonuses.elementAt(i)).value;
                            popups.addElement(new TimedPoint(popupX, popupY, popupValue));
                            levels.removeBonus(((Pickup) levels.bonuses.elementAt(i)),"puan");
                           
                        } else if (((Pickup) levels.bonuses.elementAt(i)).kind.equals("energy")) {
                            ((Pickup) levels.bonuses.elementAt(i)).setVisible(false);
                            this.popupShown = true;
                            this.popupY = ((Pickup) levels.bonuses.elementAt(i)).getY();
                            this.popupX = ((Pickup) levels.bonuses.elementAt(i)).getX();
                            this.popupValue = ((Pickup) levels.bonuses.elementAt(i)).value;
                            popups.addElement(new TimedPoint(popupX, popupY, popupValue));
                            levels.removeBonus(((Pickup) levels.bonuses.elementAt(i)),"energy");
                        }
                        
                    } catch(java.io.IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            
            try {
                if (!gameOver) {
                    // After a landing, the hero shows the 29x32 jump strip, and a FrameAdvanceTask
                    // runs on the hero's timer 150 ms later.
                    if (!heroActive) {
                        hero.setImage(hero.jumpImage, 29, 32);
                        hero.timer.schedule(new FrameAdvanceTask(hero), 150);
                    }
                    if (heroActive)
                    {
                        // Gravity takes speed off each frame and the position moves by the
                        // remaining speed, with the top clamped at y 20. For example, with gravity
                        // 2, a hero at posY 100 with speed 10 ends the frame at speed 8 and posY
                        // 92.
                        if (hero.posY < 220) {
                            hero.verticalSpeed = hero.verticalSpeed - hero.gravity;
                            if (hero.posY - hero.verticalSpeed >= 20) {
                                hero.posY = hero.posY - hero.verticalSpeed;
                            }
                            else {
                                hero.posY = 20;
                            }
                        }
                        // Below y 220 while falling, the speed flips sign so the hero heads back
                        // up. A speed between -10 and 10 first gets gravity added, which shrinks
                        // the bounce; for example, -6 becomes -4 and then 4 when gravity is 2.
                        if (hero.posY > 220  && hero.verticalSpeed < 0) {
                            if((hero.verticalSpeed <= 10 ) && (hero.verticalSpeed >= -10 )) {
                                hero.verticalSpeed = hero.verticalSpeed + hero.gravity;
                            }
                            hero.verticalSpeed = - hero.verticalSpeed;
                        }
                        // Falling cancels any special jump and picks the downward image for the
                        // facing direction. The 10 px tall feet box widens the landing window.
                        if (hero.verticalSpeed < 0) {
                            specialActive = false;
                            if (hero.facingRight) {
                                hero.setImage(hero.flyDownImage, 23, 32);
                            } else {
                                hero.setImage(hero.flyLeftImage, 23, 32);
                            }
                            hero.defineCollisionRectangle(7, hero.getHeight() - 1, hero.getWidth() - 14, 10);
                            if (frameCount%4 == 0) {
                                hero.nextFrame();
                            }
                        } else if (!specialActive){
                            if (hero.facingRight) {
                                hero.setImage(hero.flyImage, 20, 32);
                            } else {
                                hero.setImage(hero.runImage, 20, 32);
                            }
                            hero.defineCollisionRectangle(7, hero.getHeight() -1, hero.getWidth() - 14, 10);
                            if (frameCount%4 == 0) {
                                hero.nextFrame();
                            }
                        } else if (frameCount%2 == 0) {
                             hero.nextFrame();
                        }
                    }
                }
                // Reaching the bottom only sets gameOverPending; the run loop switches gameOver on
                // after one more repaint, and this frame hides the hero and brings back the start
                // scene.
                if (hero.posY >= 220 && !gameOver) {
                    gameOverPending = true;
                    hero.setVisible(false);
                    hero.posY = 0;
                    startSprite.setVisible(true);
                }

                // Each game-over frame puts the start scene, cracks and sofa back in place and
                // empties every SkyLevel list, so play objects cannot reappear. Fixing the speed
                // at -20 makes the hero fall 20 px per frame.
                if (gameOver) {
                    levels.balloon.setVisible(false);
                    crack1.setPosition(86, 114);
                    crack2.setPosition(60, 118);
                    crack3.setPosition(57, 23);
                    startSprite.setPosition(0, 0);
                    hero.verticalSpeed = -20;

                    // The falling image is set only once; the hero stays hidden until the run loop
                    // places it at (59, -7) and shows it.
                    if (!deathStarted) {
                        hero.setImage(Image.createImage("/img/dus.png"), 24, 46);
                        hero.setVisible(false);
                        deathStarted = true;
                    }
                    if (frameCount%4 == 0 && !uncleHit) {
                        hero.nextFrame();
                    }
                    levels.pillows.removeAllElements();
                    levels.leftClouds.removeAllElements();
                    levels.bonuses.removeAllElements();
                    levels.rightClouds.removeAllElements();
                    levels.sparkles.removeAllElements();
                    levels.stars.removeAllElements();
                    levels.leftBirds.removeAllElements();
                    levels.rightBirds.removeAllElements();
                    levels.fallingPlanes.removeAllElements();
                    levels.buzBonuses.removeAllElements();
                    sofa.setPosition(56, 147);
                    // posY - (-20) moves the hero down 20 px per frame until it is at 176 or
                    // below.
                    if (hero.posY < 176){
                        hero.posY = hero.posY - hero.verticalSpeed;
                    }
                    // Landing on the sofa happens once. It seats the hero and starts the uncle's
                    // sequence from (84, 133).
                    // the sofa tests the pixels: MicroEmulator keeps the hero's first collision buffer after setImage
                    if (sofa.collidesWith(hero, true) && !uncleCaught) {
                        uncleCaught = true;
                        hero.setImage(Image.createImage("/img/oturan_dayi.png"), 20, 27);
                        sofa.setImage(sofaHitImage, 81, 57);
                        uncle.setVisible(true);
                        uncle.setPosition(84, 133);
                    }

                    // After the hero is seated, the uncle rises 17 px per frame until its bottom
                    // is above -440. It is then placed just above the field at x 49 and falls 20
                    // px per frame until it hits the hero.
                    if (uncleCaught) {
                        if (uncle.getY() + uncle.getHeight() > -440 && !uncleLanded) {
                            uncle.move(0, -17);
                        } else {
                            if (!uncleLanded) {
                                uncleLanded = true;
                                uncle.setPosition(49, -uncle.getHeight());
                            }
                        }
                        if (uncleLanded) {
                            if (!uncleHit) {
                                uncle.move(0, 20);
                            } else {
                                uncle.setImage(uncleHitImage, uncleHitImage.getWidth(), uncleHitImage.getHeight());
                            }
                            // The hit happens once. The hero switches to the 49x35 strip, shifted
                            // 10 px left and 17 px up to fit it, and the uncle is pushed below the
                            // hero and switched to its hit image.
                            if (uncle.collidesWith(hero, true) && !uncleHit) {
                                uncleHit = true;
                                hero.setImage(Image.createImage("/img/ezilme.png"), 49, 35);
                                hero.posX = hero.posX - 10;
                                hero.posY = hero.posY - 17;
                                uncle.setPosition(uncle.getX(), uncle.getY() + hero.getHeight() + 2);
                            }
                            if (uncleHit) {
                                hero.setPosition(hero.posX, hero.posY);
                                // Every 6th frame the hero's strip advances until frame 8.
                                // Reaching frame 8 ends the session.
                                if (frameCount%6 == 0) {
                                    if (hero.getFrame() < 8){
                                        hero.nextFrame();
                                    }
                                    if (hero.getFrame() == 8) {
                                     try {
                                        Thread.sleep(200);
                                     } catch (final InterruptedException ex) {
                                        ex.printStackTrace();
                                     }
                                      // The last score is always saved. The top score is replaced
                                      // when it is lower, or when it cannot be read or parsed, so
                                      // the first finished game stores its own score as the top.
                                      final String scoreString = Integer.toString(score);  
                                      JBManager.getInstance().gameSettings.putAndSave("score:mylast", scoreString);
                                      try {
                                        int topScore = Integer.parseInt(JBManager.getInstance().gameSettings.get("score:mytop"));
                                        if (topScore<score) {
                                           JBManager.getInstance().gameSettings.putAndSave("score:mytop", scoreString);
                                        }
                                      } catch(Exception ex) {
                                          JBManager.getInstance().gameSettings.putAndSave("score:mytop", scoreString);
                                      }
                                      // The removed resume keys mean a finished game cannot be
                                      // continued.
                                      JBManager.getInstance().gameSettings.remove("lastLevel");
                                      JBManager.getInstance().gameSettings.remove("lastScore");
                                      score = 0;
                                      // Opens the pause menu, queues the "TOP:T0" action for this
                                      // screen, and then destroys the game.
                                      midlet.openPauseMenu();
                                      JBManager.getInstance().addAction(new JBAction(this, "TOP:T0"));
                                      midlet.destroyGame("self_destroy");
                                    }
                                }
                            }
                        }
                    }
                }
            } catch(java.io.IOException ex) {
                ex.printStackTrace();
            }
        }
        
        // Popups are drawn before the hero, so the hero stays on top of them.
        drawPopups(g); 

        if(hero != null) {
            // The hero's sprite position is synced from posX and posY only here and in the squash
            // step, so physics writes to posY take effect at paint time.
            hero.setPosition(hero.posX, hero.posY);
            hero.paint(g);
        }
        
        removeExpiredPopups();
        frameCount++;
    }
    
    /**
     * Each call moves every popup up one pixel, so a popup rises about one pixel per painted frame
     * until removeExpiredPopups drops it.
     */
    private void drawPopups(final Graphics g) {
        // Once the first popup has set popupShown it stays true, so from then on only gameOver
        // suppresses drawing.
        if(gameOver || !popupShown)
            return;

        for(int i = 0; i<popups.size(); i++) {
            String text = Integer.toString(((TimedPoint)popups.elementAt(i)).value);
            int drawX = ((TimedPoint)popups.elementAt(i)).x;
            int drawY = --((TimedPoint)popups.elementAt(i)).y;
            
            for(int j = 0; j < text.length() ; j++) {
                final int digit = Integer.parseInt(text.substring(j, j+1));
                g.drawImage(popupDigitImages[digit], drawX, drawY, Graphics.TOP | Graphics.LEFT);
                drawX += popupDigitImages[digit].getWidth();
            }
        }
    }

    private void removeExpiredPopups() {
        final long millis = System.currentTimeMillis();

        // Popups more than 1000 ms past their createdAt field are dropped. Iterating backwards keeps
        // removeElementAt from skipping an entry.
        for(int i = popups.size() - 1; i >= 0; i--)
            if(millis - ((TimedPoint)popups.elementAt(i)).createdAt > 1000)
                popups.removeElementAt(i);
    }

    /**
     * Handles single key presses, in addition to the held-key polling in run().
     */
    protected final void keyPressed(int code) {
        // The raw code is mapped by KeyCodeAdapter, and all the comparisons below use the mapped
        // value.
        int key = KeyCodeAdapter.getInstance().adoptKeyCode(code);

        // The jump keys only work while the hero is airborne, after the fight has started and
        // before game over. Every press sets the shake; a special jump needs stored energy.
        if((key == 225 || key == 205) && 
            heroActive && fightStarted && !gameOver) {
            this.shakeOffset = 3;

            // The jump power is 10 × (energy + 1), from 20 at 1 charge to 60 at 5. The checks run
            // from 5 down to 1, and each one zeroes energy, so exactly one branch fires per press;
            // with no energy, only the shake happens.
            if(energy == 5) {
               specialActive = true;
               hero.setImage(superJumpImage, 37, 53);
               hero.setJumpPower(60);
               energyBar.setVisible(false);
               energy = 0;
            }

            if(energy == 4) {
               specialActive = true;
               hero.setImage(superJumpImage, 37, 53);
               hero.setJumpPower(50);
               energyBar.setVisible(false);
               energy = 0;
            }

            if(energy == 3) {
               specialActive = true;
               hero.setImage(superJumpImage, 37, 53);
               hero.setJumpPower(40);
               energyBar.setVisible(false);
               energy = 0;
            }

            if(energy == 2) {
               specialActive = true;
               hero.setImage(superJumpImage, 37, 53);
               hero.setJumpPower(30);
               energyBar.setVisible(false);
               energy = 0;
            }

            if(energy == 1) {
               specialActive = true;
               hero.setImage(superJumpImage, 37, 53);
               hero.setJumpPower(20);
               energyBar.setVisible(false);
               energy = 0;
            }
        }

        // Either of these mapped codes opens the pause menu at any time.
        if(key == -201 ||
           key == -202)
            midlet.openPauseMenu();

        // Single presses step the hero 3 px, kept inside the 176 px field; left is allowed only
        // while posX > 0.
        if (key == 223 &&
            hero.posX > 0 && heroActive && !gameOver) {
            try {
                hero.moveLeft(3);
            } catch (java.io.IOException ex) {
                ex.printStackTrace();
            }
        }

        if (key == 224 &&
            hero.posX + hero.getWidth() < 176 &&
            heroActive && !gameOver) {
            try {
                hero.moveRight(3);
            } catch (java.io.IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * pause and resume set the same flag on the screen and on levels, so the run loop and SkyLevel
     * stop and restart together.
     */
    public final void pause() {
        paused = true;
        levels.paused = true;
    }

    public final void resume() {
        paused = false;
        levels.paused = false;
    }

    /**
     * Timers and loop flags are stopped first. The 250 ms sleep gives running loops time to see
     * the flags before hero and levels are set to null.
     */
    public final void shutdown() {
        this.updateTimer.cancel();
        this.tickTimer.cancel();
        hero.timer.cancel();
        running = false;
        levels.running = false;

        try {
            Thread.sleep(250);
        } catch (InterruptedException ex) {
            ex.printStackTrace();       
        }
        
        // stage is static, so it is reset here as well; with hero null, a late paint returns
        // before drawing the field.
        hero = null;
        levels = null;
        stage = 0;
    }

    /**
     * Body of the game thread: it shows the menu until the menu's thread ends, then runs the game
     * loop on this screen.
     */
    public final void run() {
        try {
            MenuCanvas menu = new MenuCanvas(midlet);
            menu.startThread();
            Display.getDisplay(midlet).setCurrent(menu);
            menu.joinThread();
            // ready is set only when the menu ran without an IOException; otherwise paint keeps
            // returning at once.
            ready = true; 
        } catch(IOException ex) {
            ex.printStackTrace();
        }

        Display.getDisplay(midlet).setCurrent(this);

        // Each pass sleeps 45 ms, so the loop runs at most about 22 times per second. While
        // paused, it only sleeps.
        while (running) {
            if(!paused) {
                // Held keys steer the hero 3 px per pass within the field; left takes priority
                // when both directions are held.
                if (this.getKeyStates() != 0) {
                    try {
                        int keyStates = this.getKeyStates();
                        // Left is taken from the left bit.
                        if ((keyStates & LEFT_PRESSED) != 0) {
                            // turn left code
                            if (hero.posX > 0 &&
                                heroActive && !gameOver) {
                                hero.moveLeft(3);
                            }
                        } else if ((keyStates & RIGHT_PRESSED) != 0 || keyStates == RIGHT) {
                            // turn right code
                            if (hero.posX + hero.getWidth() < 176 &&
                                heroActive && !gameOver) {
                                hero.moveRight(3);
                            }
                        }
                    } catch (java.io.IOException ex) {							
                        ex.printStackTrace();
                    }
                }

                // Requests one frame per pass; paint does both the game logic and the drawing.
                repaint();
				
                // The pending game over becomes gameOver here. serviceRepaints forces the first
                // game-over frame to paint before the 1 s wait, and the hero then reappears at
                // (59, -7) to fall onto the sofa.
                if(gameOverPending) {
                    gameOver = true;
                    gameOverPending = false;
                    repaint();
                    serviceRepaints();
                    try {
                        Thread.sleep(1000);       
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();      
                    }
                    hero.posX = 59;
                    hero.posY = -7;
                    hero.setVisible(true);
                }
            }

            try {
                Thread.sleep(45);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
