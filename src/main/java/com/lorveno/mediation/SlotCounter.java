/*
 * All state lives in one private SharedPreferences file, keyed by slot id plus a suffix (_counter,
 * _session, _learn, _load), so slots never share a value. Writes use apply: they reach disk later
 * but are visible at once to later reads in the process. getStore takes its context from
 * ComponentHolder, which must be set before any counter call; the session methods take the context
 * from their caller instead.
 */
package com.lorveno.mediation;

import android.content.Context;
import android.content.SharedPreferences;

import mobi.melvono.base.ComponentHolder;

/**
 * Per-slot counters kept across starts: where a sequential slot's next load begins, the session
 * of a reward slot's load, and in learning mode which DSP a reward slot loads first (the learn
 * index) and which it loaded last.
 */
final class SlotCounter {
    private static final String FILE = "zyt_slot_counter";

    static SharedPreferences getStore() {
        return store(ComponentHolder.getContext());
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * A slot that was never committed starts at 0.
     */
    static int get(String slotId) {
        return getStore().getInt(slotId + "_counter", 0);
    }

    static void commit(String slotId, int counter) {
        getStore().edit().putInt(slotId + "_counter", counter).apply();
    }

    static int getInt(SharedPreferences store, String key, int defValue) {
        return store.getInt(key, defValue);
    }

    static void putString(Context context, String key, String value) {
        store(context).edit().putString(key, value).apply();
    }

    /** Null between a finished show and the next load. */
    static String getSession(Context context, String slotId) {
        return store(context).getString(slotId + "_session", null);
    }

    static void resetSession(Context context, String slotId) {
        store(context).edit().remove(slotId + "_session").apply();
    }

    static int getLearnIndex(String slotId) {
        return getStore().getInt(slotId + "_learn", 0);
    }

    /**
     * The load started at learnIndex: isReady and show look there ("_load"), and the next load
     * starts at the DSP after it, wrapping at count.
     */
    static void saveLearnIndex(String slotId, int learnIndex, int count) {
        // count must be above 0. With count 3 and learnIndex 2, _load becomes 2 and _learn wraps
        // to 0; a count of 0 throws ArithmeticException.
        getStore().edit().putInt(slotId + "_load", learnIndex).putInt(slotId + "_learn", (learnIndex + 1) % count).apply();
    }
}
