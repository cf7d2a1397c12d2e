/*
 * Stand-in for a third-party start-up call (com.unity.bc.w) whose work can't be had here: it
 * does nothing.
 */
package com.unity.bc;

import android.app.Activity;

public class w {

	public static void r(Activity activity) {
	}
}
