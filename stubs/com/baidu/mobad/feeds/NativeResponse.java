package com.baidu.mobad.feeds;

/** Stand-in for Baidu's ad SDK: a native ad; the adapter only keeps and drops it. */
public interface NativeResponse {
}
