package com.rennolix.jbf;

import com.rennolix.jbf.gadget.ScoreCheckerThread;
import com.rennolix.jbf.gadget.VersionCheckerThread;
import com.rennolix.jbf.menu.JBElement;
import com.rennolix.jbf.menu.JBMenuNode;
import com.rennolix.jbf.util.JBGameConfig;
import com.rennolix.jbf.util.JBMenuXmlParser;
import com.rennolix.jbf.util.JBUtil;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Singleton that drains a FIFO queue of JBAction values on its own thread. It also owns the menu
 * node table and the per-category image tables ("si", "mi", "ti").
 */
public class JBManager implements Runnable {

	/**
	 * Created eagerly, so the queue thread starts as soon as this class is loaded.
	 */
	private static final JBManager manager = new JBManager();

	protected JBMIDlet midlet;

	private Hashtable menuNodes = new Hashtable();

	/** Image Categories ex: "ti": TEXT_IMAGES */
	private Hashtable imageTables = new Hashtable();

	/** To stop processing, should this thread be running */
	private boolean running = true;

	/** To prevent synchronization problems it is better to use a queue */
	private Vector actionQueue = new Vector();
	
	/** Menu settings and selections */
	public final JBRecordStore menuSettings = new JBRecordStore("MENU_SETTINGS");
	
	/** Game component configuration data */
	public final JBRecordStore gameSettings = new JBRecordStore("GAME_SETTINGS");
	
	/** Game configuration: versions, game, partner and user ids */
	private JBGameConfig gameConfig;
	
	/** Whether the menu has been loaded */
	private boolean menuLoaded = false;
	

	/**
	 * Private constructor to prevent outside instantiation
	 */
	private JBManager() {
    	// handleEvent runs on this thread, not the caller's. midlet must be assigned before any
    	// action that uses it is queued.
    	Thread queueProcesser = new Thread( this );
    	queueProcesser.start();
	}

	/**
	 * Get the instance of this Singleton class
	 */
	public static JBManager getInstance( ) {
		return manager;
	}
	
	public JBMIDlet getJBMIDlet() {
		return midlet;
	}
	/**
	 * Add an action for some object to the queue
	 */
	public void addAction( JBAction action ) {
		// Vector methods are synchronized, so any thread may enqueue while run() drains. Actions
		// are handled in the order they were added.
		actionQueue.addElement( action );
	}

