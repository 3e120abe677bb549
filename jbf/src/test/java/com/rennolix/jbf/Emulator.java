package com.rennolix.jbf;

import com.rennolix.jbf.menu.JBElement;
import com.rennolix.jbf.menu.JBMenuNode;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Test helper: runs a build's real Midlet in MicroEmulator inside the test JVM (headless, RMS in
 * memory) and drives it with device key codes as a player does.
 */
public final class Emulator {

	public static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, SELECT = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

	private Emulator() {
	}

	/** Starts com.rennolix.test.Midlet on the default 176x220 screen. */
	public static JBMIDlet start() {
		return start( 176, 220 );
	}

	/** Starts com.rennolix.test.Midlet with the module's JAD on a screen of this size and waits for the main menu. */
	public static JBMIDlet start( int width, int height ) {
		Headless.main( new String[] { "--resizableDevice", "" + width, "" + height, "--propertiesjad", "Midlet.jad",
				"--appclassloader", "system", "com.rennolix.test.Midlet" } );
		waitFor( "the main menu", () -> midlet() != null && node() != null && "M0".equals( node().getId() ) );
		return midlet();
	}

	public static JBMIDlet midlet() {
		return (JBMIDlet)MIDletBridge.getCurrentMIDlet();
	}

	public static JBMenuNode node() {
		return midlet().app == null ? null : midlet().app.getCurrentNode();
	}

	public static Displayable current() {
		return display().getCurrent();
	}

	private static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	public static void press( int keyCode ) {
		display().keyPressed( keyCode );
		display().keyReleased( keyCode );
		pause( 100 );
	}

	/** Holds a key down for the given time. */
	public static void hold( int keyCode, long millis ) {
		display().keyPressed( keyCode );
		pause( millis );
		display().keyReleased( keyCode );
	}

	/** Gives the current screen's command with this label, as a soft key on a form does. */
	public static void command( String label ) throws Exception {
		Displayable screen = current();
		Method commands = Displayable.class.getDeclaredMethod( "getCommands" );
		commands.setAccessible( true );
		for( Object command : (Vector)commands.invoke( screen ) ) {
			if( ((Command)command).getLabel().equals( label ) ) {
				display().commandAction( (Command)command, screen );
			}
		}
	}

	/** Moves the menu cursor to the element with this action and selects it. */
	public static void choose( String action ) {
		waitFor( "menu element " + action, () -> current() == midlet().app && index( action ) >= 0 );
		for( int i = 0; i < 10; i++ ) {
			press( UP );
		}
		for( int i = 0; i < index( action ); i++ ) {
			if( ((JBElement)node().getElements().elementAt( i )).isVisible() ) {
				press( DOWN );
			}
		}
		press( SELECT );
	}

	private static int index( String action ) {
		for( int i = 0; i < node().getElements().size(); i++ ) {
			if( action.equals( ((JBElement)node().getElements().elementAt( i )).getAction() ) ) {
				return i;
			}
		}
		return -1;
	}

	/** Reads a field the game keeps private: a static one when owner is its class, else the object's own. */
	public static Object field( Object owner, String name ) throws Exception {
		Field field = (owner instanceof Class ? (Class<?>)owner : owner.getClass()).getDeclaredField( name );
		field.setAccessible( true );
		return field.get( owner instanceof Class ? null : owner );
	}

	public static void waitFor( String what, Callable<Boolean> condition ) {
		waitFor( what, condition, 20000 );
	}

	public static void waitFor( String what, Callable<Boolean> condition, long millis ) {
		long end = System.currentTimeMillis() + millis;
		while( System.currentTimeMillis() < end ) {
			try {
				if( Boolean.TRUE.equals( condition.call() ) ) {
					return;
				}
			} catch( Exception e ) {
				// not there yet
			}
			pause( 50 );
		}
		fail( "timed out waiting for " + what );
	}

	public static void pause( long millis ) {
		try {
			Thread.sleep( millis );
		} catch( InterruptedException e ) {
			Thread.currentThread().interrupt();
		}
	}
}
