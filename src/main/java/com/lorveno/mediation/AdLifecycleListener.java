/*
 * Callbacks for one DSP ad's lifecycle, one method for each stage; the error text and a success
 * flag are passed where they apply.
 */
package com.lorveno.mediation;

/**
 * The life of one DSP's ad as BaseAd tells it: requested, failed, finished (closed), shown,
 * clicked.
 */
public interface AdLifecycleListener {
    void onRequest();

    void onError(String error);

    void onFinish(boolean success);

    void onShow();

    void onClick();
}
