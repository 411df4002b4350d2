/*
 * Finds a view in a hierarchy by depth-first search. A view is checked before its children, and
 * children are checked in index order, so the first match in that order wins.
 */
package testsupport;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class Views {

    /** The first view of the given type in the tree under view, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        // A null text means any view of the type matches.
        return find(view, type, null);
    }

    /** The same, for a TextView (or Button) showing text. */
    public static <T extends View> T find(View view, Class<T> type, String text) {
        // When text is given, the view is cast to TextView, so type must be TextView or a
        // subclass, or this throws. The text must match exactly: find(root, Button.class, "OK")
        // skips a button that shows "ok".
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        // A match at this level returns before its children are searched. When nothing matches
        // anywhere in the tree, the search falls through to null.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
