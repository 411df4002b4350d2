/*
 * Sets up the Robolectric application so that each vendor's OAID source answers, then runs an
 * IdSupplier the way the host app would. Each vendor method registers either a binder for a bound
 * service or a content provider. init runs the supplier's init on a new thread while the test
 * thread keeps the main looper turning, so bindings and posted callbacks get delivered, and it
 * returns when that thread ends. The callback adds to a list from another thread, so that list
 * should come from results.
 */
package testsupport;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.heytap.openid.IdentifyServiceBinder;
import com.samsung.android.deviceidservice.DeviceIdServiceBinder;
import com.velbeno.kuaishou.addfp.oaid.callback.OaidCallback;
import com.velbeno.kuaishou.addfp.oaid.supplier.IdSupplier;
import com.vivo.vms.IdProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * A device with its vendor's id service (the stand-ins in stubs/), and a host that starts a
 * supplier off the main thread, as the suppliers ask, while the main thread delivers the binding.
 */
public final class OaidDevice {
    public static final Uri VIVO_OAID = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");

    public static void samsung(String oaid) {
        ComponentName service = new ComponentName("com.samsung.android.deviceidservice",
                "com.samsung.android.deviceidservice.DeviceIdService");
        // Only a bind intent naming exactly this component gets the DeviceIdServiceBinder that
        // holds oaid.
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(service), service,
                new DeviceIdServiceBinder(oaid));
    }

    /** The open id app installed, its service bound to the action, and this app signed. */
    public static void heytap(String ouid) {
        PackageInfo openId = new PackageInfo();
        openId.packageName = "com.heytap.openid";
        // The record carries version code 1, so a version lookup on this package returns a value.
        openId.setLongVersionCode(1);
        shadowOf(app().getPackageManager()).installPackage(openId);
        ComponentName service = new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService");
        // The intent carries both the action and the component, so only a bind request with that
        // action and that component gets the IdentifyServiceBinder.
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(new Intent("action.com.heytap.openid.OPEN_ID_SERVICE")
                .setComponent(service), service, new IdentifyServiceBinder(ouid));
        // Replaces this app's own package record signatures with a single signature, so later
        // reads of the app's signatures see it.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[]{new Signature("3082017a30820123a003020102")};
    }

    public static void vivo(String oaid) {
        // Registers IdProvider under that authority so that queries on VIVO_OAID reach it; the
        // first value is then stored through setVivoOaid.
        Robolectric.setupContentProvider(IdProvider.class, "com.vivo.vms.IdProvider");
        setVivoOaid(oaid);
    }

    /** The device's OAID changes, as when the user resets it. */
    public static void setVivoOaid(String oaid) {
        ContentValues value = new ContentValues();
        value.put("value", oaid);
        // Only the value column is sent, with no selection, through the same content resolver the
        // app uses.
        app().getContentResolver().update(VIVO_OAID, value, null, null);
    }

    /** Starts the supplier on a worker thread; the results its callback got, as "supported supplier". */
    public static List<String> init(IdSupplier supplier, List<String> results) throws Exception {
        // init runs off the main thread, so a supplier that blocks while it waits for its binding
        // does not stall the looper that delivers the binding.
        Thread host = new Thread(() -> supplier.init(callback(results)));
        host.start();
        Looping.until(() -> !host.isAlive());
        return results;
    }

    public static OaidCallback callback(List<String> results) {
        // Each call adds the supported flag and the supplier's simple class name; a supported
        // result from a supplier of class X adds "true X".
        return (supported, supplier) -> results.add(supported + " " + supplier.getClass().getSimpleName());
    }

    public static List<String> results() {
        // A copy-on-write list takes adds from the worker thread while the test thread reads it.
        return new CopyOnWriteArrayList<>();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
