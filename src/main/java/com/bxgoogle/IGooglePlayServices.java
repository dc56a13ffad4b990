package com.bxgoogle;

/**
 * What the game calls on its activity for Google Play Games and the +1 button.
 */
public interface IGooglePlayServices
{
	void googleServicesShowLeaderboard(String sLeaderboard);
	void googleServicesShowLeaderboards();
	void googleServicesShowAchievements();
	void googleServicesUnlockAchievement(String sAchievement);
	void googleServicesUnlockIncrementalAchievement(String sAchievement, int unlockSteps);
	/**
	 * These only toggle the +1 button between VISIBLE and INVISIBLE; the button stays in the
	 * layout.
	 */
	void googleServicesShowPlusOne();
	void googleServicesHidePlusOne();
	boolean isGoogleServicesSignedIn();
	void googleServicesSignIn();
	void googleServicesSubmitScore(String leaderboardId, long score);
}
