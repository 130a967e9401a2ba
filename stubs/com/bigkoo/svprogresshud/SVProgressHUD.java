// Stand-in for SVProgressHUD (com.bigkoo.svprogresshud): a modal progress dialog with a status text.
package com.bigkoo.svprogresshud;

import android.app.ProgressDialog;
import android.content.Context;

public class SVProgressHUD {

    public enum SVProgressHUDMaskType {
        None, Clear, Black, Gradient, ClearCancel, BlackCancel, GradientCancel
    }

    private final Context context;
    private ProgressDialog dialog;

    public SVProgressHUD(Context context) {
        this.context = context;
    }

    public void showWithStatus(String string) {
        showWithStatus(string, SVProgressHUDMaskType.Black);
    }

    /** The *Cancel mask types let a tap outside (or back) dismiss it. */
    public void showWithStatus(String string, SVProgressHUDMaskType maskType) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(string);
        // Only the Cancel variants change anything here; None, Clear, Black and Gradient all give
        // the same plain dialog, where the library draws a different mask for each.
        boolean cancelable = maskType == SVProgressHUDMaskType.ClearCancel
                || maskType == SVProgressHUDMaskType.BlackCancel
                || maskType == SVProgressHUDMaskType.GradientCancel;
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
