// Stand-in for the TapForTap ad SDK, which is not to be had: it shows no ads.
package com.tapfortap;

/** The ad network's banner; only its listener type is used. */
public class AdView {
	public interface AdViewListener {
	}
}
