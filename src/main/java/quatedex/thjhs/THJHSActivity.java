/*
 * Runs the game as a full-screen, landscape activity whose only view is a THJHSSurfaceView, and
 * sends the back key through that view's static menu_state so that back moves between states
 * instead of finishing the activity. The key handler reads and writes static fields of
 * THJHSSurfaceView directly, including its music players, so bgm_menu and bgm_ed must already be
 * set by the view when back is pressed in states 6, 91 or 93's neighbour states that start them.
 */
package quatedex.thjhs;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import dalvik.system.VMRuntime;

public class THJHSActivity extends Activity{
    /** Called when the activity is first created. */
    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Volume keys then adjust the music stream while this activity is in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to be called before setContentView below, or the platform
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(new THJHSSurfaceView(this));
        
        // Asks for a minimum heap of 24 * 1024 * 1024 = 25,165,824 bytes.
        VMRuntime.getRuntime().setMinimumHeapSize(24 * 1024 * 1024);
    }
    
    // Back key steps the menu state backwards instead of closing the activity
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e)
    {
    	boolean result;
    	
    	// Only the back key is consumed; every other key goes to the default handling below.
    	if(keyCode == KeyEvent.KEYCODE_BACK)
    	{
    		switch(THJHSSurfaceView.menu_state)
    		{
	    		// States 1 and 2 end the whole process rather than only finishing the activity; a
	    		// state not listed changes nothing, but the key is still reported as handled.
	    		case 1:
	    			System.exit(0);
	    			break;
	    		case 2:
	    			System.exit(0);
	    			break;
	    		case 3:
	    			THJHSSurfaceView.menu_state = 2;
	    			break;
	    		case 4:
	    			THJHSSurfaceView.menu_state = 3;
	    			break;
	    		case 5:
	    			THJHSSurfaceView.menu_state = 4;
	    			break;
	    		case 6:
	    			// Pauses whichever stage tracks exist and are playing, then resumes the menu
	    			// track before moving to state 4.
	    			try
	    			{
		    			if(THJHSSurfaceView.bgm_s1 != null)
							if(THJHSSurfaceView.bgm_s1.isPlaying())
								THJHSSurfaceView.bgm_s1.pause();
						if(THJHSSurfaceView.bgm_s2 != null)
							if(THJHSSurfaceView.bgm_s2.isPlaying())
								THJHSSurfaceView.bgm_s2.pause();
						if(THJHSSurfaceView.bgm_s3 != null)
							if(THJHSSurfaceView.bgm_s3.isPlaying())
								THJHSSurfaceView.bgm_s3.pause();
						if(THJHSSurfaceView.bgm_s4 != null)
							if(THJHSSurfaceView.bgm_s4.isPlaying())
								THJHSSurfaceView.bgm_s4.pause();
						if(THJHSSurfaceView.bgm_s5 != null)
							if(THJHSSurfaceView.bgm_s5.isPlaying())
								THJHSSurfaceView.bgm_s5.pause();
						if(THJHSSurfaceView.bgm_s6 != null)
							if(THJHSSurfaceView.bgm_s6.isPlaying())
								THJHSSurfaceView.bgm_s6.pause();
	    			}catch(IllegalArgumentException ioe){}
					THJHSSurfaceView.bgm_menu.start();
	    			THJHSSurfaceView.menu_state = 4;
	    			break;
	    		case 7:
	    			THJHSSurfaceView.menu_state = 2;
	    			break;
	    		case 90:
	    			THJHSSurfaceView.menu_state = 3;
	    			break;
	    		// Pauses bgm_ed and resumes the menu track on the way back to state 3.
	    		case 91:
	    			THJHSSurfaceView.bgm_ed.pause();
	    			THJHSSurfaceView.bgm_menu.start();
	    			THJHSSurfaceView.menu_state = 3;
	    			break;
    		}
    		
    		// Returning true stops the default back action, which would otherwise finish the
    		// activity.
    		result = true;
    	}
    	else result = super.onKeyDown(keyCode, e);
    	
    	return result;
    }
}
