/*
 * A checked exception that carries an optional AdErrorInfo, a cause, or neither; the info is held
 * privately.
 */
package com.synovan;

public class AdBaseException extends Exception {
    private AdErrorInfo errorInfo;

    public AdBaseException() {
    }

    public AdBaseException(AdErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    public AdBaseException(Throwable cause) {
        super(cause);
    }
}
