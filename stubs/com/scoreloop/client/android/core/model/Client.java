// Stand-in for Scoreloop's client, which is not to be had: plain and local, no network.
package com.scoreloop.client.android.core.model;

import android.content.Context;

/**
 * Scoreloop's client set-up. The local stand-in needs no secret and no set-up: its session works
 * whether or not init ran.
 */
public class Client {
	public static void init(Context context, String secret, Object observer) {
	}
}
