// Stand-in for the old AdMob SDK, which is not to be had: it fetches no ads.
package com.google.ads;

/** Told what becomes of an ad request. */
public interface AdListener {
	void onReceiveAd(Ad ad);
	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);
	void onPresentScreen(Ad ad);
	void onDismissScreen(Ad ad);
	void onLeaveApplication(Ad ad);
}
