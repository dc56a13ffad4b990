/*
 * This stub signs in only through a plain activity-for-result whose RESULT_OK connects the client,
 * and nothing connects on start, unlike the real helper.
 */
package com.google.example.games.basegameutils;

import android.content.Intent;
import android.os.Bundle;

import com.cytelor.marmalade.LoaderActivity;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google's Play Games sign-in helper: sign-in is started for result, and RESULT_OK
 * connects the client.
 */
public abstract class BaseGameActivity extends LoaderActivity
{
	public static final String ACTION_SIGN_IN = "com.google.android.gms.games.SIGN_IN";
	public static final int RC_SIGN_IN = 9001;

	private int mRequestedClients = 1;
	private GoogleApiClient mClient;

	protected void setRequestedClients(int requestedClients)
	{
		mRequestedClients = requestedClients;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mClient = new GoogleApiClient(mRequestedClients);
	}

	public GoogleApiClient getApiClient()
	{
		return mClient;
	}

	public boolean isSignedIn()
	{
		return mClient.isConnected();
	}

	public void beginUserInitiatedSignIn()
	{
		startActivityForResult(new Intent(ACTION_SIGN_IN), RC_SIGN_IN);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != RC_SIGN_IN)
			return;
		if (resultCode == RESULT_OK)
		{
			mClient.connect();
			onSignInSucceeded();
		}
		else
			onSignInFailed();
	}

	public abstract void onSignInSucceeded();

	public abstract void onSignInFailed();
}
