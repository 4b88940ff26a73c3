/*
 * Tells whether the running app is the host package, and treats a null context as the host.
 */
package app.sdk;

import android.content.Context;

public class PackageUtils {
  /**
   * @return true context 为空或为宿主包名
   */
  public static boolean isHostPackage(Context context){
    if (context==null||AppConstants2.hostPackageName.equals(context.getApplicationInfo().packageName)){
      return true;
    }
    return false;
  }
}
