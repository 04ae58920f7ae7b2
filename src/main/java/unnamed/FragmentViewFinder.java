/*
 * Looks up a child view by id inside a support Fragment's root view, and throws instead of
 * returning null when the fragment has no view.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.view.View;

public class FragmentViewFinder implements ViewFinder {

    final Fragment fragment;

    public FragmentViewFinder(Fragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public View findView(int id) {
        if (fragment.getView() == null)
            throw new IllegalStateException("Fragment does not have a view");
        return fragment.getView().findViewById(id);
    }
}
