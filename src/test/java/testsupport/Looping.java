/*
 * Drives Robolectric's paused main looper from the test thread until a condition holds, so that
 * work posted from other threads actually runs; untilDrawn also advances the looper clock for
 * frame-timed work.
 */
package testsupport;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Runs the paused main looper until a condition holds, as the device would while work goes on. */
public final class Looping {

    public static void until(BooleanSupplier done) throws InterruptedException {
        // The limit is ten seconds of wall time, not looper time, and running past it ends the
        // test with an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives worker threads time to post their results before the next
            // check.
            Thread.sleep(10);
        }
    }

    /** The same with the clock moving on a frame each round, so that the screen's layout passes run too. */
    public static void untilDrawn(BooleanSupplier done) throws InterruptedException {
        until(() -> {
            // Each round moves the clock forward 16 ms, about one frame at 60 fps, and runs every
            // callback due by then before the condition is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return done.getAsBoolean();
        });
    }
}
