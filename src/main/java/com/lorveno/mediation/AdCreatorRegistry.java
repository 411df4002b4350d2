package com.lorveno.mediation;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import mobi.melvono.base.DspType;

/**
 * 按DspType注册并创建广告提供者
 *
 * @param <T> 广告提供者类型
 */
public class AdCreatorRegistry<T> {
    /**
     * Keyed by DspType.toString(), so createAd has to be given that same string.
     */
    private final Map<String, Creator<T>> creators = new HashMap<String, Creator<T>>();

    /**
     * @param type    DspType
     * @param creator 注册的DspType对应的创建器
     */
    protected final void registerCreator(DspType type, Creator<T> creator) {
        creators.put(type.toString(), creator);
    }

    /**
     * @param context    Context
     * @param dspName    所要创建的DspType的值
     * @param dspConfig 广告配置信息
     * @return dspName对应的DspType所关联的广告提供者
     */
    protected final T createAd(Context context, String dspName, AdConfig.DspConfig dspConfig) {
        // An unregistered dspName returns null instead of throwing, so callers must check the
        // result.
        Creator<T> creator = creators.get(dspName);
        T t = null;
        if (creator != null) {
            t = creator.create(context, dspConfig);
        }
        return t;
    }

    public interface Creator<T> {
        T create(Context context, AdConfig.DspConfig dconfig);
    }
}
