package CR7.Football2012;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * Owns the SurfaceView the game draws on, runs the game loop once the
 * surface exists and forwards key events to the game.
 */
public class GameThread extends Thread implements 
    SurfaceHolder.Callback, View.OnKeyListener,  View.OnTouchListener {
  /**
   * Static so the static requestRepaint can reach the current view; every recreateView replaces
   * it.
   */
  private static SurfaceView surfaceView = null;  
  /** the Activity that spawned this thread */
  private USoccer mainActivity;

  public Canvas canvas ;
  
  public static boolean LANGUAGE_SELECTION = true;
  

  public GameThread(USoccer mainActivity) {
	 
    recreateView(mainActivity);
  }

  private boolean threadStarted = false;
  /**
   * Builds a fresh SurfaceView for the given activity and makes it the content view; the running
   * thread keeps drawing to whichever view is current.
   */
  void recreateView(USoccer mainActivity) {    
     
	  this.mainActivity = mainActivity;
      
	    surfaceView = new SurfaceView(mainActivity);
	    surfaceView.getHolder().addCallback(this);
	    // Without focus the view receives no key events, so onKey would never fire.
	    surfaceView.setFocusable(true); // make sure we get key events
	    surfaceView.setFocusableInTouchMode(true);
	    surfaceView.setOnKeyListener(this);
	    
	    
	    mainActivity.setContentView(surfaceView);
   }
  
  /**
   * Blocks until a canvas is available, draws one frame of the given screen and posts it.
   */
  static void requestRepaint(Game screen) {
	  Canvas c = null;
	        try {
			
			
			// lockCanvas returns null while the surface is not ready, so this loop keeps retrying
			// until drawing is possible.
			while(c == null){			
				c = surfaceView.getHolder().lockCanvas();
			}
				screen.onDraw(c);
			
		} finally {
            // do this in a finally so that if an exception is thrown
            // during the above, we don't leave the Surface in an
            // inconsistent state
            if (c != null) {
            	// Every canvas locked must be unlocked exactly once, even if onDraw throws, or
            	// later locks fail.
            	surfaceView.getHolder().unlockCanvasAndPost(c);
            }
        }
	    
	}

  /**
   * Runs the game loop on this thread.
   */
  @Override
  public void run() {
    runGameLoop();
  }
 
  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	  // Stores the real surface size in pixels; it may be called again after a rotation or resize.
	  Game.trueScreenWidth = width;
	  Game.trueScreenHeight=height;
  }
  
  @Override
  public void surfaceCreated(SurfaceHolder holder) {
      // At this point the surface is created and
      // we can safely start the game loop    
	  
	  if(!threadStarted){
		  threadStarted = true;
		  start();	 
	  }
	  
  }
  

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {}
  
  public void runGameLoop() {
	  
	  // Runs on this thread until the game's own loop returns.
	  USoccer.game.run();
	
  }
  
 

@Override
public boolean onKey(View v, int keyCode, KeyEvent event) {
	
	// Any action other than ACTION_DOWN, including ACTION_MULTIPLE, is reported as a release.
	if(event.getAction() == KeyEvent.ACTION_DOWN ){
		USoccer.game.keyPressed(event.getKeyCode());
	}else{		
		USoccer.game.keyReleased(event.getKeyCode());
	}
	 
	  // Returning false leaves the key unconsumed, so the system still handles it, for example the
	  // back key.
	  return false;
}	       

// Touch input is handled by the activity; this listener only consumes the event.
@Override
public boolean onTouch(View v, MotionEvent event) {
	return true;
}
}
