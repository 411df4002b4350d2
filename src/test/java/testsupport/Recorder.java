/*
 * Builds a dynamic proxy for the given interface that turns each call into one string in calls,
 * whatever the method is.
 */
package testsupport;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

/** A listener of any interface that writes each call it gets, "method arg1 arg2 ...", into a list. */
public final class Recorder {

    public static <T> T of(Class<T> type, List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            StringBuilder call = new StringBuilder(method.getName());
            // A call with no arguments arrives with null args and is recorded as just the method
            // name. Views are written as "<view>" and any other argument through its string form,
            // so onError("x") gives "onError x".
            for (Object arg : args == null ? new Object[0] : args) {
                call.append(' ').append(arg instanceof android.view.View ? "<view>" : arg);
            }
            calls.add(call.toString());
            // Boolean methods return false and every other method returns null, so the interface's
            // methods must return void, boolean or an object type.
            return method.getReturnType() == boolean.class ? false : null;
        }));
    }
}
