package com.lorveno.mediation;

import android.content.Context;
import android.content.SharedPreferences;

import mobi.melvono.base.ComponentHolder;

/**
 * Per-slot counters kept across starts: where a sequential slot's next load begins.
 */
final class SlotCounter {

    static SharedPreferences getStore() {
        return ComponentHolder.getContext().getSharedPreferences("zyt_slot_counter", Context.MODE_PRIVATE);
    }

    static int get(String slotId) {
        return getStore().getInt(slotId + "_counter", 0);
    }

    static void commit(String slotId, int counter) {
        getStore().edit().putInt(slotId + "_counter", counter).apply();
    }
}
