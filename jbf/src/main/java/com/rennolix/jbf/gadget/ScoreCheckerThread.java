package com.rennolix.jbf.gadget;

import com.rennolix.jbf.JBManager;
import com.rennolix.jbf.menu.JBMenuNode;

/**
 * Sends the player's name and top score to the game's server and shows the rank it answers on the
 * top-score node.
 */
public class ScoreCheckerThread extends Thread {

	private JBMenuNode node;

	public ScoreCheckerThread( JBMenuNode node ) {
		this.node = node;
	}

	public void run() {
		JBManager manager = JBManager.getInstance();
		node.setMessage( "Sending..." );
		try {
			String rank = VersionCheckerThread.request( "/score?id=" + manager.getJbGameConfig().getGameId()
					+ "&name=" + encode( manager.gameSettings.get( "score:myname" ) )
					+ "&score=" + manager.gameSettings.get( "score:mytop" ) );
			node.setMessage( "Rank " + rank );
		} catch( Exception e ) {
			node.setMessage( "Server not reached" );
		}
		manager.getJBMIDlet().app.repaint();
	}

	/** Percent-encodes all but letters and digits, as a query value needs. */
	private static String encode( String text ) {
		StringBuffer encoded = new StringBuffer();
		for( int i = 0; i < text.length(); i++ ) {
			char c = text.charAt( i );
			if( ( c >= 'a' && c <= 'z' ) || ( c >= 'A' && c <= 'Z' ) || ( c >= '0' && c <= '9' ) ) {
				encoded.append( c );
			} else {
				encoded.append( '%' ).append( Integer.toHexString( 0x100 | ( c & 0xFF ) ).substring( 1 ) );
			}
		}
		return encoded.toString();
	}
}
