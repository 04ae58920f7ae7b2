// Local stand-in for the Millennial Media ad SDK: it serves no ads and opens no connection.
package com.millennialmedia.android;

/** Targeting data for an ad request; the stand-in sends none. */
public class MMRequest {
	public MMRequest() {
	}
}
