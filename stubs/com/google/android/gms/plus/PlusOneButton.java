package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for Google's +1 button: a click opens the given URL for result from the activity that
 * holds the button.
 */
public class PlusOneButton extends Button
{
	public PlusOneButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void initialize(final String url, final int requestCode)
	{
		// Opens the URL directly, unlike the real +1 dialog.
		setOnClickListener(v -> ((Activity)getContext()).startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), requestCode));
	}
}
