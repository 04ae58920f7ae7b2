/*
 * Builds an advertising banner inside a ViewFlipper. Settings come from XML attributes in the
 * app's own namespace or from the setters, and only the banner network and its id decide what
 * InflateAds builds. When the application's giveItGas() returns true and the network is 0,
 * InflateAds sizes a Millennial Media banner to the screen width, adds it as a child, and attaches
 * an AdListener and an AdBroadcastReceiver. The XML constructor calls InflateAds itself. Code that
 * uses the one-argument constructor must call the setters and then InflateAds.
 */
package obretra.voice.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMBroadcastReceiver;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;

import obretra.voice.recorder.ObretraVoiceRecorderApplication;

import unnamed.AdBroadcastReceiver;

public class AdView extends ViewFlipper {
	private int bannerNetwork;
	private String bannerNetworkId;	
	private int adNetwork;
	private String adNetworkId;
	private boolean showNotifications;
	private String notificationsAPIKey;
	private String notificationsID;
	private MMAdView adView;
	private MMBroadcastReceiver broadcastReceiver;

	public void SetBannerNetwork(int v) {
		bannerNetwork = v;
	}	
	
	public void SetBannerNetworkID(String v) {
		bannerNetworkId = v;
	}	
	
	public void SetAdNetwork(int v) {
		adNetwork = v;
	}	
	
	public void SetAdNetworkID(String v) {
		adNetworkId = v;
	}	
	
	public void SetShowNotifications(boolean v) {
		showNotifications = v;
	}
	
	public void SetNotificationsAPIKey(String v) {
		notificationsAPIKey = v;
	}	
	
	public void SetNotificationsID(String v) {
		notificationsID = v;
	}	
	
	public AdView(Context context) {
		this(context, null);
	}
	
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);

		String NAMESPACE = "http://schemas.android.com/apk/res/" + context.getPackageName();

		if (attrs!=null) {
			// A missing attribute gives -1, which matches no case, so InflateAds builds nothing.
			bannerNetwork = attrs.getAttributeIntValue(NAMESPACE, "BannerNetwork", -1);
			bannerNetworkId = attrs.getAttributeValue(NAMESPACE, "BannerNetworkID");
			adNetwork = attrs.getAttributeIntValue(NAMESPACE, "AdNetwork", -1);
			adNetworkId = attrs.getAttributeValue(NAMESPACE, "AdNetworkID");
			showNotifications = attrs.getAttributeBooleanValue(NAMESPACE, "ShowNotifications", true);
			notificationsAPIKey = attrs.getAttributeValue(NAMESPACE, "NotificationsAPIKey");
			notificationsID = attrs.getAttributeValue(NAMESPACE, "NotificationsID");
			
			// The cast needs an Activity context, and any other Context throws ClassCastException
			// here.
			InflateAds((Activity) context);
		}
	}
	
	/**
	 * Compares against the whole display width, not this view's width. With density 1.5, 480 dp is
	 * 720 px, so a screen 720 px wide fits.
	 */
	protected boolean canFit(int size) {
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
    	return (getResources().getDisplayMetrics().widthPixels >= px);
	}
	
	private void initBroadcastReceiver() {    	
        MMSDK.setBroadcastEvents(true);
        broadcastReceiver = new AdBroadcastReceiver(this);
    }
	
	public void InflateAds(Activity activity) {
		if (((ObretraVoiceRecorderApplication)activity.getApplication()).giveItGas()) {
		   
			switch (bannerNetwork) {
				// Millennial Media banner
				case 0: {
					adView = new MMAdView(activity);
					// The configured id, else the app's own ad unit.
					adView.setApid(bannerNetworkId != null ? bannerNetworkId : "43859");
					adView.setId(MMSDK.getDefaultAdId());
					// Picks the largest size that fits: 728×90 at 728 dp or more, 480×60 at 480 dp
					// or more, and 320×50 otherwise.
					int width = 728;
					int height = 50;
					
					if (canFit(728)) {
						height = 90;
					} else if (canFit(480)) {
						width = 480;
						height = 60;
					} else {
						width = 320;
					}
					
					adView.setWidth(width);
					adView.setHeight(height);
	
			    	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			    	// Each call that passes the checks adds another banner, and earlier ones stay
			    	// as children.
			    	addView(adView, lp);
			    	
			    	MMRequest request = new MMRequest();
			    	adView.setMMRequest(request);
			    	AdListener listener = new AdListener(this);
			    	adView.setListener(listener);
	
			    	initBroadcastReceiver();
			    	break;
				}
			}
		}
	}
	
}
