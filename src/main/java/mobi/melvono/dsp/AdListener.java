/*
 * Callbacks for one DSP ad: loaded, clicked, closed, error, and shown with its view.
 */
package mobi.melvono.dsp;

import android.view.View;

public interface AdListener {
    void onAdLoaded();

    void onAdClicked();

    void onClose();

    void onError(String msg);

    void onShow(View view);
}
