package unnamed;

import android.view.View;

import app.manager.dialogs.RateDialog;
import app.manager.market.Rate;

public class RateOkListener implements View.OnClickListener {

    final RateDialog dialog;

    public RateOkListener(RateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Remembers the choice, so the dialog is not offered again, and opens the market page.
        dialog.editor.putBoolean(Rate.KEY_RATED, true);
        dialog.editor.commit();
        RateDialog.getRate(dialog).openMarket();
        dialog.dismiss();
    }
}
