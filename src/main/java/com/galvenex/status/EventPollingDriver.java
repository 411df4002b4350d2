/*
 * Arms the polling alarm for the event action, backing off its interval, and keeps the back-off
 * state in the status table under poll_time_db_key as "interval,attempts" in seconds. start arms
 * the alarm with a 40-second cap and also asks for an immediate sync; each later alarm for this
 * action re-arms it with a cap of 1800 seconds, or 180 in debug mode. PollState is loaded once and
 * cached on the driver, and each newly computed step is saved back so the back-off carries over
 * when the state is loaded again.
 */
package com.galvenex.status;

import android.content.Context;

import mobid.anasutil.anay.lited.StatService;

public final class EventPollingDriver extends PollingDriver {
    /**
     * interval is the current delay in seconds and attempts counts how many times that delay has
     * been used.
     */
    public static final class PollState {
        int interval;
        int attempts;

        public PollState() {
        }

        /**
         * Anything other than exactly two comma-separated numbers leaves both fields at 0, which
         * restarts the back-off at 10 seconds.
         */
        private PollState(final Context context) {
            final String saved = DatabaseProvider.getInstance(context).getStatus("poll_time_db_key");
            if (saved != null && saved.length() > 0) {
                final String[] splits = saved.split(",");
                if (splits.length == 2) {
                    attempts = parseSeconds(splits[1]);
                    interval = parseSeconds(splits[0]);
                }
            }
        }

        private int parseSeconds(final String second) {
            try {
                return Integer.parseInt(second);
            } catch (final NumberFormatException ex) {
                return 0;
            }
        }

        public static PollState load(final Context context) {
            return new PollState(context);
        }

        public final void save(final Context context) {
            // Written in the same interval-then-attempts order the loading constructor reads back.
            final String value = String.format("%d,%d", interval, attempts);
            DatabaseProvider.getInstance(context).saveStatus("poll_time_db_key", value);
        }
    }

    private Context context;
    private Class<?> receiverClass;
    private PollState cachedState;

    /**
     * Each delay is used this many times before doubling: 10 seconds six times, 20 seconds three
     * times, any other value once.
     */
    private int getRetryLimit(final int interval) {
        if (interval == 10) {
            return 6;
        } else if (interval == 20) {
            return 3;
        }
        return 1;
    }

    private PollState getPollState(final Context context) {
        if (cachedState == null) {
            cachedState = PollState.load(context);
        }
        return cachedState;
    }

    /**
     * Starting from 0,0 the delays run 10 six times, 20 three times, then 40, 80, 160 and so on,
     * each capped at maxSeconds; with a cap of 1800, 1280 is followed by 1800.
     */
    private int computeNextInterval(final PollState state, final int maxSeconds) {
        final int interval;
        if (state.interval == 0 || (state.attempts == 0)) {
            interval = 10;
            state.attempts = 1;
        } else {
            final int retryLimit = getRetryLimit(state.interval);
            if (state.attempts >= retryLimit) {
                interval = Math.min(state.interval << 1, maxSeconds);
                state.attempts = 1;
            } else {
                interval = state.interval;
                state.attempts++;
            }
        }
        state.interval = interval;
        return interval;
    }

    private long getPollingIntervalMillis(final Context context, final int maxSeconds) {
        final PollState state = getPollState(context);
        // Once the cap is reached, the cap is returned without stepping or saving, so start, with
        // a cap of 40, never pushes a longer stored interval back down.
        if (state.interval >= maxSeconds) {
            return maxSeconds * 1000L;
        }

        final int interval = computeNextInterval(state, maxSeconds);

        state.save(context);

        return interval* 1000L;
    }

    public EventPollingDriver(final Context context, final Class<?> clz) {
        this.context = context;
        this.receiverClass = clz;
    }

    @Override
    public final void start() {
        final String event = "anay_polling_driver_event";
        // Schedules the next alarm from the saved back-off, then triggers one sync at once.
        final long schedule = getPollingIntervalMillis(context, 40);
        final int id = 100100;
        schedulePolling(context, receiverClass, event, schedule, id);
        sendSingleSync(context, receiverClass, event);
    }

    @Override
    public final void onPollingAlarm(final String action) {
        if (action != null && action.length() > 0) {
            final String event = "anay_polling_driver_event";
            if (action.equals(event)) {
                // 180 seconds in debug mode, otherwise 1800.
                final int secs = StatService.DebugMode ? 30 * 6 : 30 * 60;
                final long schedule = getPollingIntervalMillis(context, secs);
                final int id = 100100;
                schedulePolling(context, receiverClass, event, schedule, id);
            }
        }
    }
}
