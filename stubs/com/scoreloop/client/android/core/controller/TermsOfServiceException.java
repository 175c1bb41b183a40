// Stand-in for Scoreloop's terms exception, which is not to be had: plain and local, no network.
package com.scoreloop.client.android.core.controller;

/** A request refused because the user has not accepted the terms of service. */
public class TermsOfServiceException extends Exception {
	private static final long serialVersionUID = 1L;
}
