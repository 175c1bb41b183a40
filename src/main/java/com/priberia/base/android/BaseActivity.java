/*
 * Hosts the game screen: on creation it sets up a fullscreen landscape window, starts the
 * TapForTap SDK, loads the main layout and registers itself with BaseApplication as the current
 * activity. BaseApplication then sends score, leaderboard and profile requests to it and places
 * ads in it. Scoreloop screens open only once the terms of service are accepted, and the user is
 * asked first if they were rejected. A submission runs as a chain: BaseOnlineSubmitActivity starts
 * with request code 0, its result is kept while the leaderboard runs with request code 1, and when
 * that returns the SuperManager learns the mode, score and accuracy.
 */
package com.priberia.base.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.priberia.base.SuperManager;
import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;
import com.scoreloop.client.android.ui.EntryScreenActivity;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;
import com.tapfortap.TapForTap;

public class BaseActivity extends Activity {
	
	/**
	 * Holds the result Intent of a successful submit between the two request codes; it is set on
	 * code 0 with RESULT_OK and is read and cleared on code 1.
	 */
	private Intent latestSubmissionResultData = null;
	
	
	  @Override
	    public void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
	        
	        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        	boolean isScreenOn = pm.isScreenOn();
        	// When the screen is off none of the setup below runs, and BaseApplication keeps its
        	// previous current activity. Without the base view, keys, pause and resume then leave
        	// the view and the application alone.
        	if (isScreenOn)
        	{
	        
        	// The hardware volume keys change the music volume while this activity is in front.
        	setVolumeControlStream(android.media.AudioManager.STREAM_MUSIC);
        	//LOCKED LANDSCAPE
    		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    		//SCREEN ON
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    		//NOTITLE
    		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    		//FULLSCREEN
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        TapForTap.initialize(this, "YOUR_TAPFORTAP_API_KEY");
	        TapForTap.testMode = true;
        	
        	setContentView(R.layout.main);
           
	            //publish the latest activity to an easy place to access
	         	((BaseApplication)this.getApplicationContext()).setCurrentActivity(this);
        	}           
	    }
	  
	  
	  public void showScoreloopProfile()
	  {
		  // No continuation is passed, so the returned flag decides the branch at once. When the
		  // terms were rejected the user is asked again, and the entry screen opens only on an
		  // explicit acceptance.
		  boolean rejected = ScoreloopManagerSingleton.get().userRejectedTermsOfService(null);
		  if (!rejected)
	        	{
	        	this.startActivity(new Intent(this, EntryScreenActivity.class));
	        } else {
	        	ScoreloopManagerSingleton.get().askUserToAcceptTermsOfService(this, new Continuation<Boolean>() {
	        		
					public void withValue(Boolean accepted, Exception e) {
						// A null answer counts as a refusal, the same as false, so the profile
						// stays closed and a short toast explains why.
						if ((accepted == null) || !accepted)
		            	{
							Toast toast = Toast.makeText(BaseActivity.this, "Can't show profile." , Toast.LENGTH_SHORT);
			            	toast.show();
		            	} else {
		            		BaseActivity.this.startActivity(new Intent(BaseActivity.this, EntryScreenActivity.class));
		            	}
						
					}
	        	});
	        }
	  }
	  
	  public void showHighScores(final String actSuffix)
	  {
		  // The mode is worked out before the branch and captured as final, so the deferred
		  // continuation puts the same mode extra as the direct path.
		  final int mode = SuperManager.stringIDSuffixToMode(actSuffix);
		  boolean rejected = ScoreloopManagerSingleton.get().userRejectedTermsOfService(null);
		  if (!rejected)
	        	{
			  Intent intent = new Intent(BaseActivity.this, LeaderboardsScreenActivity.class);
	        	intent.putExtra("mode", mode);
	        	BaseActivity.this.startActivity(intent);
	        } else {
	        	ScoreloopManagerSingleton.get().askUserToAcceptTermsOfService(this, new Continuation<Boolean>() {
	        		
					public void withValue(Boolean accepted, Exception e) {
						if ((accepted == null) || !accepted)
		            	{
							Toast toast = Toast.makeText(BaseActivity.this, "Can't show scores." , Toast.LENGTH_SHORT);
			            	toast.show();
		            	} else {
		            		Intent intent = new Intent(BaseActivity.this, LeaderboardsScreenActivity.class);
		                	intent.putExtra("mode", mode);
		                	BaseActivity.this.startActivity(intent);
		            	}
						
					}
	        	});
	        }
		  
	  }
	  
	  /**
	   * Packs the mode suffix, score, minor result and the current Scoreloop user's identifier
	   * into the extras, and starts the submit screen with request code 0 so that onActivityResult
	   * can pick up its answer.
	   */
	  public void submitScore(final String actSuffix, final int result, final int minorResult)
	  {
			 //online score submit
			 Intent intent = new Intent(BaseActivity.this, BaseOnlineSubmitActivity.class);
			 Bundle bundle = new Bundle();

			    // push some bundle data

			    bundle.putString("modeID", actSuffix);
			    bundle.putInt("score", result);
			    bundle.putInt("minorResult", minorResult);
			    User user = Session.getCurrentSession().getUser();
                bundle.putString("name", user == null ? "" : user.getIdentifier());
			    
			    intent.putExtras(bundle);

			    
				 startActivityForResult(intent, 0);
	  }
	  
	  /**
	   * Request code 0 is the submit screen closing. On RESULT_OK the modeID it returned is turned
	   * into a mode and the leaderboard opens with request code 1. Any other result, including the
	   * RESULT_CANCELED of a refused terms of service, reports scoreSubmitFailed. Request code 1
	   * is the leaderboard closing, whatever its result code, and scoreSubmitted is called only
	   * then.
	   */
	  public void onActivityResult(int requestCode, int resultCode,
	            Intent data) {
		  if (requestCode == 0)
	        {
	        	if (resultCode == Activity.RESULT_OK)
		        {
	        		Intent intent = new Intent(BaseActivity.this, LeaderboardsScreenActivity.class);
	        		String modeID = data.getExtras().getString("modeID");
	        		int mode = SuperManager.stringIDSuffixToMode(modeID);
	        		intent.putExtra("mode", mode);
		        	//save this data so that we can easily get it later
		        	latestSubmissionResultData = data;
		        	this.startActivityForResult(intent, 1);
		        } else {
		        	this.getManager().scoreSubmitFailed();
		        }
	        } else {
	        	if (requestCode == 1)
	        	{
	        		if (latestSubmissionResultData == null)
	        		{
	        			System.out.println("############ null :(");
	        		} else {
	        			String modeID = latestSubmissionResultData.getExtras().getString("modeID");
		        		// The keys result and minorResult are the ones the submit screen puts into
		        		// its result Intent, not the score key that submitScore sent.
		        		int score = latestSubmissionResultData.getExtras().getInt("result");
		        		int accuracy = latestSubmissionResultData.getExtras().getInt("minorResult");
		        		this.getManager().scoreSubmitted(modeID,score,accuracy);
		        		// Clearing the field means a second return with code 1 cannot report the
		        		// same submission twice.
		        		latestSubmissionResultData = null;
	        		}
	        	}
	        }
	  }

	  
	  @Override
	    public void onPause()
	    {
		  // The base view exists only when onCreate ran with the screen on, so an activity that
		  // skipped setup leaves the application's ad handling alone.
		  super.onPause();
			//let the application react to the pause
			if (findViewById(R.id.base) != null) ((BaseApplication)this.getApplicationContext()).onPause();
	    }
	  
	  @Override
	    public void onResume()
	    {
		  super.onResume();
			//let the application undo the pause
			if (findViewById(R.id.base) != null) ((BaseApplication)this.getApplicationContext()).onResume();
	    }
	  
	  public SuperManager getManager()
	  {
		  return ((BaseApplication)this.getApplicationContext()).getManager();
	  }
	  
	   @Override
	    public void onBackPressed() {
	        // First talk to the View to see if it will handle the key itself
		   android.view.View base = findViewById(R.id.base);
		   // The view gets the back key first, with a null event. Only when it reports the key
		   // unhandled, or no base view exists, does the default behavior finish the activity.
		   if (base == null || !base.onKeyDown(KeyEvent.KEYCODE_BACK, null))
		   {
		   		super.onBackPressed();
		   }
	    }
	   
	   @Override
	   public boolean onCreateOptionsMenu(Menu aMenu) {
	        // First talk to the View to see if it will handle the key itself
	        android.view.View base = findViewById(R.id.base);
	        // The menu key goes to the base view, and returning false means Android never displays
	        // an options menu.
	        if (base != null) base.onKeyDown(KeyEvent.KEYCODE_MENU, null);
	       return false;
	   }
	   
	   @Override
	    public void onDestroy()
	    {
	        super.onDestroy();
	    }
	
}
