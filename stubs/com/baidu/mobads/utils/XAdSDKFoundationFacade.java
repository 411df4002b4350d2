package com.baidu.mobads.utils;

/** Stand-in for Baidu's ad SDK: its common settings, where the splash takes its app id. */
public class XAdSDKFoundationFacade {
    private static final XAdSDKFoundationFacade instance = new XAdSDKFoundationFacade();
    private final CommonUtils commonUtils = new CommonUtils();

    public static XAdSDKFoundationFacade getInstance() {
        return instance;
    }

    public CommonUtils getCommonUtils() {
        return commonUtils;
    }

    public static class CommonUtils {
        public String appId;

        public void setAppId(String appId) {
            this.appId = appId;
        }
    }
}
