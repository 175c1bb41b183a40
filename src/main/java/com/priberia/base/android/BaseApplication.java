/*
 * Serves as the app-wide SystemCallback. It builds the game's shared state when the process starts
 * and forwards score, leaderboard, profile, link and dialog requests to the BaseActivity that
 * registered itself last. onCreate writes the device language, screen size category and memory
 * class into the graphics View singleton, builds the Scoreloop seed through reflection and asset
 * files, runs a one-time reset of the saved level, then creates the SuperManager. Two flags drive
 * the banner ads: adsRunning says ads are wanted and currentlyLoadingAds says a load is pending.
 * setCurrentActivity, onPause and onResume attach, detach and reattach the AdView in the current
 * activity's layout.
 */
package com.priberia.base.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.ViewManager;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.priberia.base.SuperManager;
import com.priberia.base.SystemCallback;
import com.priberia.base.things.Sign;
import com.priberia.graphics.View;
import com.scoreloop.client.android.core.model.Client;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import java.lang.reflect.Field;
import java.util.Locale;

public class BaseApplication extends Application implements SystemCallback {

	/**
	 * Created in the constructor, before onCreate, so the reflection there has an instance to
	 * read; savePainter can replace it later.
	 */
	private AndroidPainter p;
	private AndroidResourceReader reader;
	
	/**
	 * Set by BaseActivity.onCreate and used by the forwarding methods, the ad code and showDialog;
	 * the forwarding methods cast it to BaseActivity.
	 */
	private Activity currentActivity;
	
	private SuperManager manager;
	private static final String MISC_APPLICATION_FILENAME = "MiscApplicationData";
	
	public BaseApplication()
	{
		super();
		p = new AndroidPainter();
	}
	
    @Override
	public void onCreate() {
        super.onCreate();
        // Holds the flags first and ran_version_6, both of which are written at the end of
        // onCreate.
        SharedPreferences miscPrefs = this.getSharedPreferences("Skyjumper", Context.MODE_PRIVATE);

        View v = View.getInstance();
        v.setPhoneLanguage(Locale.getDefault().getDisplayLanguage());
        
        reader = new AndroidResourceReader();
        // The assets are set statically and the context on the instance, both before any file is
        // read below.
        AndroidResourceReader.setAssets(this.getAssets());
        reader.setContext(this);
        
        String encryptSeed = null;
        try
        {
        	//the painter's second field holds the name of the class to read the seed from
			Field mainPacFiels = p.getClass().getDeclaredFields()[1];
			mainPacFiels.setAccessible(true);
			String levelnamebase = (String)mainPacFiels.get(p);
			encryptSeed = levelnamebase;
        }
        catch (Exception e)
        {
			e.printStackTrace();
        }
        
        // If the first block failed, encryptSeed is still null, so Class.forName throws here and
        // is caught. In that case neither Client.init nor ScoreloopManagerSingleton.init runs.
        try
        {
			Field mainPacFiels = Class.forName(encryptSeed).getDeclaredFields()[1];
			mainPacFiels.setAccessible(true);
			String levelnamebase = (String)mainPacFiels.get(Class.forName(encryptSeed).newInstance());
			// The seed is built from the first 14 characters of the second declared field of a new
			// instance of the named class, then Sign.hashValue as a String, then one line read
			// from each of two level_info asset files. A value shorter than 14 characters makes
			// substring throw, which skips both inits.
			encryptSeed = levelnamebase.substring(0, 14)+new String(Sign.hashValue)+reader.readTextFile("level_info_1.cod").readLine()+reader.readTextFile("level_info_2.cod").readLine();
			Client.init(this, encryptSeed, null);
			// The core Client and the UI singleton are both started with the same seed.
			ScoreloopManagerSingleton.init(this, encryptSeed);
        }
        catch (Exception e)
        {
			e.printStackTrace();
        }
        
        boolean ranVersion6 = miscPrefs.getBoolean("ran_version_6", false);
        
        // first defaults to true, so it is true only until the editor below stores false, and
        // SuperManager receives it before that write.
        boolean first = miscPrefs.getBoolean("first", true);
        
        // screen size category: 3 large, 2 normal, 1 small, 4 anything else
        if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
        {
        	v.setScreenCategory(3);
        }
        else if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
        {
        	v.setScreenCategory(2);
        }
        else if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL)
        {
        	v.setScreenCategory(1);
        }
        else
        {
        	// The mask keeps only the size bits, so xlarge and an undefined size both land here.
        	v.setScreenCategory(4);
        }
        
        ActivityManager am = (ActivityManager)getSystemService( ACTIVITY_SERVICE );        
        // getMemoryClass gives the per-application heap limit in megabytes.
        v.setMemoryClass(am.getMemoryClass());
        
