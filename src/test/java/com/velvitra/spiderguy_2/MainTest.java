/*
 * Robolectric tests that run the Main activity through its lifecycle and check the shared statics
 * it sets (BxActivity.singleton, LoaderActivity.m_Activity, BxLanguage.language), the reminder
 * alarm and the notification it posts, and the Google Play Games calls the game makes through
 * IGooglePlayServices. Sign-in is played by answering the activity-for-result that the stub
 * BaseGameActivity starts, and the stub GoogleApiClient keeps what was sent so the tests can
 * inspect it. Whether a fake Play services package is installed decides if sign-in can start at
 * all.
 */
package com.velvitra.spiderguy_2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.BxLanguage.BxLanguage;
import com.bxgoogle.IGooglePlayServices;
import com.cytelor.marmalade.LoaderActivity;
import com.cytelor.marmalade.bxcustom.BxActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class MainTest
{
	/**
	 * JUnit builds a new MainTest for each test, so these fields start fresh each time, but the
	 * statics checked below carry over between tests.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications = (NotificationManager)app.getSystemService(Context.NOTIFICATION_SERVICE);
	/**
	 * Both are set by start, or directly in the lifecycle tests.
	 */
	private Main main;
	private IGooglePlayServices game;

	@Test
	public void gameStartsFromTheLauncher()
	{
		// Posted before launch so that the empty count after setup shows that starting the game
		// clears notifications already shown.
		notifications.notify(1, new Notification());

		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();

		assertSame(main, BxActivity.singleton);
		assertSame(main, LoaderActivity.m_Activity);
		assertTrue(BxActivity.isAppRunning());
		assertTrue(main._mPlusOneMediumButton.isAttachedToWindow());
		assertEquals(View.INVISIBLE, main._mPlusOneMediumButton.getVisibility());
		// Only these three flags are compared, through the mask below, so other system UI flags
		// may also be set.
		int immersive = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		assertEquals(immersive, main.findViewById(android.R.id.content).getSystemUiVisibility() & immersive);
		assertEquals(0, shadowOf(notifications).size());

		// After destroy the running flag must be false again.
		controller.pause().stop().destroy();
		assertFalse(BxActivity.isAppRunning());
	}

	@Test
	@Config(qualifiers = "fr")
	public void languageIsRecordedOnCreateAndOnResume()
	{
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		assertEquals("fr", BxLanguage.language);

		// Changing the qualifiers alters the configuration, so after pause and resume the language
		// must be read again, here giving "de".
		RuntimeEnvironment.setQualifiers("de");
		controller.pause().resume();
		assertEquals("de", BxLanguage.language);
	}

	@Test
	public void leavingTheGamePostsAReminderADayLater() throws Exception
	{
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		// Read just before pausing; the one-minute tolerance below covers the time between this
		// read and the alarm being set.
		long paused = System.currentTimeMillis();
		// Two pauses still leave one alarm, because the same PendingIntent replaces the earlier
		// alarm.
		controller.pause().resume().pause();

		ShadowAlarmManager alarms = shadowOf((AlarmManager)app.getSystemService(Context.ALARM_SERVICE));
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(paused + AlarmManager.INTERVAL_DAY, alarm.getTriggerAtMs(), 60000);

		// Firing the alarm sends the broadcast; idling the main looper lets the receiver run and
		// post the notification.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(notifications).size());
		Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
		// The expected text is looked up through the same notification_text resource that the
		// receiver uses.
		assertEquals(app.getString(app.getResources().getIdentifier("notification_text", "string", app.getPackageName())), shadowOf(reminder).getContentText());
		// The reminder opens the package's launch activity, which is Main.
		assertEquals(Main.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

		// A fresh launch after the reminder was posted must clear it again.
		controller.stop().destroy();
		Robolectric.buildActivity(Main.class).setup();
		assertEquals(0, shadowOf(notifications).size());
	}

	// Google Play Games, called as the game calls its activity

	private void start(boolean playServices)
	{
		// The fake package makes the package lookup succeed; start(false) leaves it missing.
		if (playServices)
		{
			PackageInfo gms = new PackageInfo();
			gms.packageName = "com.google.android.gms";
			shadowOf(app.getPackageManager()).installPackage(gms);
		}
		main = Robolectric.buildActivity(Main.class).setup().get();
		// Reached through the static, just as the game reaches its activity.
		game = (IGooglePlayServices)LoaderActivity.m_Activity;
	}

	private Intent assertOpened(String action, int requestCode)
	{
		// Takes the next started activity-for-result off the queue; it gives null once the queue
		// is empty.
		IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(action, opened.intent.getAction());
		assertEquals(requestCode, opened.requestCode);
		return opened.intent;
	}

	private void answerSignIn(int resultCode)
	{
		// RESULT_OK makes the stub connect the client and call onSignInSucceeded, and any other
		// code calls onSignInFailed.
		shadowOf(main).receiveResult(assertOpened(BaseGameActivity.ACTION_SIGN_IN, BaseGameActivity.RC_SIGN_IN), resultCode, null);
	}

	// Signed out, the screen opens once sign-in succeeds, only once; signed in, at once.
	private Intent assertShows(Runnable call, String action, int requestCode)
	{
		start(true);
		call.run();
		answerSignIn(Activity.RESULT_OK);
		// The request made while signed out is opened once sign-in succeeds.
		Intent replayed = assertOpened(action, requestCode);
		// A second success callback must not open the saved request again, so it has to be cleared
		// once it is used.
		main.onSignInSucceeded();
		call.run();
		assertOpened(action, requestCode);
		// Only the two expected screens were opened.
		assertNull(shadowOf(main).getNextStartedActivityForResult());
		return replayed;
	}

	@Test
	public void signIn()
	{
		start(true);
		assertFalse(game.isGoogleServicesSignedIn());
		game.googleServicesSignIn();
		answerSignIn(Activity.RESULT_OK);
		assertTrue(game.isGoogleServicesSignedIn());
	}

	@Test
	public void showLeaderboard()
	{
		Intent replayed = assertShows(() -> game.googleServicesShowLeaderboard("lb"), Games.ACTION_LEADERBOARD, 22222);
		// The replayed Intent still carries the leaderboard id given before sign-in.
		assertEquals("lb", replayed.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
	}

	@Test
	public void showLeaderboards()
	{
		assertShows(() -> game.googleServicesShowLeaderboards(), Games.ACTION_ALL_LEADERBOARDS, 33333);
	}

	@Test
	public void showAchievements()
	{
		assertShows(() -> game.googleServicesShowAchievements(), Games.ACTION_ACHIEVEMENTS, 11111);
	}

	private void sendProgress()
	{
		game.googleServicesUnlockAchievement("first");
		game.googleServicesUnlockIncrementalAchievement("steps", 3);
		game.googleServicesSubmitScore("lb", 120);
	}

	@Test
	public void unlockAndScoreReachTheServiceOnlyWhenSignedIn()
	{
		start(true);
		GoogleApiClient client = main.getApiClient();
		sendProgress();
		// While signed out, nothing reaches the client.
		assertTrue(client.unlockedAchievements.isEmpty() && client.achievementSteps.isEmpty() && client.bestScores.isEmpty());
		game.googleServicesSignIn();
		answerSignIn(Activity.RESULT_OK);
		sendProgress();
		assertTrue(client.unlockedAchievements.contains("first"));
		// One increment of 3 steps gives 3, because the stub adds steps together.
		assertEquals(3, (int)client.achievementSteps.get("steps"));
		assertEquals(120, (long)client.bestScores.get("lb"));
	}

	@Test
	public void plusOneButtonShowsHidesAndOpensTheStorePage()
	{
		start(true);
		game.googleServicesShowPlusOne();
		assertEquals(View.VISIBLE, main._mPlusOneMediumButton.getVisibility());
		main._mPlusOneMediumButton.performClick();
		// The +1 click opens the app's store page with request code 0.
		assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(), assertOpened(Intent.ACTION_VIEW, 0).getDataString());
		game.googleServicesHidePlusOne();
		assertEquals(View.INVISIBLE, main._mPlusOneMediumButton.getVisibility());
	}

	@Test
	public void failedSignInDropsEveryRequest()
	{
		start(true);
		game.googleServicesShowLeaderboard("lb");
		game.googleServicesShowAchievements();
		// A cancelled sign-in drops both pending requests, so a later successful sign-in opens
		// nothing.
		answerSignIn(Activity.RESULT_CANCELED);
		assertFalse(game.isGoogleServicesSignedIn());
		answerSignIn(Activity.RESULT_OK);
		assertNull(shadowOf(main).getNextStartedActivityForResult());
	}

	@Test
	public void leaderboardRequestWinsOverAchievements()
	{
		start(true);
		game.googleServicesShowAchievements();
		game.googleServicesShowLeaderboards();
		answerSignIn(Activity.RESULT_OK);
		// With both requests pending, only the leaderboards screen opens, and the achievements
		// flag stays set.
		assertOpened(Games.ACTION_ALL_LEADERBOARDS, 33333);
		assertTrue(main._googlePlayAchievementsRequested);
	}

	@Test
	public void noSignInWithoutPlayServices()
	{
		start(false);
		game.googleServicesSignIn();
		game.googleServicesShowLeaderboard("lb");
		// Without Play services no sign-in screen is started, but the leaderboard request is still
		// saved.
		assertNull(shadowOf(main).getNextStartedActivityForResult());
		assertEquals("lb", main._googlePlayLeaderboardRequestedId);
	}
}
