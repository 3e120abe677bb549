package com.rennolix.jbf;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Base of the games' midlets. On the first start it hands itself to JBManager, queues the loading of
 * the configuration, the menu and the framework images, and shows the menu. JBManager's commands
 * start, restart and end the game through the hooks the game's midlet implements.
 */
public abstract class JBMIDlet extends MIDlet {

	/** The menu screen */
	public JBMenuCanvas app;

	/** The running game's canvas, set by initGame */
	protected JBGameCanvas game;

	protected abstract void initGame();

	protected abstract void pauseGame();

	protected abstract void resumeGame();

	protected abstract void destroyGame( String reason );

	protected void startApp() throws MIDletStateChangeException {
		if( app == null ) {
			JBManager manager = JBManager.getInstance();
			manager.midlet = this;
			app = new JBMenuCanvas( this );
			manager.addAction( new JBAction( this, "load_config_xml" ) );
			manager.addAction( new JBAction( this, "load_menu_xml" ) );
			manager.addAction( new JBAction( this, "si:splash" ) );
			manager.addAction( new JBAction( this, "mi:menu" ) );
			manager.addAction( new JBAction( this, "VN:M0" ) );
			Display.getDisplay( this ).setCurrent( app );
		} else if( game != null && Display.getDisplay( this ).getCurrent() == game ) {
			resumeGame();
		}
	}

	protected void pauseApp() {
		if( game != null && Display.getDisplay( this ).getCurrent() == game ) {
			pauseGame();
		}
	}

	protected void destroyApp( boolean unconditional ) throws MIDletStateChangeException {
		if( game != null ) {
			destroyGame( "destroy_app" );
			game.running = false;
			game = null;
		}
		notifyDestroyed();
	}

	/** Creates the game and runs its canvas on a thread of its own; the canvas shows itself. */
	void startGame( String arg ) {
		initGame();
		new Thread( game ).start();
	}

	void restartGame( String arg ) {
		destroyGame( arg );
		game.running = false;
		game = null;
		startGame( arg );
	}

	void returnToMenu( String arg ) {
		destroyGame( arg );
		app.isPaused = false;
		Display.getDisplay( this ).setCurrent( app );
	}

	/** Pauses the game and shows the pause node of the menu. */
	public void openPauseMenu() {
		pauseGame();
		app.setCurrentNode( JBManager.getInstance().getMenuNode( "P0" ), null );
		Display.getDisplay( this ).setCurrent( app );
	}

	/** Asks for the player's name, stores it as score:myname and submits the score. */
	void name() {
		final Form form = new Form( "Enter your name" );
		final TextField nameField = new TextField( "Name", "", 32, TextField.ANY );
		form.append( nameField );
		form.addCommand( new Command( "Submit", Command.OK, 0 ) );
		form.setCommandListener( new CommandListener() {
			public void commandAction( Command c, Displayable d ) {
				JBManager.getInstance().gameSettings.putAndSave( "score:myname", nameField.getString() );
				Display.getDisplay( JBMIDlet.this ).setCurrent( app );
				JBManager.getInstance().addAction( new JBAction( JBMIDlet.this, "SUBMIT:" ) );
			}
		} );
		Display.getDisplay( this ).setCurrent( form );
	}
}
