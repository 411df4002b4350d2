/*
 * Builds a dialog whose only content is an EvvitraLoadingView.
 */
package cn.evvitra.ad.news;

import android.app.Activity;
import android.app.Dialog;

/** A dialog that shows the loading indicator. */
public class EvvitraLoadingProgressDialog extends Dialog {
    private EvvitraLoadingProgressDialog(Activity activity) {
        super(activity);
    }

    /**
     * The constructor is private, so this is the only way to get the dialog, and each call makes a
     * new one.
     */
    public static EvvitraLoadingProgressDialog create(Activity activity) {
        EvvitraLoadingProgressDialog dialog = new EvvitraLoadingProgressDialog(activity);
        dialog.setContentView(new EvvitraLoadingView(activity, null));
        return dialog;
    }
}
