/*
 * Collects app and device facts into public static fields that upload code reads later. init must
 * run before those reads: until then the strings are null and the numbers 0 or false. A later call
 * overwrites every field it reaches.
 */
package device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Device and app facts sent with every event upload. init fills them once.
 */
public class DeviceInfo {
    public static String appVersion;
    public static String deviceName;
    public static String deviceType;
    public static String hardwareVersion;
    public static String manufacturer;
    public static String osVersion;
    public static String installDate;
    public static int screenWidth;
    public static int screenHeight;
    public static int cpuCores;
    public static boolean isRooted;

    public static void init(Context context) {
        // If the package lookup throws, appVersion and installDate keep their earlier values (null
        // on the first call), and the device facts below are still filled.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
            // firstInstallTime is in milliseconds and is formatted in the device's default time
            // zone.
            installDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(info.firstInstallTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        deviceName = Build.MODEL;
        Configuration config = context.getResources().getConfiguration();
        // Smallest width ignores orientation: 600 dp or more gives "tablet", 599 gives "phone".
        deviceType = config.smallestScreenWidthDp >= 600 ? "tablet" : "phone";
        hardwareVersion = Build.HARDWARE;
        manufacturer = Build.MANUFACTURER;
        osVersion = Build.VERSION.RELEASE;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixel sizes follow the current orientation, so width and height swap on rotation.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        cpuCores = Runtime.getRuntime().availableProcessors();
        // Reset first so that the OR below starts from false on every call; any one of the three
        // su files sets true.
        isRooted = false;
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/"}) {
            isRooted |= new File(dir + "su").exists();
        }
    }
}
