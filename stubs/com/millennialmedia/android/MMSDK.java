// Local stand-in for the Millennial Media ad SDK: it serves no ads and opens no connection.
package com.millennialmedia.android;

import android.view.View;

public class MMSDK {
	/** A fresh view id for an ad view. */
	public static int getDefaultAdId() {
		return View.generateViewId();
	}

	/** Whether ad events go out as broadcasts; the stand-in has no events to send. */
	public static void setBroadcastEvents(boolean enable) {
	}
}
