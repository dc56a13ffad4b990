package com.BxLanguage;

import com.cytelor.marmalade.LoaderActivity;

/**
 * Records the device's current language, where the game reads it.
 */
public class BxLanguage
{
	public static String language = "";

	public static void Initialize()
	{
		// Needs m_Activity set first; keeps only the language code, such as "fr".
		language = LoaderActivity.m_Activity.getResources().getConfiguration().locale.getLanguage();
	}
}
