package com.google.android.gms.common.api;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Google's API client: its connection, and what the player sent through it.
 */
public class GoogleApiClient
{
	public final int clients;
	public final Map<String, Long> bestScores = new HashMap<>();
	public final Set<String> unlockedAchievements = new HashSet<>();
	public final Map<String, Integer> achievementSteps = new HashMap<>();
	private boolean mConnected = false;

	public GoogleApiClient(int clients)
	{
		this.clients = clients;
	}

	public void connect()
	{
		// Connects at once, unlike the real asynchronous client.
		mConnected = true;
	}

	public boolean isConnected()
	{
		return mConnected;
	}
}
