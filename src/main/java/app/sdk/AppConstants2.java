/*
 * Holds two dotted package-name constants and a writable static label that starts empty.
 */
package app.sdk;

public class AppConstants2 {
  public static String label = "";

  /**
   * Each '|' becomes '.', giving the dotted package name that PackageUtils compares against.
   */
  public static final String hostPackageName = "com|qiyi|video".replace('|', '.');
  public static final String altPackageName = "tv|pps|mobile".replace('|', '.');
}
