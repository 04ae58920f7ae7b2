/*
 * A list preference row built by the stock ListPreference view and then restyled: the title and
 * summary text are set to white, and the row gets the dark spinner drawable as its background.
 */
package obretra.voice.view;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import obretra.voice.recorder.R;

public class TegraListPreference extends ListPreference {

    public TegraListPreference(Context context) {
        super(context);
    }

    public TegraListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);

		// The title and summary views may be absent from the inflated row, so each is recolored
		// only when it is found.
		TextView title = (TextView) view.findViewById(android.R.id.title);
		if (title != null)
			title.setTextColor(getContext().getResources().getColor(
					android.R.color.white));
		TextView summary = (TextView) view.findViewById(android.R.id.summary);
		if (summary != null)
			summary.setTextColor(getContext().getResources().getColor(
					android.R.color.white));

        view.setBackgroundResource(R.drawable.spinner_default_holo_dark);

        return view;
    }
}
