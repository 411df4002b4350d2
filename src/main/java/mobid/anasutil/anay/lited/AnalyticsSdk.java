/*
 * Holds one process-wide switch, which starts on and is read through isUploadInstallAndAds.
 */
package mobid.anasutil.anay.lited;

public final class AnalyticsSdk {
    /** Whether install and ad data may be uploaded; the host turns it off. */
    public static boolean uploadInstallAndAds = true;

    public static boolean isUploadInstallAndAds() {
        return uploadInstallAndAds;
    }
}
