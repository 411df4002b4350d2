/*
 * Callback an ad screen invokes when the back key is pressed, just before the screen closes
 * itself.
 */
package mobi.melvono.dsp;

/**
 * Told when the user presses back on an ad's screen.
 */
public interface OnBackListener {
    void onBack();
}
