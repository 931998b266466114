/*
 * Wraps one Dialog made from the given activity. show and dismiss act on that same dialog and may
 * alternate, as the launcher test does to restart the dots.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import easy.smarttools.education.SystemAnalysis.systemanalysisanddesign.R;

/**
 * A dialog that can't be cancelled, showing the moving dots while an ad loads.
 */
public class LoadingDialog {

    private final Dialog dialog;

    public LoadingDialog(Activity activity) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCancelable(false);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
