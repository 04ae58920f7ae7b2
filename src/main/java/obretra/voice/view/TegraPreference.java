/*
 * A plain preference that inflates its row from R.layout.widget_layout and, on every bind, makes
 * the android.R.id.widget_frame container visible.
 */
package obretra.voice.view;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import obretra.voice.recorder.R;

public class TegraPreference extends Preference {

    public TegraPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TegraPreference(Context context, AttributeSet attrs, int defStyleAttr) {
    	super(context, attrs, defStyleAttr);
    	setLayoutResource(R.layout.widget_layout);
    }

    @Override
    protected void onBindView(View view) {
    	super.onBindView(view);
    	// The layout must hold a widget_frame that is a LinearLayout. Otherwise the cast or the
    	// setVisibility call fails on each bind.
    	LinearLayout widgetFrame = (LinearLayout) view.findViewById(android.R.id.widget_frame);
    	widgetFrame.setVisibility(View.VISIBLE);
    }
}
