package com.rennolix.test;

import com.rennolix.jbf.JBManager;
import com.rennolix.jbf.JBRecordStore;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

import static com.rennolix.jbf.Emulator.*;
import static org.junit.Assert.*;

/** Game B's jobs, played at 240x320. Private game state is read (and the hero or a bonus placed) by reflection. */
public class GameBTest {

	private GameScreen game;

	private EffectSprite bonus;

	private GameScreen play( int answer ) {
		return play( answer, 240, 320 );
	}

	/** Starts the program on a screen of this size, chooses Play and answers the sound prompt with this soft key. */
	private GameScreen play( int answer, int width, int height ) {
		start( width, height );
		choose( "SG:" );
		waitFor( "the sound prompt", () -> current() instanceof MenuCanvas );
		press( answer );
		waitFor( "the game", () -> current() instanceof GameScreen );
		return game = (GameScreen)current();
	}

	/** Plays, cuts the intro short (just after a step of its timer) and waits for the launch. */
	private HeroSprite launched() throws Exception {
		return launched( 240, 320 );
	}

	private HeroSprite launched( int width, int height ) throws Exception {
		play( SOFT_RIGHT, width, height );
		int step = game.uncleStage;
		waitFor( "an intro step", () -> game.uncleStage != step );
		game.uncleStage = 0;
		waitFor( "the launch", () -> hero().velocityY > 0 );
		return hero();
	}

	/** Ends the program, so no timer of this game touches the next one's static state. */
	@After
	public void end() throws Exception {
		MIDletBridge.getMIDletAccess().destroyApp( true );
	}


	private HeroSprite hero() throws Exception {
		return (HeroSprite)field( game, "player" );
	}

	private SpawnManager stage() throws Exception {
		return (SpawnManager)field( game, "stage" );
	}

	private int number( String name ) throws Exception {
		return (Integer)field( game, name );
	}

	/** Spawns a layout with the game's spawner and keeps its bonus of this kind on the hero until taken. */
	private void take( int level, String kind, Callable<Boolean> taken ) throws Exception {
		stage().spawnLevel( level );
		for( Object o : (kind.equals( "buz" ) ? stage().iceBonuses : stage().pointBonuses).toArray() ) {
			bonus = kind.equals( ((EffectSprite)o).kind ) ? (EffectSprite)o : bonus;
		}
		waitFor( "the hero to take the " + kind + " bonus", () -> {
			bonus.x = hero().x;
			bonus.y = hero().y;
			bonus.setPosition( bonus.x, bonus.y );
			return taken.call();
		} );
	}

	@Test
	public void playShowsTheSoundPromptThenTheUncleLaunchesTheHero() throws Exception {
		play( SOFT_RIGHT );
		assertFalse( hero().isVisible() );
		Sprite uncle = (Sprite)field( game, "uncleSprite" );
		waitFor( "the uncle to fall onto the sofa and launch the hero", () -> game.uncleStage == 0 && !uncle.isVisible()
				&& hero().velocityY > 0 && hero().isVisible() );
	}

	@Test
	public void leftAndRightSteerTheHero() throws Exception {
		HeroSprite hero = launched();
		int x = hero.x;
		hold( RIGHT, 300 );
		assertTrue( hero.x > x );
		x = hero.x;
		hold( LEFT, 300 );
		assertTrue( hero.x < x );
	}

	@Test
	public void rightStopsAtThePlayAreaEdgeOnAWiderScreen() throws Exception {
		HeroSprite hero = launched( 320, 400 );
		hero.x = 230 - hero.getWidth();
		hold( RIGHT, 1000 );
		// the bound is tested with the frame shown at each step; a wider falling frame may follow
		assertTrue( hero.x + 28 <= 244 );
	}

	@Test
	public void theHeroLandsAndBouncesOnPillowsAgainAndAgain() throws Exception {
		HeroSprite hero = launched();
		int[] landings = { 0, 1 };
		waitFor( "three landings", () -> {
			// steers the falling hero over the nearest pillow below his feet
			PickupSprite next = null;
			for( Object o : stage().pillows.toArray() ) {
				PickupSprite p = (PickupSprite)o;
				if( p.isVisible() && p.y > hero.y + 30 && p.y < 320 && (next == null || p.y < next.y) ) {
					next = p;
				}
			}
			hero.x = hero.velocityY < 0 && next != null ? next.x + 8 : hero.x;
			landings[0] += landings[1] == 1 && !GameScreen.heroActive ? 1 : 0;
			landings[1] = GameScreen.heroActive ? 1 : 0;
			return landings[0] >= 3;
		} );
		waitFor( "the hero to bounce up again", () -> GameScreen.heroActive && hero.velocityY > 0 );
	}

	@Test
	public void aCrumblingPillowCrumblesAfterALanding() throws Exception {
		HeroSprite hero = launched();
		PickupSprite pillow = null;
		while( pillow == null ) {
			stage().spawnLevel( 1 );
			for( Object o : stage().pillows.toArray() ) {
				pillow = "kirilan".equals( ((PickupSprite)o).kindName ) ? (PickupSprite)o : pillow;
			}
		}
		PickupSprite p = pillow;
		waitFor( "a landing on the crumbling pillow", () -> {
			if( hero.velocityY < 0 && !p.collected ) {
				p.x = hero.x - 8;
				p.y = hero.y + 40;
				p.setPosition( p.x, p.y );
			}
			return p.collected;
		} );
		waitFor( "the pillow to crumble away", () -> !p.isVisible() );
		assertEquals( 2, p.getFrame() );
		waitFor( "the bounce", () -> GameScreen.heroActive && hero.velocityY > 0 );
	}