        // Runs once, on the first start of version 6, which sets ran_version_6 below. The stored
        // level must parse as an int, or parseInt throws out of onCreate.
        if (!ranVersion6)
        {
        	//reset a saved level beyond 8 back to the first level
        	String currentLevel = reader.readGenericData("BaseSaveData", "CurrentLevel");
        	if (currentLevel != null)
        	{
        		int level = Integer.parseInt(currentLevel);
        		// A saved level of 9, for example, becomes level 1 with 0 attempts; levels of 8
        		// and below are kept.
        		if (level > 8)
        		{
        			reader.writeGenericData("BaseSaveData", "CurrentLevel", "1");
        			reader.writeGenericData("BaseSaveData", "CurrentNumberOfAttempts", "0");
        		}
        	}
        }
        
        // Built after the View settings and the level reset, so any save data read while it is
        // created already holds the reset level.
        manager = new SuperManager(this, reader, first);
        
        
        SharedPreferences.Editor editor = miscPrefs.edit();
		editor.putBoolean("first", false);
		editor.putBoolean("ran_version_6", true);
		// commit writes both flags synchronously. From the next start on, first is false and the
		// level reset is skipped.
		editor.commit();
    }
    
    /**
     * Each forwarding method needs a BaseActivity to have registered itself through
     * setCurrentActivity before it is called.
     */
    public void submitScore(final String actSuffix, final int result, final int minorResult)
    {
    	((BaseActivity)currentActivity).submitScore(actSuffix, result, minorResult);
    }

    public void showHighScores(final String actSuffix)
    {
    	((BaseActivity)currentActivity).showHighScores(actSuffix);
    }
    
    public void showScoreloopProfile()
    {
    	((BaseActivity)currentActivity).showScoreloopProfile();
    }
    
    public void openLink(final String link)
    {
    	// ACTION_VIEW lets the system choose the app that handles the link, for example a browser
    	// for an http address.
    	Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(link));
		currentActivity.startActivity(i);
    }
	
	public SuperManager getManager() {
		return manager;
	}

	public void savePainter(AndroidPainter p) {
		this.p = p;
		
	}

	public AndroidPainter getPainter() {
		return p;
	}

	public AndroidResourceReader getResourceReader() {
		return reader;
	}
	  
	  /**
	   * Called from BaseActivity.onPause. Only the view is destroyed and removed; adsRunning stays
	   * set, so onResume, or the next registered activity, gets a new banner.
	   */
	  public void onPause()
	    {
			//remove the ad view while paused
			android.view.View adView = currentActivity.findViewById(AD_VIEW_ID);
			// destroy stops the banner's ad loading before it is detached from the layout.
			if (adView != null) ((AdView)adView).destroy();
			setAdViewDimensions(false);
	    }
	  
	  /**
	   * Called from BaseActivity.onResume: a banner removed by the pause comes back.
	   */
	  public void onResume()
	    {
			// A banner is made again only while ads are wanted and the current activity has none,
			// so a resume without a pause adds no second banner.
			if (adsRunning && currentActivity.findViewById(AD_VIEW_ID) == null) initiateShowingAds();
	    }
	
	public void setCurrentActivity(Activity activity)
	{
		currentActivity = activity;
		// Each newly registered activity gets its own banner, because the AdView is looked up in
		// the new activity's views by AD_VIEW_ID.
		if (adsRunning)
		{
			initiateShowingAds();
		}
		else
		{
			hideAdView();
		}
	}
	/**
	 * A fixed id that finds the AdView in whichever activity is current; a null lookup means no
	 * banner is attached.
	 */
	private static final int AD_VIEW_ID = 1337;
	/**
	 * True from the start of a load until showAndAnimateAdView runs while ads are wanted;
	 * adsShowing reports false in the meantime.
	 */
	private boolean currentlyLoadingAds = false;
	/**
	 * Whether ads are wanted: startShowingAds sets it, hideAdView clears it, and it survives
	 * pauses.
	 */
	private boolean adsRunning = false;
	
	private int getAdWidth()
	{
		// The banner width is taken from the height of the View singleton's dimension.
		return (int)View.getInstance().getDimension().height;
	}
	
	private int getAdHeight()
	{
		final float scale = this.getResources().getDisplayMetrics().density;
		// Converts the 50 dp banner height to pixels, rounding to the nearest: at density 1.5, 50
		// * 1.5 + 0.5 = 75.5, which casts to 75.
		int pixels = (int) (50 * scale + 0.5);
		return pixels;
	}
	
	/**
	 * With withHeight true, the ad view must be inside the RelativeLayout R.id.layout, or the
	 * params cast fails; one already removed, as by a pause, is left alone. With false it is
	 * detached, so the next lookup by AD_VIEW_ID finds nothing and a new AdView is made.
	 */
	private void setAdViewDimensions(boolean withHeight)
	{
		android.view.View adView = currentActivity.findViewById(AD_VIEW_ID);
		if (!withHeight)
		{
			if (adView != null)
			{
				((ViewManager)adView.getParent()).removeView(adView);
				// Invalidating the layout redraws the area the banner used to cover.
				currentActivity.findViewById(R.id.layout).invalidate();
			}
			return;
		}
		if (adView == null) return;
		
		// The banner is pinned to the top right corner with no top margin and the sizes computed
		// above.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adView.getLayoutParams();
		params.topMargin = 0;
		params.height = getAdHeight();
		params.width = getAdWidth();
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		adView.setVisibility(android.view.View.VISIBLE);
		adView.setLayoutParams(params);
		// postInvalidate and requestLayout make the new params and the visibility take effect on
		// the next pass.
		adView.postInvalidate();
		adView.requestLayout();
	}
	
	private android.view.View retrieveOrCreateAdView()
	{
		// An AdView already in the current activity is reused, so repeated calls do not stack
		// banners.
		android.view.View adView = currentActivity.findViewById(AD_VIEW_ID);
		if (adView == null)
		{
			adView = new AdView(currentActivity,
					AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
			adView.setId(AD_VIEW_ID);
			RelativeLayout basicLayout = (RelativeLayout)currentActivity.findViewById(R.id.layout);
			// The RelativeLayout R.id.layout must exist in the current activity's layout, or the
			// cast or addView fails.
			basicLayout.addView(adView);
		}
		return adView;
	}
	
	private void initiateShowingAds()
	{
		// With no activity registered yet nothing is created; setCurrentActivity calls this again
		// later while adsRunning is set.
		if (currentActivity != null)
		{
			final android.view.View adView = retrieveOrCreateAdView();
			
			currentlyLoadingAds = true;
			
			// Initiate a generic request to load it with an ad
			AdRequest request = new AdRequest();
			request.addTestDevice(AdRequest.TEST_EMULATOR);
			request.addTestDevice("YOUR_TEST_DEVICE_ID");
			
			((AdView)adView).setAdListener(new AdListener() {

				public void onDismissScreen(Ad ad) {
				}

				public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
					System.out.println("Ad failed: "+error);
				}

				public void onLeaveApplication(Ad ad) {
				}

				public void onPresentScreen(Ad ad) {
				}

				public void onReceiveAd(Ad ad) {
					System.out.println("Ad received");
					// When an ad arrives the banner is sized and slides in; if ads were stopped in
					// the meantime, showAndAnimateAdView does nothing.
					showAndAnimateAdView(adView);
				}}
			);
			
			((AdView)adView).loadAd(request);
			
			// The view is also sized and animated at once, before any ad arrives, which clears
			// currentlyLoadingAds while ads are wanted; the listener repeats this when the ad
			// comes in.
			showAndAnimateAdView(adView);
		}
	}

	private void showAndAnimateAdView(final android.view.View adView)
	{
		if (adsRunning)
		{
			setAdViewDimensions(true);
			
			// Slides the banner down from 100 pixels above its place into place over 1000 ms.
			TranslateAnimation animation = new TranslateAnimation(0, 0, -100, 0);
		    animation.setDuration(1000);
		    adView.startAnimation(animation);
		    
		    currentlyLoadingAds = false;
		}
	}
	
	private boolean hideAdView()
	{
		if (adsRunning)
		{
			// The flag is cleared before the banner is removed, so a later setCurrentActivity or
			// onResume does not bring it back.
			adsRunning = false;
		
			if (currentActivity != null)
			{
				android.view.View adView = currentActivity.findViewById(AD_VIEW_ID);
				if (adView != null)
				{
					((AdView)adView).destroy();
					setAdViewDimensions(false);
				}
			}
		}
		
		return true;
	}
	
	public boolean startShowingAds()
	{
		// Only the change from false to true starts a load, so repeated calls while ads are
		// running send no new requests.
		if (!adsRunning)
		{
			adsRunning = true;
			initiateShowingAds();
		}
		return true;
	}
	
	public boolean stopShowingAds()
	{
		if (adsRunning)
		{
			if (!hideAdView())
			{
				return false;
			}
			adsRunning = false;
		}
		return true;
	}
	
	public boolean adsShowing()
	{
		// Ads count as showing only when they are wanted and no load is pending.
		return adsRunning && !currentlyLoadingAds;
	}
	
	public boolean adsLoading()
	{
		return currentlyLoadingAds;
	}
	
	public void showDialog(
			final String title, 
			final String message, 
			final String positiveButton, 
			final String neutralButton, 
			final String negativeButton) {
        // Only the buttons with non-null labels are added. Each choice dismisses the dialog and
        // passes which to the manager, that is DialogInterface.BUTTON_POSITIVE, BUTTON_NEUTRAL or
        // BUTTON_NEGATIVE, so one callback can tell the buttons apart.
        AlertDialog.Builder builder=new AlertDialog.Builder(currentActivity)
			.setTitle(title)
			.setMessage(message);
        if (positiveButton != null) {
        	builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int which) {
	        		dialog.dismiss();
	        		
	        		getManager().notificationOptionChosen(which);
        		}
        	});
        }
        if (neutralButton != null) {
        	builder.setNeutralButton(neutralButton, new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int which) {
	        		dialog.dismiss();
	        		
	        		getManager().notificationOptionChosen(which);
	        	}
        	});
        }
        if (negativeButton != null) {
        	builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int which) {
	        		dialog.dismiss();
	        		
	        		getManager().notificationOptionChosen(which);
	        	}
            });
        }	
        
        builder.show();
	}
}
