package com.cytelor.marmalade;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the game engine's loader activity: a plain Activity that makes itself
 * m_Activity, with no engine behind it.
 */
public class LoaderActivity extends Activity
{
	public static LoaderActivity m_Activity;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_Activity = this;
	}
}
