/*
 * Runs the game's main activity and connects it to Google Play Games leaderboards, achievements
 * and a +1 button. The lifecycle hooks set up language support, hide the system bars, and build
 * the +1 overlay. Leaderboard and achievement screens open at once when the player is signed in.
 * Otherwise the request is stored in the pending flags and a sign-in is started. onSignInSucceeded
 * then opens the stored screen, and onSignInFailed discards it. The static singleton and running
 * flag let other code reach this activity and check whether it is alive.
 */
package com.cytelor.marmalade.bxcustom;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.BxLanguage.BxLanguage;
import com.boxit.gameNotifications.GameNotificationsManager;
import com.bx.googleplayservices.Utils;
import com.bxgoogle.IGooglePlayServices;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.PlusOneButton;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.cytelor.marmalade.LoaderActivity;

public class BxActivity extends BaseGameActivity implements IGooglePlayServices
{
	/**
	 * Request code handed to the +1 button each time it is initialized.
	 */
	private static final int PLUS_ONE_REQUEST_CODE = 0;

    /**
     * Assigned in onCreate before super.onCreate, so it is already set while the base activity
     * initializes.
     */
    public static BxActivity singleton = null;
    /**
     * True from onCreate until onDestroy, and read through isAppRunning.
     */
    private static boolean _isAppRunning = false;

    private static final String URL = "https://play.google.com/store/apps/details?id=com.velvitra.spiderguy_2";
    public PlusOneButton _mPlusOneMediumButton;

    public boolean _googlePlayConnected = false;

	/**
	 * These pending-request fields are filled while signed out. onSignInSucceeded consumes them
	 * and onSignInFailed clears them.
	 */
	public boolean _googlePlayLeaderboardRequested = false;
	/**
	 * An empty id means all leaderboards rather than a single one.
	 */
	public String  _googlePlayLeaderboardRequestedId = "";
	public boolean _googlePlayAchievementsRequested = false;
	public GoogleApiClient _client = null;
	
	/**
	 * Starts false, so SetGooglePlusOne hides the button until googleServicesShowPlusOne is
	 * called.
	 */
	public boolean _googlePlayPlusOneVisible = false;
	
	// Called when the activity is first created.
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Check whether Google Play services are available
		Utils.checkAvaiability(this);

        // If we can use Google Play services, initialize all requested clients
        if (Utils.canUseServices()) {
            // This is set only when the availability check above allows services, and before
            // super.onCreate, so the base activity sees it when it sets up its clients.
            setRequestedClients(7);
        }

		singleton = this;
		super.onCreate(savedInstanceState);
		
		// Initialize BxLanguage
		BxLanguage.Initialize();

        _isAppRunning = true;
	
		SetGooglePlusOne();

