package com.rennolix.jbf;

import com.rennolix.jbf.menu.JBElement;
import com.rennolix.jbf.menu.JBMenuNode;
import com.rennolix.jbf.util.KeyCodeAdapter;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The menu screen (the midlet's app): draws the current node, moves the cursor with up/down, changes
 * an option with left/right and queues the selected element's action. On the "top:start" node it
 * shows the stored scores.
 */
public class JBMenuCanvas extends Canvas {

	/** Set while a game is being loaded or is running; a start command is ignored meanwhile. */
	public boolean isPaused = false;

	private JBMIDlet midlet;

	private JBMenuNode currentNode;

	private String mode;

	private int cursor;

	public JBMenuCanvas( JBMIDlet midlet ) {
		this.midlet = midlet;
		setFullScreenMode( true );
	}

	public JBMenuNode getCurrentNode() {
		return currentNode;
	}

	/**
	 * @param mode null, "check:start" (a version check runs on the node) or "top:start" (top scores)
	 */
	public void setCurrentNode( JBMenuNode node, String mode ) {
		this.mode = mode;
		if( "top:start".equals( mode ) ) {
			// the game has ended: a new one may be started
			isPaused = false;
		}
		if( node != null ) {
			// makes the text image table before the menu's "clearti" reaches it
			JBManager.getInstance().getTextImage( node.getTitle() );
		}
		currentNode = node;
		cursor = nextVisible( -1, 1 );
		repaint();
	}

	private int nextVisible( int from, int step ) {
		Vector elements = currentNode == null ? new Vector() : currentNode.getElements();
		for( int i = from + step; i >= 0 && i < elements.size(); i += step ) {
			if( ((JBElement)elements.elementAt( i )).isVisible() ) {
				return i;
			}
		}
		return from;
	}

	protected void paint( Graphics g ) {
		g.setColor( 0x102040 );
		g.fillRect( 0, 0, getWidth(), getHeight() );
		JBManager manager = JBManager.getInstance();
		if( currentNode == null ) {
			Image splash = manager.getImage( "si:splash" );
			if( splash != null ) {
				g.drawImage( splash, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER );
			}
			return;
		}
		Image banner = manager.getImage( "mi:menu" );
		if( banner != null ) {
			g.drawImage( banner, getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP );
		}
		int y = 24;
		g.drawImage( manager.getTextImage( currentNode.getTitle() ), getWidth() / 2, y, Graphics.HCENTER | Graphics.TOP );
		y += 16;
		if( "top:start".equals( mode ) ) {
			y = drawLine( g, "Top " + manager.gameSettings.get( "score:mytop" ), y );
			y = drawLine( g, "Last " + manager.gameSettings.get( "score:mylast" ), y );
		}
		Vector elements = currentNode.getElements();
		for( int i = 0; i < elements.size(); i++ ) {
			JBElement element = (JBElement)elements.elementAt( i );
			if( !element.isVisible() ) {
				continue;
			}
			if( i == cursor ) {
				g.setColor( 0xF0C000 );
				g.fillRect( 2, y - 1, 4, 10 );
			}
			String text = element.getText();
			if( element.getAction() == null ) {
				text += " " + element.getSelectedOption();
			}
			y = drawLine( g, text, y );
		}
		if( currentNode.getMessage().length() > 0 ) {
			drawLine( g, currentNode.getMessage(), y + 4 );
		}
	}

	private int drawLine( Graphics g, String text, int y ) {
		Image image = JBManager.getInstance().getTextImage( text );
		g.drawImage( image, 8, y, Graphics.LEFT | Graphics.TOP );
		return y + image.getHeight() + 4;
	}

	protected void keyPressed( int keyCode ) {
		if( currentNode == null ) {
			return;
		}
		int code = KeyCodeAdapter.getInstance().adoptKeyCode( keyCode );
		int action = code == -201 || code == -202 ? 0 : getGameAction( keyCode );
		JBElement element = cursor < 0 ? null : (JBElement)currentNode.getElements().elementAt( cursor );
		if( action == UP ) {
			cursor = nextVisible( cursor, -1 );
		} else if( action == DOWN ) {
			cursor = nextVisible( cursor, 1 );
		} else if( element != null && element.getAction() == null && ( action == LEFT || action == RIGHT ) ) {
			JBManager.getInstance().saveMenuOption( currentNode, element, element.changeOption( action == LEFT ? -1 : 1 ) );
		} else if( element != null && element.getAction() != null && ( action == FIRE || code == -201 ) ) {
			if( element.getAction().equals( "CONTINUE:" ) ) {
				// back to the paused game: JBManager has no command for it
				midlet.resumeGame();
				Display.getDisplay( midlet ).setCurrent( midlet.game );
			} else {
				JBManager.getInstance().addAction( new JBAction( this, element.getAction() ) );
			}
		}
		repaint();
	}
}
