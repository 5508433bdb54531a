/*
 * Stand-in for an autostart-permission helper library, which no registry here serves. k(context)
 * opens the vendor's autostart settings screen on a device whose vendor it knows and whose screen
 * is installed; elsewhere it answers false and opens nothing.
 */
package c.c.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class a_2 {
  private static final a_2 INSTANCE = new a_2();

  public static final class a {
    /** The helper. */
    public static a_2 a() {
      return INSTANCE;
    }
  }

  /** Opens the autostart settings of the device's vendor; false when there is none to open. */
  public boolean k(Context context) {
    String vendor = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
    ComponentName screen;
    if (vendor.equals("xiaomi")) {
      screen = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
    } else if (vendor.equals("oppo")) {
      screen = new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
    } else if (vendor.equals("vivo")) {
      screen = new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
    } else {
      return false;
    }
    Intent intent = new Intent().setComponent(screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    if (intent.resolveActivity(context.getPackageManager()) == null) return false;
    context.startActivity(intent);
    return true;
  }
}
