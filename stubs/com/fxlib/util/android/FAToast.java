/*
 * Small working replacement for the fxlib toast helper (com.fxlib.util.android.FAToast).
 */
package com.fxlib.util.android;

import android.content.Context;
import android.widget.Toast;

public class FAToast {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
