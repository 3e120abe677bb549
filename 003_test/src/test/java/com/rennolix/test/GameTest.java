/*
 * Drives game A on a 240x320 screen, keeping the current Canvas and its GameProcessor in fields
 * that game sets, so helpers called after it work on that game. play opens a game with the sound
 * prompt answered by the right soft key and cuts the intro; steer, take and mine then act on every
 * waitFor poll: park pushes mines and bonuses to x -100, steer moves a falling player onto or
 * clear of the obstacles, take lays a bonus on it and mine lays the first mine. assertTopScores
 * checks the top-score node and both saved scores once a run ends.
 */
package com.rennolix.test;

import com.rennolix.jbf.JBManager;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

import static com.rennolix.jbf.Emulator.*;
import static org.junit.Assert.*;

/**
 * The jobs of game A at 240x320. MicroEmulator 2.0.4's pixel-level collidesWith throws while the
 * player shows a frame other than 0, so a bonus or mine is laid on the player only at frame 0.
 */
public class GameTest {

	/**
	 * Set by game(...); every helper after it works on this game and its processor.
	 */
	private Canvas game;
	private GameProcessor gp;


	private static Character player() throws Exception {
		return (Character)field( Canvas.class, "player" );
	}

	private int score() throws Exception {
		return (Integer)field( game, "score" );
	}

	private Canvas game( int key ) throws Exception {
		return game( key, 240, 320 );
	}

	/** Play on a screen of this size, the sound prompt answered with this key. */
	private Canvas game( int key, int width, int height ) throws Exception {
		start( width, height );
		choose( "SG:" );
		waitFor( "the sound prompt", () -> current() instanceof SoundCheckScreen );
		press( key );
		waitFor( "the game", () -> current() instanceof Canvas );
		game = (Canvas)current();
		gp = (GameProcessor)field( game, "gameProcessor" );
		return game;
	}

	/** A game with the intro cut short, the player launched. */
	private Character play() throws Exception {
		// A countdown of 1 lets TimeCalculator's next tick reach 0 and launch the player.
		game( SOFT_RIGHT ).introCountdown = 1;
		waitFor( "the launch", () -> player().isVisible() && player().speed > 0 );
		return player();
	}

	/** Puts these mines or bonuses aside: on a player at a frame other than 0 they stall the paint. */
	private static void park( Vector... lists ) {
		for( Vector list : lists ) {
			for( java.lang.Object o : list.toArray() ) {
				// A Bonus keeps its own posX besides the sprite position, so both are moved.
				if( o instanceof Bonus ) {
					((Bonus)o).posX = -100;
				}
				((Sprite)o).setPosition( -100, ((Sprite)o).getY() );
			}
		}
	}

	/** Steers a falling player onto the nearest obstacle below it, or clear of all. */
	private void steer( boolean onto ) throws Exception {
		park( gp.mines, gp.bonuses, gp.buzBonuses );
		Character p = player();
		Engel below = null;
		// Tries x from 0 to 200 in 4-pixel steps, only while the player falls and may move, and
		// returns at the first success.
		for( int x = 0; x <= 200 && p.speed < 0 && Canvas.canMove; x += 4 ) {
			boolean clear = true;
			for( java.lang.Object o : gp.engels.toArray() ) {
				Engel e = (Engel)o;
				// The obstacle box spans x..x+45 and the player box x+6..x+34; a candidate x is
				// clear when every obstacle is hidden, has its top plus 15 above the player's
				// posY, or does not overlap, so at x 100 an obstacle at 150 is clear since 150 >
				// 134.
				clear &= !e.isVisible() || e.y + 15 < p.posY || e.getX() > x + 34 || e.getX() + 45 < x + 6;
				// A target is visible, not dead, more than 36 pixels below the player's posY,
				// above y 300, and the nearest such.
				if( e.isVisible() && !e.dead && e.y > p.posY + 36 && e.y < 300 && (below == null || e.y < below.y) ) {
					below = e;
				}
			}
			if( onto ? below != null : clear ) {
				// Onto an obstacle the player goes 2 pixels right of its x; otherwise to the first
				// clear x.
				p.posX = onto ? below.getX() + 2 : x;
				return;
			}
		}
	}

