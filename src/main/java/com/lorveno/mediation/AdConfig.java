/*
 * Mirrors the mediation JSON config, which Gson fills through the private fields. Every lookup
 * copes with a missing section and gives null, 0 or an empty list. Slots are found by a linear
 * scan on adUnitId, and each slot lists its DSPs in the order they are tried.
 */
package com.lorveno.mediation;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The mediation config (assets/zyt_mediation_config.json, read by ConfigManager): the slots, each
 * with the DSPs tried for it in order, and the reward settings: learning mode and, per DSP name,
 * how long a loaded ad stays valid.
 */
public class AdConfig {
    /**
     * Gson fills these fields by their names, so renaming one changes the JSON key it reads.
     */
    private boolean sequential;
    private Map<String, Double> bidfloors;
    private List<SlotConfig> slots;
    private boolean learning;
    private Map<String, CacheConfig> cache;

    /** Null when no slot has that id. */
    public SlotConfig getSlot(String slotId) {
        // A missing slots list and an unknown id both give null; when two slots share an id, the
        // first one in the list wins.
        if (slots != null) {
            for (SlotConfig slot : slots) {
                if (slot.adUnitId.equals(slotId)) {
                    return slot;
                }
            }
        }
        return null;
    }

    /** Sequential slots start each load at the DSP after the one the last load started at. */
    public boolean isSequential() {
        return sequential;
    }

    /** The floor price of a DSP ad unit, 0 when none is set. */
    public double getBidfloor(String adUnit) {
        Double bidfloor = bidfloors == null ? null : bidfloors.get(adUnit);
        // A missing map or a missing unit gives 0, so {"u1":0.5} gives 0.5 for "u1" and 0 for
        // "u2".
        return bidfloor == null ? 0 : bidfloor;
    }

    public boolean isLearning() {
        return learning;
    }

    /** Null when the DSP has no cache setting. */
    public CacheConfig getCacheConfig(String dspName) {
        return cache == null ? null : cache.get(dspName);
    }

    public static class SlotConfig {
        private String adUnitId;
        private boolean enable;
        private String config;
        private List<DspConfig> dsps;

        public String getAdUnitId() {
            return adUnitId;
        }

        public boolean isEnabled() {
            return enable;
        }

        public String getConfig() {
            return config;
        }

        public List<DspConfig> getDspConfigs() {
            // An absent dsps list reads as an immutable empty list, so callers can loop over it
            // without a null check.
            return dsps == null ? Collections.<DspConfig>emptyList() : dsps;
        }
    }

    /**
     * One DSP of a slot: its name (a DspType's toString), its own ad unit, the load timeout in
     * milliseconds and its key.
     */
    public static class DspConfig {
        private String dspName;
        private String adUnit;
        private int timeout;
        private String key;

        public String getDspName() {
            return dspName;
        }

        public String getAdUnit() {
            return adUnit;
        }

        public int getTimeout() {
            return timeout;
        }

        public String getKey() {
            return key;
        }
    }

    public static class CacheConfig {
        private long cacheTime;

        /**
         * Reads 0 when the JSON leaves cacheTime out.
         */
        public long getCacheTime() {
            return cacheTime;
        }
    }
}
