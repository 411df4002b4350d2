/*
 * Checks RateLimiter rules through a helper that keys each rule's state in the DatabaseProvider
 * store by its interval. Because the state lives in the store, a second limiter on the same rule
 * sees the first one's count.
 */
package com.galvenex.status;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

import testsupport.StatDevice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rate limiter: so many requests in an interval, counted in the store across processes. */
@RunWith(RobolectricTestRunner.class)
public class RateLimiterTest {

    @Before
    public void newProcess() throws Exception {
        new StatDevice();
    }

    @Test
    public void aRuleLimitsItsCountInItsIntervalAndTheStoreKeepsIt() {
        // A one-minute rule allows two requests, so the third is limited, and so is a new
        // limiter's first request.
        RateLimiter limiter = limiter(new RateLimiter.Rule(60000, 2));
        assertFalse(limiter.isLimited(null));
        assertFalse(limiter.isLimited(null));
        assertTrue(limiter.isLimited(null));
        assertTrue(limiter(new RateLimiter.Rule(60000, 2)).isLimited(null));
    }

    @Test
    public void anIntervalThatHasPassedStartsAgain() {
        // The state is stored as start time and count. A start 61 seconds back is past the
        // 60-second interval, so counting starts again even though the count is already 2.
        DatabaseProvider.getInstance(RuntimeEnvironment.getApplication())
                .saveStatus("limit_60000", (System.currentTimeMillis() - 61000) + ",2");
        RateLimiter limiter = limiter(new RateLimiter.Rule(60000, 2));
        assertFalse(limiter.isLimited(null));
        assertFalse(limiter.isLimited(null));
        assertTrue(limiter.isLimited(null));
    }

    /** A limiter whose rules each keep their count under their interval's key. */
    private static RateLimiter limiter(RateLimiter.Rule rule) {
        // buildKey is overridden to return limit_ plus the interval. The fields the limiter uses
        // are set here before addRule, which returns the limiter itself.
        RateLimiter limiter = new RateLimiter() {
            @Override
            String buildKey(Rule rule) {
                return "limit_" + rule.intervalMillis;
            }
        };
        limiter.context = RuntimeEnvironment.getApplication();
        limiter.rules = new ArrayList<>();
        limiter.ruleState = new HashMap<>();
        return limiter.addRule(rule);
    }
}
