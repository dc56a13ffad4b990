/*
 * Records whether the Google Play services package is installed when checkAvaiability runs, and
 * canUseServices reports that stored answer, which stays false until a check finds the package.
 */
package com.bx.googleplayservices;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Tells whether Google Play services are on the device.
 */
public class Utils
{
	private static boolean _servicesAvailable = false;

	public static void checkAvaiability(Activity activity)
	{
		try
		{
			activity.getPackageManager().getPackageInfo("com.google.android.gms", 0);
			_servicesAvailable = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			_servicesAvailable = false;
		}
	}

	public static boolean canUseServices()
	{
		return _servicesAvailable;
	}
}
