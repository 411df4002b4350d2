/*
 * Reads and empties the list of messages recorded in UnityPlayer.sent. Each entry is a string
 * array whose first three items are object, method and message, and it is rendered as
 * object.method(message). Both methods lock on that list while they work.
 */
package testsupport;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

/** What the Unity game object was sent, as "object.method(message)". */
public final class UnityMessages {

    public static void clear() {
        synchronized (UnityPlayer.sent) {
            UnityPlayer.sent.clear();
        }
    }

    /**
     * Copies the entries into a new list under the lock, so the caller can keep the result while
     * more messages are recorded.
     */
    public static List<String> sent() {
        List<String> messages = new ArrayList<>();
        synchronized (UnityPlayer.sent) {
            for (String[] message : UnityPlayer.sent) {
                messages.add(message[0] + "." + message[1] + "(" + message[2] + ")");
            }
        }
        return messages;
    }
}
