/*
 * Ad error type that passes each constructor argument straight to AdBaseException.
 */
package com.synovan;

public class AdException extends AdBaseException {
  public AdException() {
    super();
  }

  public AdException(AdErrorInfo errorInfo) {
    super(errorInfo);
  }

  public AdException(Throwable paramThrowable) {
    super(paramThrowable);
  }
}
