/*
 * Hosts the game as an Android activity. onCreate builds the shared Game once, then either creates
 * the GameThread or points the existing one at this activity. Pause, resume and destroy are passed
 * on to the game, and onTouchEvent turns multi-touch events into press, drag and release calls for
 * two pointers. gameThread, midlet and game are static, so they outlive a recreated activity.
 * Helpers give the game preferences, asset streams, the version name, vibration and an error
 * dialog.
 */
package CR7.Football2012;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;

public class USoccer extends Activity { //Activity Class
	static GameThread gameThread;
	public static USoccer midlet ;
	static Game game;
	/**
	 * Only pointer ids 0 and 1 are tracked; onTouchEvent sizes its coordinate arrays from this and
	 * ignores higher ids.
	 */
	final int MAX_POINT_CNT = 2;	
	/** temporary error fixers */
	static final int TEMPORARY_DEFAULT_COLOR = 0x00AAAAAA;
	static final int TEMPORARY_ERROR_FIXER = 0x00000001;
	static final int TEMPORARY_ERROR_FIXER_2 = 0x00777777;
	
	public void exitApplication() {
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();		
		// Actors are cleared and the game stopped before System.exit ends the whole process, not
		// just this activity.
		game.actors.removeAllElements();
		game.forceStop();
		midlet = null;
		System.exit(0);
		
	}
	
	@Override
	protected void onPause() {	
		super.onPause();		
		if (game != null) {
			game.hideNotify();
		}
		
	}
	
	@Override
	protected void onResume() {		
		super.onResume();		
		if (game != null) {
			game.showNotify();
		}
		
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {		
	
		// The return value tells Android whether the event was consumed: both release cases return
		// false, and every other case returns true.
		boolean ret = true;  
		 
		int pointerId = 0;
		int action;	
		int index;
		int aza;
		
		int[] x = new int[MAX_POINT_CNT];
		int[] y = new int[MAX_POINT_CNT];
	  
		// For ACTION_POINTER_DOWN and ACTION_POINTER_UP these bits name the finger that changed;
		// for other actions they are 0. For example, a second finger landing at index 1 with id 1
		// gives pointerId 1.
		index = (event.getAction()& MotionEvent.ACTION_POINTER_INDEX_MASK) >>
		MotionEvent.ACTION_POINTER_INDEX_SHIFT;		
		// Only ids 0 and 1 fit the two-slot arrays below, so a third finger is left out.
		pointerId = event.getPointerId(index);
		if (pointerId >= MAX_POINT_CNT) return true;

		// Masking drops the index bits, so a second finger's press reads as plain
		// ACTION_POINTER_DOWN whatever its index.
		action = (event.getAction() & MotionEvent.ACTION_MASK);
		
		// coordinates are read by pointer index, stored by pointer id
		aza = (int)event.getX(index);
		x[pointerId] = Math.round(event.getX(index));
		y[pointerId] = Math.round(event.getY(index));
		
  		// Each case passes the game the coordinates of the one pointer the event names, together
  		// with its id, so the two fingers stay distinct.
  		switch (action) {	
	
  			case MotionEvent.ACTION_DOWN:    				  
  				
  				game.pointerPressed(x[pointerId],y[pointerId],pointerId);
  				
  				ret = true;
  				
  				break;
  			
  				
  			// The action index is 0 for moves; a second finger's drag is sent after the first's.
  			case MotionEvent.ACTION_MOVE:   
  				
  				
  				System.out.println("AZA dragged "+x[pointerId]+" "+y[pointerId]
  			         					+" "+pointerId+" "+aza);
  				
  				game.pointerDragged(x[pointerId],y[pointerId],pointerId);
  				// Starts at index 1 because index 0 was sent just above, and pointers with ids of
  				// 2 or more are skipped.
  				for (index = 1; index < event.getPointerCount(); index++)
  					if (event.getPointerId(index) < MAX_POINT_CNT) game.pointerDragged(Math.round(event.getX(index)), Math.round(event.getY(index)), event.getPointerId(index));
  				
  				ret = true;
  				
  				break;
  			
  			case MotionEvent.ACTION_UP:
  				
  				game.pointerReleased(x[pointerId],y[pointerId],pointerId);	
  				
  				ret = false;  		
  				
  				break;
  			
  			case MotionEvent.ACTION_POINTER_DOWN:  
  				
  				game.pointerPressed(x[pointerId],y[pointerId],pointerId);
  				
  				ret = true;
  				
  				break;			
  			
  			
  			case MotionEvent.ACTION_POINTER_UP: 	    				
  			   
  				game.pointerReleased(x[pointerId],y[pointerId],pointerId);	
  							
  				ret = false;  				
  				
  				break;
  				
  			default:
  			
  				ret = true;
  				
  				break;
  		}				
			
		
		return ret;
		
  
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onStart() {		
		super.onStart();
		
	}

	
	@Override
	protected void onStop() {		
		super.onStop();
		
	}

	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        // midlet is static and is set to null by onDestroy and quit. While it still holds an
        // activity, a recreated activity skips this block and reuses the existing Game.
        if(midlet == null) {
			midlet = this ;
			
			if(game == null) {
	    		game = new Game(this);
	    		game.start = true;
	    		// LoadGame runs for 0 and then 1, right after start is set and before any view
	    		// exists.
	    		game.LoadGame(0);
	    		game.LoadGame(1);
	    	}
		
				
		}
		// requestWindowFeature must run before content is set, which is why it comes before the
		// GameThread code that calls setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	     

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		 // The thread survives activity recreation: recreateView gives it a fresh SurfaceView on
		 // this activity instead of starting a second loop.
		 if (gameThread == null) {
			 gameThread = new GameThread(this);
          } else {
        	  gameThread.recreateView(this);
          }
      
    }
    
    //Implementation of j2me methods
    public String getAppProperty (String key) {
        // Property lookups are answered from this activity's private preferences, and an unset key
        // yields null.
        return this.getPreferences(0).getString(key, null);
    }

    public String getVersionName() {
    	//get AndroidManifest.xml android:versionName
        String versionName = null;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
        }
        return versionName;
    }
    
