// Local stand-in for the Millennial Media ad SDK: it serves no ads and opens no connection.
package com.millennialmedia.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receiver for ad event broadcasts; the stand-in sends none, so nothing is done here. */
public class MMBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
