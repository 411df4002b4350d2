package com.lorveno.mediation;

import java.util.Map;

/**
 * The mediation config with the reward settings: learning mode and, per DSP name, how long a
 * loaded ad stays valid.
 */
public class AdConfig2 extends AdConfig {
    private boolean learning;
    private Map<String, CacheConfig> cache;

    public SlotConfig getSlotConfig(String slotId) {
        return getSlot(slotId);
    }

    public boolean isLearning() {
        return learning;
    }

    /** Null when the DSP has no cache setting. */
    public CacheConfig getCacheConfig(String dspName) {
        return cache == null ? null : cache.get(dspName);
    }

    public static class CacheConfig {
        private long cacheTime;

        public long getCacheTime() {
            return cacheTime;
        }
    }
}
