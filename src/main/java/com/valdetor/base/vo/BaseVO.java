/*
 * Lets an ad or an error carry one extra object alongside its own fields; it is null until set.
 */
package com.valdetor.base.vo;

/**
 * What a listener is handed: a loaded ad or an error, with optional extended data (an error's
 * Exception).
 */
public class BaseVO {
    private Object extendedData;

    public Object getExtendedData() {
        return extendedData;
    }

    public void setExtendedData(Object extendedData) {
        this.extendedData = extendedData;
    }
}