        // Clears every notification this app has posted whenever the activity is created.
        NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		_isAppRunning = false;
	}

    @Override
    protected void onPause()
    {
        super.onPause();

        // Runs on every pause, each time the activity leaves the foreground.
        GameNotificationsManager.InitGameNotificationsService();
    }
	
	@Override
	protected void onResume()
	{
		Log.v("BXADS", "BxActivity - onResume()");
		super.onResume();

        BxLanguage.Initialize();

        // The immersive-sticky flag exists only from API 19, so older devices keep their bars.
        if (Build.VERSION.SDK_INT >= 19)
        {
            View decorView = findViewById(android.R.id.content);
            // Hide the nav bar and status bar; they show again only briefly when swiped in
            decorView.setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
		
		// Re-initializes the +1 button with the same URL and request code, if the button has been
		// built.
		UpdateGooglePlusOne();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
        super.onActivityResult(requestCode, resultCode, intent);
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }


    public static boolean isAppRunning()
    {
        return _isAppRunning;
    }

	// **************** GOOGLE SERVICES *******************
	
	@Override
	public void onSignInFailed()
	{
		// Pending requests are dropped so that a later successful sign-in does not open a stale
		// screen.
		_googlePlayConnected = false;
		_googlePlayLeaderboardRequested = false;
		_googlePlayLeaderboardRequestedId = "";
		_googlePlayAchievementsRequested = false;
	}

	@Override
	public void onSignInSucceeded()
	{
		_googlePlayConnected = true;
		
		// A pending leaderboard takes precedence. If achievements were also pending, their flag
		// stays set and is acted on at the next successful sign-in.
		if (_googlePlayLeaderboardRequested)
		{
			// A non-empty id opens that single board (code 22222), and an empty id opens the full
			// list (code 33333).
			if (!"".equals(_googlePlayLeaderboardRequestedId))
				startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), _googlePlayLeaderboardRequestedId), 22222);
			else
				startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), 33333);

            // Cleared after launching so the screen is not reopened on a later sign-in.
            _googlePlayLeaderboardRequested = false;
            _googlePlayLeaderboardRequestedId = "";
		}
		else if (_googlePlayAchievementsRequested)
		{
			startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), 11111);
			
			_googlePlayAchievementsRequested = false;
		}
	}
	
	void SetGooglePlusOne()
	{
		
		// The overlay is built on LoaderActivity.m_Activity, not on this instance, and is added on
		// top of its content, aligned top-left.
		RelativeLayout rl = new RelativeLayout(LoaderActivity.m_Activity);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		LayoutInflater inflater = (LayoutInflater)LoaderActivity.m_Activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is looked up by name at runtime, so it must exist in the app package as
		// "fragment_main".
		View layout = inflater.inflate(LoaderActivity.m_Activity.getResources().getIdentifier("fragment_main", "layout", LoaderActivity.m_Activity.getPackageName()), null); 
		
		rl.addView(layout,lp);
		LoaderActivity.m_Activity.addContentView(rl, lp);

	    // Find the plus one button
	     int plus_resource = LoaderActivity.m_Activity.getResources().getIdentifier("plus_one_medium_button", "id", LoaderActivity.m_Activity.getPackageName());
	    
	     // Find the Google+ share button, and set the URL.
	     _mPlusOneMediumButton = (PlusOneButton) LoaderActivity.m_Activity.findViewById(plus_resource);
	     _mPlusOneMediumButton.initialize(URL, PLUS_ONE_REQUEST_CODE);

	     if (!_googlePlayPlusOneVisible)
	    	 _mPlusOneMediumButton.setVisibility(View.INVISIBLE);
	}
	
	void UpdateGooglePlusOne()
	{
		// Null until SetGooglePlusOne has run.
		if (_mPlusOneMediumButton != null)
		
		     _mPlusOneMediumButton.initialize(URL, PLUS_ONE_REQUEST_CODE);
	}
	
	@Override
	public void googleServicesShowLeaderboard(final String sLeaderboard)
	{
		if (isGoogleServicesSignedIn())
		{
			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), sLeaderboard), 22222);
		}
		else
		{
			// When signed out, the board id is remembered so that onSignInSucceeded can open it
			// after sign-in.
			_googlePlayLeaderboardRequested = true;
			_googlePlayLeaderboardRequestedId = sLeaderboard;
			
			// If services are unavailable, the request stays recorded but no sign-in is begun.
			if (Utils.canUseServices())
				beginUserInitiatedSignIn();
		}
	}

	@Override
	public void googleServicesShowLeaderboards()
	{
		if (isGoogleServicesSignedIn())
		{
			startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), 33333);
		}
		else
		{
			_googlePlayLeaderboardRequested = true;
			// The empty id tells onSignInSucceeded to open all leaderboards.
			_googlePlayLeaderboardRequestedId = "";

			if (Utils.canUseServices())
				beginUserInitiatedSignIn();
		}
	}

	@Override
	public void googleServicesShowAchievements()
	{
		if (isGoogleServicesSignedIn())
		{
			startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), 11111);
		}
		else
		{
			_googlePlayAchievementsRequested = true;

			if (Utils.canUseServices())
				beginUserInitiatedSignIn();
		}
	}

	@Override
	public void googleServicesUnlockAchievement(final String sAchievement)
	{
		// Unlocks made while signed out are not queued; they are dropped.
		if (isGoogleServicesSignedIn())
		{
			Games.Achievements.unlock(getApiClient(), sAchievement);
		}
	}

	@Override
	public void googleServicesUnlockIncrementalAchievement(final String sAchievement, int unlockSteps)
	{
		if (isGoogleServicesSignedIn())
		{
			// Adds unlockSteps to the achievement's progress; nothing happens when signed out.
			Games.Achievements.increment(getApiClient(), sAchievement, unlockSteps);
		}
	}

	@Override
	public void googleServicesShowPlusOne()
	{
		UpdateGooglePlusOne();
		// The flag is kept so that a rebuilt button in SetGooglePlusOne respects the current
		// visibility.
		_googlePlayPlusOneVisible = true;
		_mPlusOneMediumButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void googleServicesHidePlusOne()
	{
		UpdateGooglePlusOne();
		_googlePlayPlusOneVisible = false;
		_mPlusOneMediumButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean isGoogleServicesSignedIn()
	{
		// Sign-in state comes from the base game activity.
		return isSignedIn();
	}

	@Override
	public void googleServicesSignIn() 
	{
		if (Utils.canUseServices())
			beginUserInitiatedSignIn();
	}

	@Override
	public void googleServicesSubmitScore(String leaderboardId, long score) 
	{
		if (isGoogleServicesSignedIn())
		{
			// Like unlocks, scores are dropped when the player is not signed in.
			Games.Leaderboards.submitScore(getApiClient(), leaderboardId, score);
		}
	}
	

}
