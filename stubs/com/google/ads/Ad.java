// Stand-in for the old AdMob SDK, which is not to be had: it fetches no ads.
package com.google.ads;

/** Something that shows an ad. */
public interface Ad {
}
