package unnamed;

import android.view.View;

import app.manager.dialogs.RateDialog;

public class RateCancelListener implements View.OnClickListener {

    final RateDialog dialog;

    public RateCancelListener(RateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Nothing is stored, so the next Rate.show() asks again.
        dialog.dismiss();
    }
}
