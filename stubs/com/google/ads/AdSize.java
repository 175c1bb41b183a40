// Stand-in for the old AdMob SDK, which is not to be had: it fetches no ads.
package com.google.ads;

/** A banner's size. */
public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
