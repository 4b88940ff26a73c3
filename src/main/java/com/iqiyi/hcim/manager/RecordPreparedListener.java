/*
 * Starts the manager's current player once asynchronous preparation finishes, using its mPlayer
 * field rather than the callback argument.
 */
package com.iqiyi.hcim.manager;

import android.media.MediaPlayer;

class RecordPreparedListener implements MediaPlayer.OnPreparedListener {
    final RecordManager recordManager;
    RecordPreparedListener(RecordManager manager) {
        this.recordManager = manager;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        recordManager.mPlayer.start();
    }
}
