// Stand-in for the old AdMob SDK, which is not to be had: it fetches no ads.
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

/** An ad request, with the devices that are to get test ads. */
public class AdRequest {
	public enum ErrorCode { NO_FILL }

	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	private final Set<String> testDevices = new HashSet<String>();

	public void addTestDevice(String device) {
		testDevices.add(device);
	}
}
