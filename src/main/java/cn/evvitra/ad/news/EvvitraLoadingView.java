/*
 * A plain ProgressBar built with the given attributes; the dialog passes none, so the platform's
 * default style applies.
 */
package cn.evvitra.ad.news;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The feed's loading indicator: the platform's indeterminate spinner. */
public class EvvitraLoadingView extends ProgressBar {
    public EvvitraLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
