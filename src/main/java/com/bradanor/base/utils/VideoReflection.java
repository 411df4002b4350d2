/*
 * Calls two static methods of VideoAdManager by name through reflection, lifting their private
 * access, so the base layer can pass it responses and read its cached creatives.
 */
package com.bradanor.base.utils;

import com.bradanor.base.core.RequestHolder;

import java.lang.reflect.Method;

/**
 * The base layer's way to the video module's VideoAdManager, whose response handling and creative
 * cache hooks are private: each call finds the method by name and invokes it.
 */
public class VideoReflection {
    private static final String MANAGER = "com.bradanor.video.core.VideoAdManager";

    public interface CidsListener {
        /**
         * The cached creatives as "cid,impid,cid,impid...", or "" when there are none.
         */
        void existCidsStr(String cids);
    }

    public static void handleResponse(RequestHolder holder, String responseData) {
        invoke("handleResponse", new Class<?>[]{RequestHolder.class, String.class}, holder, responseData);
    }

    /**
     * VideoAdManager decides whether the listener is called before this returns; SuibVideo reads
     * the result right after the call.
     */
    public static void getCreativeCids(CidsListener listener) {
        invoke("getCreativeCids", new Class<?>[]{CidsListener.class}, listener);
    }

    /**
     * The receiver is null, so the target must be static; a missing class or method, or any
     * exception the target throws, comes out as IllegalStateException with the cause attached.
     */
    private static void invoke(String name, Class<?>[] types, Object... args) {
        try {
            Method method = Class.forName(MANAGER).getDeclaredMethod(name, types);
            method.setAccessible(true);
            method.invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("VideoAdManager." + name + " failed", e);
        }
    }
}
