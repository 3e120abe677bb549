package com.rennolix.test;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/*** 
 * MusicPlayer class can be used to open, play and stop midi audio
 * 
 * 
 */
public class MusicPlayer {

  /**
   * One shared instance, created when the class loads.
   */
  private final static MusicPlayer INSTANCE = new MusicPlayer( );
  
  /**
   * Represents Player instance
   */
  private Player player = null;
  
  /**
   * Sound enabled
   */
  private boolean opened = false;
  
  /**
   * Volume level
   */
  private int volume = 100;
  
  /**
   * Private constructor
   */
  private MusicPlayer(  ) 
  {
  }
  
  /**
   * Singleton access method
   * @return the MusicPlayer instance
   */
  public static MusicPlayer getInstance(  )
  {
    return INSTANCE;
  }
  
  /**
   * Sound enabler
   */
  public void open(  )
  {
    opened = true;
  }
 
  /**
   * Sound disabler
   */
  public void close(  )
  {
    opened = false;
  }
  
  /**
   * runtime control
   * @param volume
   */
  public void setVolume( int volume )
  {
    // Clamps to 0..100, so -5 becomes 0 and 150 becomes 100. The level takes effect at the next
    // playMusic call.
    if( volume < 0 ) {
      this.volume = 0;
    }
    else if (volume > 100) {
      this.volume = 100;
    }
    else {
      this.volume = volume;
    }
  }
  
  /**
   * Opens and play audio file
   */
  public void playMusic(  ) 
  {
	  
  
    try {
     
      // Each call builds a new Player from the MIDI resource. A loop count of -1 repeats without
      // end.
      if( opened ) {
        player = Manager.createPlayer( getClass(  ).getResourceAsStream(   
            "/framework/runawayfive.mid" ), "audio/midi");
        player.prefetch( );
        VolumeControl vc = ( VolumeControl ) player.getControl(   
            "VolumeControl" );
        vc.setLevel( volume );
        player.setLoopCount( -1 );
        player.start( );
      }
    }
    catch( IOException se ) {
      se.printStackTrace(  );
    }
    catch( MediaException me ) {
      me.printStackTrace(  );
    }
  }
  
  /**
   * returns play status of player.
   * @return
   */
  public boolean isPlaying(  ) 
  {
    // Reports only the enabled flag, not whether the player is running.
    return opened;
  }
  
  /**
   * Stops playing audio
   */
  public void stopMusic(  ) 
  {
	  
    // Does nothing after close(), so stop the music before disabling sound.
    if( player != null && opened ) {
      player.deallocate(  );
      player.close( );
      player = null;
    }
  }

}
