/*
 * A checkbox preference that uses its own layout resource and makes the widget frame visible on
 * every bind.
 */
package obretra.voice.view;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import obretra.voice.recorder.R;

public class TegraCheckBoxPreference extends CheckBoxPreference {

	public TegraCheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    setLayoutResource(R.layout.tegra_checkbox_preference);
	}
	public TegraCheckBoxPreference(Context context, AttributeSet attrs) {
	    this(context, attrs, 0);
	}

	@Override
	protected void onBindView(View view) {
	    super.onBindView(view);
	    // Assumes the layout has a LinearLayout with id widget_frame. Without one, findViewById
	    // returns null and the next line throws.
	    LinearLayout widgetFrame = (LinearLayout) view.findViewById(android.R.id.widget_frame);
	    widgetFrame.setVisibility(View.VISIBLE);
	}
	}