	/** Makes a bonus with the game's spawner and lays it on the player until taken. */
	private void take( String type, int points, Vector list ) throws Exception {
		if( type.equals( "buz" ) ) {
			// The bonus is made at x -100 so it touches nothing until placed; the list's last
			// element is then this bonus.
			gp.addBuz( -100, 0, true );
		} else {
			gp.addBonus( -100, 0, true, type, points );
		}
		Bonus bonus = (Bonus)list.lastElement();
		waitFor( "the " + type + " bonus taken", () -> {
			steer( true );
			Character p = player();
			// Laid on the player only while both show frame 0; otherwise it waits at x -100.
			bonus.posX = p.getFrame() == 0 && bonus.getFrame() == 0 ? p.getX() + 10 : -100;
			bonus.posY = p.getY() - 5;
			bonus.setPosition( bonus.posX, bonus.posY );
			// An explode bonus counts once exploding is set; the others once removed from the
			// list.
			return type.equals( "explode" ) ? Canvas.exploding : !list.contains( bonus );
		} );
	}

	private void mine() throws Exception {
		waitFor( "a mine hit", () -> {
			park( gp.bonuses, gp.buzBonuses );
			Character p = player();
			((Sprite)gp.mines.firstElement()).setPosition( p.getFrame() == 0 ? p.getX() : -100, p.getY() );
			return Canvas.dead;
		} );
	}

	private void assertTopScores( int score ) throws Exception {
		// The end of a run may take up to 30 seconds to reach the top-score node.
		waitFor( "the top score node", () -> current() == midlet().app && "T0".equals( node().getId() ), 30000 );
		assertEquals( "top:start", field( midlet().app, "mode" ) );
		assertEquals( "" + score, JBManager.getInstance().gameSettings.get( "score:mylast" ) );
		assertEquals( "" + score, JBManager.getInstance().gameSettings.get( "score:mytop" ) );
	}

	@Test
	public void soundPromptThenIntroThenLaunch() throws Exception {
		Canvas intro = game( SOFT_LEFT );
		// Answering with the left soft key starts the music.
		assertTrue( MusicPlayer.getInstance().isPlaying() );
		waitFor( "the countdown", () -> intro.introCountdown < 8 );
		assertFalse( player().isVisible() );
		// Before the launch the player waits hidden at y -100.
		assertEquals( -100, player().posY );
		waitFor( "the launch", () -> intro.introCountdown == 0 && player().isVisible() && player().speed > 0, 12000 );
	}

	@Test
	public void leftAndRightKeysMoveThePlayer() throws Exception {
		Character p = play();
		int x = p.posX;
		waitFor( "a step left", () -> { press( LEFT ); return p.posX < x; } );
		// Each poll holds RIGHT for 300 ms and needs at least 12 pixels of travel.
		waitFor( "steps right while RIGHT is held", () -> { int from = p.posX; hold( RIGHT, 300 ); return p.posX >= from + 12; } );
	}

	@Test
	public void rightKeyStopsAtThePlayAreaEdgeOnAWiderScreen() throws Exception {
		// On 320x400 the right edge starts at 230 and must stay at or under 244.
		game( SOFT_RIGHT, 320, 400 ).introCountdown = 1;
		waitFor( "the launch", () -> player().isVisible() && player().speed > 0 );
		player().posX = 230 - player().getWidth();
		hold( RIGHT, 1000 );
		assertTrue( player().posX + player().getWidth() <= 244 );
	}

	@Test
	public void upKeyDoesNotMoveThePlayer() throws Exception {
		Character p = play();
		int x = p.posX;
		hold( UP, 500 );
		assertEquals( x, p.posX );
	}

	@Test
	public void thePlayerLandsAndBouncesAgainAndAgain() throws Exception {
		Character p = play();
		for( int i = 1; i <= 4; i++ ) {
			// Four landings and bounces, each landing seen as canMove going false.
			waitFor( "landing " + i, () -> { steer( true ); return !Canvas.canMove; } );
			waitFor( "bounce " + i, () -> Canvas.canMove && p.speed > 0 );
		}
	}

	@Test
	public void pointBonusAddsItsPoints() throws Exception {
		play();
		int before = score();
		take( "puan", 5, gp.bonuses );
		assertTrue( score() >= before + 70 );
	}

	@Test
	public void energyBonusFillsTheBarAtTheBottom() throws Exception {
		play();
		int before = score();
		take( "energy", 0, gp.bonuses );
		// The energy bonus gives exactly one unit and at least 100 points.
		assertTrue( Canvas.energy == 1 && score() >= before + 100 );
		Sprite bar = ((BonusBar)field( game, "bonusBar" )).getBarSprite();
		assertEquals( 1, bar.getFrame() );
		// The bar's bottom sits at 319, the last row of the 320-pixel screen.
		assertEquals( 319, bar.getY() + bar.getHeight() );
	}