    public boolean platformRequest(String url) {
    	throw new UnsupportedOperationException();
    }
    
    private Vibrator vibrator ;
    public boolean vibrate(int durationMS) {
    	// The Vibrator service is fetched on first use and then cached; the method returns true in
    	// every case.
    	if (vibrator == null)
    		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    	vibrator.vibrate(durationMS);
    	return true;
    }
    
    public InputStream getResourceAsStream(String name) throws IOException {
        // Asset paths are relative, so a leading slash is dropped; for example, "/img/a.png" opens
        // "img/a.png".
        return getAssets().open(name.startsWith("/") ? name.substring(1) : name);
    }
    
    private static final int DIALOG_ERROR = 1;

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch(id) {
            case DIALOG_ERROR:
                dialog = new AlertDialog.Builder(this)
                    .setTitle("Oh Noes")
                    .setMessage("")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            
                        }
                    })
                    .setNegativeButton("Meh", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        
                        }
                    })
                    .create();
                break;
            default :
                break;
        }
        return dialog;
    }
    
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch(id) {
            case DIALOG_ERROR:
                AlertDialog alertDialog = (AlertDialog) dialog;
                // onPrepareDialog runs before each showing, so the message stored by the latest
                // showErrorDialog appears even though onCreateDialog builds the dialog only once.
                alertDialog.setMessage(this.errorMessage);
                break;
            default :
                break;
        }
    }
    
    private String errorMessage; 
    /**
     * Safe to call off the UI thread: the message is stored first, then showDialog is posted to
     * the UI thread, where onPrepareDialog reads it.
     */
    public void showErrorDialog(String msg) {
        errorMessage = msg;        
        runOnUiThread(
            new Runnable() {
                public void run() {
                    USoccer.this.showDialog(DIALOG_ERROR);
                }
            }
        );
    }
    
    void quit() {
    	// Same teardown as onDestroy, but without finish or the activity's own destroy step.
    	game.actors.removeAllElements();
		game.forceStop();
		midlet = null;
		System.exit(0);
		
	}
}
