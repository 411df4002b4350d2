/*
 * Counts requests per rule in fixed time windows, storing each rule's state in the
 * DatabaseProvider store and keeping a copy in memory. isLimited checks each rule through
 * allowRequest and reports a limit as soon as one rule refuses. Subclasses supply buildKey and
 * must initialise rules and ruleState, because addRule does nothing while rules is null.
 */
package com.galvenex.status;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class RateLimiter {

    private StringBuilder builder = new StringBuilder();

    public Context context;

    abstract String buildKey(Rule rule);

    ArrayList<Rule> rules;

    /**
     * In-memory copy of each rule's "time,count" record, checked before the store so the database
     * is read at most once per rule.
     */
    HashMap<Rule, String> ruleState;

    /**
     * The record "time,count" holds the window start and the number of calls so far. For
     * Rule(60000, 3), the first call stores "t,1", and calls within 60 s raise it to "t,2" and
     * "t,3". The fourth call is refused, and the first call at or after t+60000 starts a new
     * window "now,1". Any exception, such as a malformed record, allows the request.
     */
    private boolean allowRequest(Rule rule) {
        try {
            DatabaseProvider.DataStore dataStore = DatabaseProvider.getInstance(context);
            String key = buildKey(rule);
            String limitRecord = ruleState.get(rule);
            if (limitRecord == null) {
                limitRecord = dataStore.getStatus(key);
            }
            long now = System.currentTimeMillis();
            builder.setLength(0);
            if (limitRecord == null) {
                builder.append(String.valueOf(now)).append(",").append("1");
                dataStore.saveStatus(key, builder.toString());
                ruleState.put(rule, builder.toString());
                return true;
            } else {
                long time = Long.valueOf(limitRecord.split(",")[0]);
                int count = Integer.valueOf(limitRecord.split(",")[1]);
                if ((now - time) < rule.intervalMillis && count >= rule.maxCount) {
                    return false;
                }
                if (System.currentTimeMillis() - time >= rule.intervalMillis) {
                    builder.append(String.valueOf(now)).append(",").append("1");
                    dataStore.saveStatus(key, builder.toString());
                    ruleState.put(rule, builder.toString());
                    return true;
                } else {
                    if (count >= rule.maxCount) {
                        return false;
                    } else {
                        builder.append(String.valueOf(time)).append(",").append(String.valueOf(count + 1));
                        dataStore.saveStatus(key, builder.toString());
                        ruleState.put(rule, builder.toString());
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // when error happened, ignore it
            return true;
        }
    }

    public boolean enabled = false;

    public boolean isLimited(Context context) {
        if (rules == null || rules.size() == 0) {
            return false;
        }
        // Rules are checked in order and the loop stops at the first refusal, so earlier rules
        // have already counted this call while later rules have not.
        for (Rule rule : rules) {
            if (!allowRequest(rule)) {
                return true;
            }
        }
        return false;
    }

    public final RateLimiter addRule(Rule rule) {
        if (rules == null) {
            return this;
        }
        rules.add(rule);
        return this;
    }

    public static final class Rule {

        long intervalMillis; // 一定时间
        int maxCount; // 一定时间内最大上报数量

        public Rule(long time, int count) {
            intervalMillis = time;
            maxCount = count;
        }
    }
}
