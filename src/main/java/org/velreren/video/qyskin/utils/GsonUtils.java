/*
 * Holds a single shared Gson instance behind a private constructor.
 */
package org.velreren.video.qyskin.utils;

import com.google.gson.Gson;

public class GsonUtils {

    private static Gson gson = new Gson();

    private GsonUtils(){}

}
