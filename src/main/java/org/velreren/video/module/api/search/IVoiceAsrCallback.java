package org.velreren.video.module.api.search;

import android.speech.RecognitionListener;

/**
 * Told of a voice search as speech recognition goes, and of the intent recognised from it.
 */
public interface IVoiceAsrCallback extends RecognitionListener {
    void onIntent(String intent);
}
