// Stand-in for the old AdMob SDK, which is not to be had: it fetches no ads.
package com.google.ads;

/** An ad request. No ad is fetched here, so the test devices it names change nothing. */
public class AdRequest {
	public enum ErrorCode { NO_FILL }

	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	public void addTestDevice(String device) {
	}
}
