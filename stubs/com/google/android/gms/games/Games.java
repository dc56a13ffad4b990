/*
 * This stub records scores and achievements on the client object it is given; the real Play Games
 * API sends them to its service.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Play Games: screens are Intents; scores and achievements are kept on the client.
 */
public final class Games
{
	public static final String ACTION_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
	public static final String ACTION_ALL_LEADERBOARDS = "com.google.android.gms.games.SHOW_ALL_LEADERBOARDS";
	public static final String ACTION_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
	public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

	public static final class Leaderboards
	{
		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId)
		{
			return new Intent(ACTION_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
		}

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client)
		{
			return new Intent(ACTION_ALL_LEADERBOARDS);
		}

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score)
		{
			client.bestScores.merge(leaderboardId, score, Math::max);
		}
	}

	public static final class Achievements
	{
		public static Intent getAchievementsIntent(GoogleApiClient client)
		{
			return new Intent(ACTION_ACHIEVEMENTS);
		}

		public static void unlock(GoogleApiClient client, String achievementId)
		{
			client.unlockedAchievements.add(achievementId);
		}

		public static void increment(GoogleApiClient client, String achievementId, int numSteps)
		{
			client.achievementSteps.merge(achievementId, numSteps, Integer::sum);
		}
	}
}
