/*
 * OaidClient.invokeLoaderEntry finds this class by name and calls a static loadEntry(Context) on
 * it through reflection.
 */
package org.velreren.video.util.oaid;

public class OaidLoader {
}
