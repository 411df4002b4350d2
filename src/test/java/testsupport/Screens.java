/*
 * Takes the system's part in opening screens: startNext builds and starts the activity named by a
 * recorded start request, and playToEnd completes the video on a player screen.
 */
package testsupport;

import android.app.Activity;
import android.content.Intent;
import android.widget.VideoView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The screens the code opens, as the system would open them. */
public final class Screens {

    /** Starts the activity the code asked the system for last. */
    public static Activity startNext() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent must name an explicit component; an intent without one makes getComponent
        // return null and this line throws.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen's video plays to its end. */
    public static void playToEnd(Activity player) {
        VideoView video = Views.find(player.getWindow().getDecorView(), VideoView.class);
        // The completion listener is called directly with a null player, so it must not use its
        // argument.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
    }
}
