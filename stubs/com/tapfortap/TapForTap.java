// Stand-in for the TapForTap ad SDK, which is not to be had: it shows no ads.
package com.tapfortap;

import android.content.Context;

/** The ad network's set-up; the stand-in has nothing to set up. */
public class TapForTap {
	public static boolean testMode = false;

	public static void initialize(Context context, String apiKey) {
	}
}
