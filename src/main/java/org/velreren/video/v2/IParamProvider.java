/*
 * Supplies a named parameter map and a signature, each computed from a Context.
 */
package org.velreren.video.v2;

import android.content.Context;

import java.util.Map;

public interface IParamProvider {
    String getName();

    Map<String, String> getParams(Context context);

    String getSign(Context context);
}