	@Test
	public void explodeBonusGivesASuperJump() throws Exception {
		Character p = play();
		// Waiting for a fall first makes the rise after the bonus show the jump.
		waitFor( "a fall", () -> p.speed < 0 );
		take( "explode", 0, gp.bonuses );
		assertTrue( p.speed > 10 && p.getRawFrameCount() == 10 );
	}

	@Test
	public void iceBonusFreezesTheObstaclesForAWhile() throws Exception {
		play();
		take( "buz", 0, gp.buzBonuses );
		assertTrue( Canvas.frozen );
		waitFor( "ice obstacles", () -> ((Engel)gp.engels.firstElement()).getRawFrameCount() == 6 );
		// Steering keeps the player alive until AnimationTimer counts the freeze down and clears
		// frozen.
		waitFor( "the thaw", () -> { steer( true ); return !Canvas.frozen; } );
	}

	@Test
	public void fireSpendsTheEnergyOnASuperJump() throws Exception {
		Character p = play();
		waitFor( "a fall", () -> p.speed < 0 );
		Canvas.energy = 3;
		waitFor( "the super jump", () -> { press( SELECT ); return Canvas.energy == 0; } );
		// Spending 3 units gives a speed over 25 and sets exploding.
		assertTrue( p.speed > 25 && Canvas.exploding );
	}

	@Test
	public void aMineEndsTheRunAndTheDeadScreenShowsTheScore() throws Exception {
		Character p = play();
		mine();
		int x = p.posX;
		press( LEFT );
		// After the mine LEFT no longer moves the player.
		assertEquals( x, p.posX );
		// scoreImage is set once the dead screen has drawn the score in its font.
		waitFor( "the score in the dead screen's font", () -> field( game, "scoreImage" ) != null );
	}

	@Test
	public void fireAfterAMineSavesTheScore() throws Exception {
		play();
		mine();
		// A top of -1 makes any score, 0 included, the new top.
		JBManager.getInstance().gameSettings.put( "score:mytop", "-1" );
		int score = score();
		press( SELECT );
		assertTopScores( score );
	}

	@Test
	public void stagesAdvanceAsTheBackgroundClimbs() throws Exception {
		play();
		waitFor( "the steady climb", () -> (Boolean)field( game, "ascending" ) );
		LayerManager layers = (LayerManager)field( game, "layers" );
		for( int stage = 1; stage <= 5; stage++ ) {
			// the panels are put 4 px before each stage's mark; the wait for 50 obstacles is cut
			Canvas.stageCounter = 50;
			layers.getLayerAt( 0 ).setPosition( 0, 316 );
			layers.getLayerAt( 1 ).setPosition( 0, -4 );
			int next = stage;
			waitFor( "stage " + next, () -> { steer( true ); return Canvas.stage == next; } );
			pause( 200 ); // the paint that changed the stage swaps the panels
			if( stage == 4 ) {
				// From stage 4 the first obstacle must be movable.
				waitFor( "a movable front obstacle", () -> ((Engel)gp.engels.firstElement()).isMovable() );
			}
		}
	}

	@Test
	public void fallingOutOfThe320PxFieldEndsTheGame() throws Exception {
		play();
		JBManager.getInstance().gameSettings.put( "score:mytop", "-1" );
		// Steering clear keeps the player off every obstacle so it falls out of the field.
		waitFor( "the fall out", () -> { steer( false ); return (Boolean)field( Canvas.class, "gameOver" ); } );
		assertTopScores( score() );
		choose( "VN:M0" );
		choose( "SG:" );
		waitFor( "Play to start another game", () -> current() instanceof SoundCheckScreen );
	}

	@Test
	public void movableObstaclesTurnAtThe240PxEdge() throws Exception {
		start( 240, 320 );
		Engel e = new Engel( Image.createImage( "/img/tas2.png" ), 150, 100, 13, true, true, 1, "" );
		int right = 0;
		// Over 200 moves the obstacle's right edge is tracked; its largest value must be exactly
		// 240, the turning edge, never beyond.
		for( int i = 0; i < 200; i++, e.moveEngel() ) {
			right = Math.max( right, e.getX() + e.getWidth() );
		}
		assertEquals( 240, right );
	}
}
