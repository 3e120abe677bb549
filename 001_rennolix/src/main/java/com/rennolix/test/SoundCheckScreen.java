/*
 * A full-screen prompt for turning sound on. The constructor renders the title, yes and no texts
 * into images, and show starts a thread that checks the done flag every 50 ms. A caller can then
 * block in joinThread until a key press sets done. Key code -201 opens the MusicPlayer and starts
 * music, -202 or 225 closes it, and any other key leaves the prompt waiting.
 */
package com.rennolix.test;

import com.rennolix.jbf.JBManager;
import com.rennolix.jbf.util.KeyCodeAdapter;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SoundCheckScreen extends javax.microedition.lcdui.Canvas implements Runnable {

  private Thread t;
  
  /**
   * Volatile so the polling thread sees the write made from keyPressed on the event thread.
   */
  private volatile boolean done = false;
  
  private Image titleImage;
  
  private Image yesImage;
  
  private Image noImage;
  
  public SoundCheckScreen( Midlet midlet ) throws java.io.IOException
  {
    setFullScreenMode(true);
    titleImage = JBManager.getInstance(  ).getTextImage( Constants.stringEnableSounds, Constants.fonts);
    yesImage = JBManager.getInstance(  ).getTextImage( Constants.stringYes, Constants.fonts);
    noImage = JBManager.getInstance(  ).getTextImage( Constants.stringNo, Constants.fonts);
  }
  
  public void show(  )
  {
    t = new Thread(this);
    t.start(  );
  }
  
  public void joinThread(  )
  {
    try {
      // show must have run first, since t is only created there.
      t.join(  );
    }
    catch( InterruptedException ie ) {
      ie.printStackTrace(  );
    }
  }
  
  protected void keyPressed( int keyCode ) 
  {
    //intercepts key code
  	int code = KeyCodeAdapter.getInstance(  ).adoptKeyCode( keyCode );
  	switch( code ) {
     	case -202:
     		MusicPlayer.getInstance(  ).close(  );
     		done = true;
  		break;
  					
		case 225:
     		MusicPlayer.getInstance(  ).close(  );
     		done = true;
  		break;
     		
  							
		case -201:
     		// open must come before playMusic, which does nothing while the player is not opened.
     		MusicPlayer.getInstance(  ).open(  );
     		MusicPlayer.getInstance(  ).playMusic(  );
     		done = true;
		break;
  	}
    
  }

  protected void paint( Graphics g ) 
  {
   g.setColor( 0x000000 );
   g.fillRect(0,0,getWidth(),getHeight());
   g.drawImage( titleImage, ( getWidth(  ) / 2 ), ( getHeight(  ) / 2 ),Graphics.HCENTER | Graphics.VCENTER);
   g.drawImage( yesImage, 0, getHeight(  ) ,Graphics.BOTTOM | Graphics.LEFT);
   g.drawImage( noImage, getWidth(  ), getHeight(  ) ,Graphics.BOTTOM | Graphics.RIGHT);
  }

  public void run(  )
  {
    while( !done ) {
      try {
        Thread.sleep(50);
      }
      catch( InterruptedException ie ) {
        ie.printStackTrace(  );
      }
    }
  }
}
