/*
 * A mutable bean holding the server's ret code; an instance that was never set reads 0.
 */
package com.tencent.tmsecure.dksdk.Bean;

/** The report server's answer: ret 0 when the report was taken. */
public class ReporGdtInfo {
    private int ret;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
