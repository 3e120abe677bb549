package com.rennolix.jbf.gadget;

import com.rennolix.jbf.JBManager;
import com.rennolix.jbf.menu.JBElement;
import com.rennolix.jbf.menu.JBMenuNode;
import com.rennolix.jbf.util.JBGameConfig;
import com.rennolix.jbf.util.JBUtil;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Asks the game's server whether a newer version than this one exists and shows the answer on the
 * check node. The server's address is the JAD property JBF-Server. The answer is
 * "update|version|download url|related url" or "current|version|download url|related url".
 */
public class VersionCheckerThread extends Thread {

	/** Where GO:download and GO:related lead, as the server last answered */
	public static String UPDATED_VERSION_URL;
	public static String GAME_LIKE_THIS_URL;

	private JBMenuNode node;

	public VersionCheckerThread( JBMenuNode node ) {
		this.node = node;
	}

	public void run() {
		JBGameConfig config = JBManager.getInstance().getJbGameConfig();
		node.setMessage( "Checking..." );
		showChoices( false );
		try {
			String[] answer = JBUtil.splitText( request( "/version?id=" + config.getGameId()
					+ "&vj=" + config.getJbfVersion()
					+ "&vc=" + config.getCoreVersion()
					+ "&vg=" + config.getGameVersion()
					+ "&p=" + config.getPartnerId()
					+ "&u=" + config.getUserId() ), '|' );
			UPDATED_VERSION_URL = answer[2];
			GAME_LIKE_THIS_URL = answer[3];
			if( answer[0].equals( "update" ) ) {
				node.setMessage( "New version " + answer[1] );
				showChoices( true );
			} else {
				node.setMessage( "Up to date" );
			}
		} catch( Exception e ) {
			node.setMessage( "Server not reached" );
		}
		JBManager.getInstance().getJBMIDlet().app.repaint();
	}

	/** Shows or hides the node's GO: elements (download, related games). */
	private void showChoices( boolean visible ) {
		for( int i = 0; i < node.getElements().size(); i++ ) {
			JBElement element = (JBElement)node.getElements().elementAt( i );
			if( element.getAction() != null && element.getAction().startsWith( "GO:" ) ) {
				element.setVisible( visible );
			}
		}
	}

	/** Requests path (with its query) from the game's server and returns the answer's text. */
	static String request( String path ) throws IOException {
		HttpConnection connection = (HttpConnection)Connector.open(
				JBManager.getInstance().getJBMIDlet().getAppProperty( "JBF-Server" ) + path );
		try {
			if( connection.getResponseCode() != HttpConnection.HTTP_OK ) {
				throw new IOException( "HTTP " + connection.getResponseCode() );
			}
			InputStream in = connection.openInputStream();
			StringBuffer text = new StringBuffer();
			for( int c = in.read(); c != -1; c = in.read() ) {
				text.append( (char)c );
			}
			in.close();
			return text.toString().trim();
		} finally {
			connection.close();
		}
	}
}
