package unnamed;

import com.millennialmedia.android.MMBroadcastReceiver;

import obretra.voice.view.AdView;

/** Ad event receiver for a banner; AdView keeps it alongside its MMAdView. */
public class AdBroadcastReceiver extends MMBroadcastReceiver {

    final AdView owner;

    public AdBroadcastReceiver(AdView owner) {
        this.owner = owner;
    }
}
