/*
 * Receives the ad request and overlay callbacks for one banner and does nothing in any of them. It
 * keeps the AdView that created it, which no callback reads.
 */
package obretra.voice.view;

import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.RequestListener;

public class AdListener implements RequestListener {
	final AdView owner;
	
	public AdListener(AdView owner) {
		this.owner = owner;
	}
	
	@Override
	public void MMAdOverlayClosed(MMAd ad) {
		
	}

	@Override
	public void MMAdOverlayLaunched(MMAd ad) {
		
	}

	@Override
	public void MMAdRequestIsCaching(MMAd ad) {
		
	}

	@Override
	public void onSingleTap(MMAd ad) {
		
	}

	@Override
	public void requestCompleted(MMAd ad) {
		
	}

	@Override
	public void requestFailed(MMAd ad, MMException exception) {
		
	}
}
