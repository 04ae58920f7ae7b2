/*
 * A preference category header that keeps the stock header view but gives it the section_bkgrd
 * background color and white text.
 */
package obretra.voice.view;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import obretra.voice.recorder.R;

public class TegraPreferenceCategory extends PreferenceCategory {

    public TegraPreferenceCategory(Context context) {
        super(context);
}

    public TegraPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TegraPreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
}

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The cast requires the parent to return a bare TextView as the header. Any other view
        // type would throw ClassCastException here.
        TextView view = (TextView) super.onCreateView(parent);
        view.setBackgroundColor(getContext().getResources()
                .getColor(R.color.section_bkgrd));
        view.setTextColor(getContext().getResources().getColor(
                android.R.color.white));
        return view;
    }
}
