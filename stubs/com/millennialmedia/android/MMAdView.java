// Local stand-in for the Millennial Media ad SDK: it serves no ads and opens no connection.
package com.millennialmedia.android;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Banner view. Once it is in a window it asks for an ad; the stand-in has none to give, so the
 * listener always hears requestFailed.
 */
public class MMAdView extends RelativeLayout implements MMAd {
	private String apid;
	private RequestListener listener;

	public MMAdView(Activity activity) {
		super(activity);
	}

	public void setApid(String apid) {
		this.apid = apid;
	}

	/** Size and request matter only to a real ad; the stand-in has none to lay out. */
	public void setWidth(int width) {
	}

	public void setHeight(int height) {
	}

	public void setMMRequest(MMRequest request) {
	}

	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (listener != null) {
			listener.requestFailed(this, new MMException("No ad available for " + apid));
		}
	}
}