	@Test
	public void aPointBonusAddsItsPoints() throws Exception {
		launched();
		int score = number( "score" );
		take( 3, "puan", () -> !stage().pointBonuses.contains( bonus ) );
		assertTrue( number( "score" ) >= score + bonus.points );
	}

	@Test
	public void anExplodeBonusLaunchesTheHero() throws Exception {
		HeroSprite hero = launched();
		waitFor( "the hero to fall", () -> hero.velocityY < 0 );
		take( 4, "explode", () -> GameScreen.specialActive );
		assertEquals( 53, hero.getWidth() );
		assertTrue( hero.velocityY > 12 );
	}

	@Test
	public void anIceBonusFreezesThePillowsForAWhile() throws Exception {
		launched();
		// a pillow that walks sideways, as pillows do from stage 2 on
		PickupSprite walker = (PickupSprite)stage().pillows.lastElement();
		walker.collectable = true;
		walker.kind = 1;
		take( 5, "buz", () -> GameScreen.confused );
		int x = walker.x;
		pause( 300 );
		assertEquals( x, walker.x );
		waitFor( "the countdown", () -> game.buzzLeft < 6 );
		game.buzzLeft = 1;
		waitFor( "the thaw", () -> !GameScreen.confused, 4000 );
	}

	@Test
	public void anEnergyBonusIsSpentOnASuperJumpWithFire() throws Exception {
		HeroSprite hero = launched();
		int score = number( "score" );
		take( 2, "energy", () -> number( "energyCount" ) == 1 );
		assertTrue( number( "score" ) >= score + 100 );
		waitFor( "a slow rise", () -> GameScreen.heroActive && hero.velocityY > 0 && hero.velocityY < 10 );
		press( SELECT );
		assertTrue( hero.velocityY > 10 );
		assertTrue( GameScreen.specialActive );
		assertEquals( 53, hero.getWidth() );
		assertEquals( 0, number( "energyCount" ) );
	}

	@Test
	public void theStagesAdvanceAsTheHeroClimbs() throws Exception {
		HeroSprite hero = launched();
		LayerManager layers = (LayerManager)field( game, "layers" );
		waitFor( "the room to scroll away", () -> (Boolean)field( game, "finalPhase" ) );
		// the background one climbing step before each stage's change
		int[] from = { 319, 318, 319, 318, -1 };
		for( int stage = 0; stage < 5; stage++ ) {
			layers.getLayerAt( stage == 4 ? 1 : 0 ).setPosition( 0, from[stage] );
			int next = stage + 1;
			waitFor( "stage " + next, () -> {
				// keeps the hero climbing; skips the 50 pillows to wait for after stages 1 and 3
				hero.velocityY = Math.max( hero.velocityY, 10 );
				GameScreen.passedCount = 50;
				return GameScreen.stageIndex == next && layers.getSize() == 2;
			}, 5000 );
		}
	}

	@Test
	public void pausingStopsTheMusicAndContinuePlaysItAgain() throws Exception {
		play( SOFT_LEFT );
		Player music = (Player)field( SoundManager.getInstance(), "player" );
		assertEquals( Player.STARTED, music.getState() );
		press( SOFT_LEFT );
		waitFor( "the pause menu", () -> current() == midlet().app && "P0".equals( node().getId() ) );
		assertNull( field( SoundManager.getInstance(), "player" ) );
		assertEquals( Player.CLOSED, music.getState() );
		int frame = GameScreen.frameCount;
		pause( 200 );
		assertEquals( frame, GameScreen.frameCount );
		choose( "CONTINUE:" );
		waitFor( "the game again", () -> current() == game );
		assertEquals( Player.STARTED, ((Player)field( SoundManager.getInstance(), "player" )).getState() );
	}

	/** Stores this top score (or none), scores, drops the hero off and checks the ending; gives the score. */
	private int fallOff( String top ) throws Exception {
		HeroSprite hero = launched();
		take( 3, "puan", () -> number( "score" ) > 0 );
		// the other bonuses are put aside, so the hero dropped onto the sofa at the end takes none
		for( Object o : stage().pointBonuses.toArray() ) {
			((EffectSprite)o).x = -200;
		}
		JBRecordStore store = JBManager.getInstance().gameSettings;
		store.remove( "score:mytop" );
		if( top != null ) {
			store.putAndSave( "score:mytop", top );
		}
		waitFor( "the fall", () -> {
			boolean fallen = (Boolean)field( game, "fallen" ) || (Boolean)field( game, "gameOver" );
			hero.y = fallen ? hero.y : 320;
			return (Boolean)field( game, "gameOver" );
		} );
		int score = number( "score" );
		waitFor( "the uncle to crush the hero", () -> hero.getWidth() == 70 );
		waitFor( "the top score node", () -> current() == midlet().app && "T0".equals( node().getId() ) );
		assertEquals( "top:start", field( midlet().app, "mode" ) );
		assertEquals( "" + score, store.get( "score:mylast" ) );
		return score;
	}

	@Test
	public void fallingOffEndsInTheCrushThenSavesTheScoreAndPlayWorksAgain() throws Exception {
		assertEquals( "" + fallOff( null ), JBManager.getInstance().gameSettings.get( "score:mytop" ) );
		choose( "VN:M0" );
		choose( "SG:" );
		waitFor( "the sound prompt", () -> current() instanceof MenuCanvas );
		press( SOFT_RIGHT );
		waitFor( "a new game", () -> current() instanceof GameScreen && current() != game );
		game = (GameScreen)current();
		assertTrue( game.uncleStage > 0 );
		assertFalse( hero().isVisible() );
	}

	@Test
	public void aWorseRunDoesNotLowerTheTopScore() throws Exception {
		fallOff( "99999" );
		assertEquals( "99999", JBManager.getInstance().gameSettings.get( "score:mytop" ) );
	}
}