	/**
	 * Fires the event ActionObj 
	 */ 
	public void handleEvent( JBAction action ) {
		
		// The action value is split on ':'. The first part picks the command and the second is its
		// argument, e.g. "VN:M0" gives ["VN", "M0"]. Only commands that take an argument read
		// outcome[1].
		System.gc();
		
		action.getCaller();

		// split this action around ':'
		String[] outcome = JBUtil.splitText( action.getValue(), ':' );
		
		// Only IOException is caught. Any other exception leaves handleEvent and ends the run()
		// loop.
		try {
			
			if( outcome[0].equals("load_config_xml") ) {
				gameConfig = new JBGameConfig(
						midlet.getAppProperty("p"),
						midlet.getAppProperty("u"));
				
			} else if( outcome[0].equals("load_menu_xml") ) {
			
				// parse the menu definition into the node table
				new JBMenuXmlParser( menuNodes );
				
				// store all the menu elements in the recordstore if there are no 
				// earlier records
				Enumeration menuKeys = menuNodes.keys();
				// For every option element without an action, either restore the saved selection
				// or record its current one as the default.
				while( menuKeys.hasMoreElements() ) {
					
					Object key = menuKeys.nextElement();
					JBMenuNode menuNode = (JBMenuNode) menuNodes.get( key );
					
					for( int i=0; i<menuNode.getElements().size(); i++ ) {
						
						JBElement element = (JBElement)(menuNode.getElements().elementAt(i));
						
						// if this node is a selectable menu option
						if( element.getAction() == null ) {
						
							// meta key for this option - C0-copyright
							String optionKey = menuNode.getId() + "-" + element.getKey();
	
							// the last option selected by user
							String lastSelection;
	
							// if menu settings are already saved
							if( (lastSelection = menuSettings.get(optionKey)) != null ) {
								// A saved selection overrides the default from the menu
								// definition.
								element.selectOption( lastSelection );
	
							} else {
								menuSettings.put( optionKey, element.getSelectedOption() );
							}
						}
					}
				}
				// Written once, after all defaults have been put.
				menuSettings.saveRecords();
				
				// Set only after the records are saved. If saving throws, the flag stays false.
				menuLoaded = true;
				
			} else if( outcome[0].equals("si") ||
					   outcome[0].equals("mi") ) {
				String imageName = outcome[1];
				
				// create the target hashtable space
				Hashtable imageTable = (Hashtable)imageTables.get(outcome[0]);
				// Each category table is created on first use.
				if( imageTable == null ) {
					imageTable = new Hashtable();
					imageTables.put( outcome[0], imageTable );
				}
				
				Object testObj = imageTable.get(imageName);
				// A name already present is not loaded again. The entry is stored before creation,
				// and getImage recreates any entry whose image is null.
				if( testObj == null ) {
					JBImage jba = new JBImage( imageName );
					imageTable.put( imageName, jba );
					jba.createImage();
				}
	
			} else if( outcome[0].equals("clearti") ) {
				
				// Relies on the "ti" table already having been created by getTextImage.
				Hashtable tiMap = (Hashtable)imageTables.get("ti");
				tiMap.clear();
				
			} else if( outcome[0].equals("VN") ) {

				// The clear is queued rather than done now, so it runs after this action. That
				// drops the text images cached for the previous menu.
				midlet.app.setCurrentNode( getMenuNode( outcome[1]) , null );
				
				// clear all text_images enqueue -- since new menu loaded
				this.addAction( new JBAction( this, "clearti" ) );
				
			} else if( outcome[0].equals("CHECK") ) {

				// go to the checking page
				JBMenuNode node = getMenuNode( outcome[1] );
				// Shows the check node and then starts the version check on that node in its own
				// thread.
				midlet.app.setCurrentNode( node , "check:start" );
				
				// clear text images - enqueue action -- since new menu loaded
				this.addAction( new JBAction( this, "clearti" ) );
				
				VersionCheckerThread vcThread = new VersionCheckerThread(node);
				vcThread.start();
				
			} else if( outcome[0].equals("GO") ) {
				
				// Either argument opens a request first. Any argument, known or not, ends in a
				// queued exit.
				if ( outcome[1].equals("download")) {
					
					midlet.platformRequest( VersionCheckerThread.UPDATED_VERSION_URL );
					
				} else if ( outcome[1].equals("related")) {
					
					midlet.platformRequest( VersionCheckerThread.GAME_LIKE_THIS_URL );
				}
				
				// exit from the game
				this.addAction( new JBAction( this, "EG:" ) );
				
			} else if( outcome[0].equals("MG") ) {
				
				// launch the browser for more games
				String url = "http://games.example/?vj=" + gameConfig.getJbfVersion()
						+ "&vc=" + gameConfig.getCoreVersion()
						+ "&vg=" + gameConfig.getGameVersion()
						+ "&id=" + gameConfig.getGameId()
						+ "&p=" + gameConfig.getPartnerId()
						+ "&u=" + gameConfig.getUserId();
				// Every query value comes from gameConfig, so "load_config_xml" must have been
				// handled first.
				midlet.platformRequest( url );
				
				// exit from the game
				this.addAction( new JBAction( this, "EG:" ) ); 
				
			} else if( outcome[0].equals("TOP") ) {

                JBMenuNode node = getMenuNode( outcome[1] );
                midlet.app.setCurrentNode( node , "top:start" );

                // clear text images - enqueue action -- since new menu loaded
                this.addAction( new JBAction( this, "clearti" ) );
                
			} else if( outcome[0].equals("SUBMIT") ) {
				 
				// With no stored name, the midlet asks for one. Otherwise the score is submitted
				// from the current node.
				String userName = gameSettings.get("score:myname");
				 
					if ( userName == null ) {
				 
							// asks for a name
							midlet.name();
							
					} else {
						
						ScoreCheckerThread sct = new 
							ScoreCheckerThread( midlet.app.getCurrentNode() );
						sct.start();
					}
				// clear text images - enqueue action -- since new menu loaded
				this.addAction( new JBAction( this, "clearti" ) );
				
			} else if( outcome[0].equals("RG") ) {

				// Marks the game paused, frees fonts and images, then restarts. The "si", "mi" and
				// "ti" tables must all exist by this point.
				midlet.app.isPaused = true;

				// remove all the fonts from the menu
				clearFonts();
				
				// clear screen images
				Hashtable tmpTable = (Hashtable)imageTables.get( "si" );
				// clearImage keeps the JBImage entries so getImage can recreate them. Text images
				// are removed outright.
				Enumeration imageEnum = tmpTable.elements();
				while( imageEnum.hasMoreElements() ) {
					JBImage jbi = (JBImage)imageEnum.nextElement();
					jbi.clearImage();
				}
				
				// clear menu images
				tmpTable = (Hashtable)imageTables.get( "mi" );
				imageEnum = tmpTable.elements();
				while( imageEnum.hasMoreElements() ) {
					JBImage jbi = (JBImage)imageEnum.nextElement();
					jbi.clearImage();
				}
				
				// clear text images
				tmpTable = (Hashtable)imageTables.get("ti");
				tmpTable.clear();
				
				// last free clear to get maximum available memory for game
                System.gc();
                try {
                	// sleep some time to let the processor and code clear up
                    Thread.sleep( 500L );
                } catch (Exception e) {
                    // Do nothing
                }
				
				// re-start the game
				midlet.restartGame( outcome[1] );
				
			} else if( outcome[0].equals("MM") ) {
				
				// remove all the fonts from the menu
				clearFonts();
				
				// The node is switched to M0 before control returns to the menu. The game is
				// stopped and dropped only after returnToMenu.
				midlet.app.setCurrentNode( getMenuNode("M0"), null );
				
				midlet.returnToMenu( outcome[1] );
				midlet.game.running =false;
				midlet.game = null;
				
				// all text images of game to be disposed
				this.addAction( new JBAction( this, "clearti" ) );
				
			} else if( outcome[0].equals("SG") ) {
				
				// ignore repetitive commands
				if( midlet.app.isPaused ) {
					// Repeated start commands are ignored while paused. RG sets the same flag
					// without checking it.
					return;
				}
				midlet.app.isPaused = true;

				// remove all the fonts from the menu
				clearFonts();
				
				// clear screen images
				Hashtable tmpTable = (Hashtable)imageTables.get( "si" );
				Enumeration imageEnum = tmpTable.elements();
				while( imageEnum.hasMoreElements() ) {
					JBImage jbi = (JBImage)imageEnum.nextElement();
					jbi.clearImage();
				}
				
				// clear menu images
				tmpTable = (Hashtable)imageTables.get( "mi" );
				imageEnum = tmpTable.elements();
				while( imageEnum.hasMoreElements() ) {
					JBImage jbi = (JBImage)imageEnum.nextElement();
					jbi.clearImage();
				}
				
				// clear text images
				tmpTable = (Hashtable)imageTables.get("ti");
				tmpTable.clear();
				
				// last free clear to get maximum available memory for game
                System.gc();
                try {
                	// sleep some time to let the processor and code clear up
                    Thread.sleep( 250L );
                } catch (Exception e) {
                    // Do nothing
                }
				
				// start the game
				midlet.startGame( outcome[1] );
				
			} else if( outcome[0].equals("EG") ) {

				// stop midlet operation
				try {
					// Destroys the midlet. The queue thread's running flag is not changed here.
					midlet.destroyApp( true );
				} catch (MIDletStateChangeException e) {
					e.printStackTrace();
				}

			} else if( outcome[0].equals("ED") ) {
				
				// when the game gets destroyed -> shift to menu and destroy
				this.addAction( new JBAction( this, "MM:" ) );
				// FIFO order means the switch to the menu is handled before the exit.
				this.addAction( new JBAction( this, "EG:" ) );
				
			}
		} catch( IOException e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Retrieves the required image
	 * 
	 * @param imageKey - table and image name, separated by ':'
	 * @return Image 
	 */
	public Image getImage( String imageKey ) {

		// imageKey must contain ':'. For example, "si:logo" selects table "si" and name "logo".
		String[] keyComponents = JBUtil.splitText( imageKey , ':' );

		// read from the selected table
		Hashtable jbTable = (Hashtable)imageTables.get( keyComponents[0] );
		
		// if there is no table with the given character
		if( jbTable == null ) {
			// Returns null for an unknown category or an unknown name.
			return null;
		}
		
		JBImage testImage = (JBImage)jbTable.get(keyComponents[1]);
		
		// the requested image is not set yet
		if( testImage == null ) {
			return null;
		}

		Image testObj = testImage.getImage();
		// Images freed by clearImage are recreated here on demand.
		if( testObj == null ) {
			// if the image is not created yet
			testImage.createImage();
			testObj = testImage.getImage();
		}
		return testObj;
	}
	
	/**
	 * Retrieves the image of a text in the default font
	 * 
	 * @param text - the text to be rendered
	 * @return Image 
	 */
	public Image getTextImage( String text ) {
		
		// Default-font text images are cached by the text alone.
		Hashtable jbTable = (Hashtable)imageTables.get( "ti" );
		if( jbTable == null ) {
			jbTable = new Hashtable();
			imageTables.put( "ti", jbTable );
		}
		
		Image testImage = (Image)jbTable.get( text );
		if( testImage == null ) {
			// there is no image created yet - need to create a new image
			testImage = gameConfig.getJBFont().getImage( text );
			jbTable.put(text, testImage);
		}

		return testImage;
	}
	
	/**
	 * Retrieves the image of a text in the given font
	 * 
	 * @param text - the text to be rendered
	 * @param font - the font to be used
	 * @return Image 
	 */
	public Image getTextImage( String text, String font ) {
		
		Hashtable jbTable = (Hashtable)imageTables.get( "ti" );
		if( jbTable == null ) {
			jbTable = new Hashtable();
			imageTables.put( "ti", jbTable );
		}
		
		// The cache key is text followed by font, e.g. "PLAY" + "tombique" gives "PLAYtombique".
		Image testImage = (Image)jbTable.get( text + font );
		if( testImage == null ) {
			// there is no image created yet - need to create a new image
			testImage = gameConfig.getJBFont(font).getImage( text );
			jbTable.put(text + font, testImage);
		}

		return testImage;
	}

	public void clearFonts() {
		gameConfig.clearFonts();
	}

	/**
	 * Returns null for an unknown id.
	 */
	public JBMenuNode getMenuNode( String menuId ) {
		return (JBMenuNode)menuNodes.get(menuId);
	}
	
	/**
	 * Processes the queued actions until stopped
	 */
	public void run( ) {
		
		// Drains the whole queue, then sleeps 100 ms. Actions queued during a drain are handled in
		// that same drain.
		while( running ) {

			// while there are still actions to come
			while( actionQueue.size()>0 ) {

				// get the first action from the queue
				JBAction action = (JBAction)actionQueue.elementAt(0);
				// Removed before handling, so actions queued by handleEvent go behind the
				// remaining ones.
				actionQueue.removeElementAt(0);
				handleEvent( action );
			}
			try {
				// sleep between two update cycles
			    Thread.sleep( 100L );
			} catch( InterruptedException e ) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * put an end to this thread( stop this thread )
	 */
	public void stopProcessing( ) {
		// Takes effect only when the outer loop condition is next checked. The current drain still
		// completes.
		this.running = false;
	}

	/**
	 * Save the selected option for a menu node.
	 *
	 * @param menuNode
	 * @param jbElement
	 * @param optionValue
	 */
	public void saveMenuOption( JBMenuNode menuNode, JBElement jbElement, String optionValue ) {

		// meta key for this option - C0-copyright
		String key = menuNode.getId() + "-" + jbElement.getKey();
		// Uses the same key format as "load_menu_xml", so this value is restored on the next menu
		// load.
		menuSettings.putAndSave( key, optionValue );
	}

	/**
	 * Get the game configuration details
	 * 
	 * @return configuration data of the game
	 */
	public JBGameConfig getJbGameConfig() {
		// Null until "load_config_xml" has been handled.
		return gameConfig;
	}

	public boolean isMenuLoaded() {
		return menuLoaded;
	}
}
