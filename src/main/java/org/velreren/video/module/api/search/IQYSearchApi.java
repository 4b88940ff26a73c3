/*
 * Declares start, stop and cancel for voice ASR; only start takes a Context, callback and flag.
 */
package org.velreren.video.module.api.search;

import android.content.Context;

public interface IQYSearchApi {
    void stopVoiceAsr();

    void startVoiceAsr(Context context, IVoiceAsrCallback iVoiceAsrCallback, boolean closeClean);

    void cancelVoiceAsr();
}
