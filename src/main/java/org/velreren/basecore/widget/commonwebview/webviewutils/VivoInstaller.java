/*
 * Looks up a download's status through a content URI built from queryUriFormat and the download
 * id; once the polling task sees status "200", it broadcasts an update for that download and
 * cancels the timer. The fields are package-private and must be set by the caller first, and both
 * query and broadcast dereference context.
 */
package org.velreren.basecore.widget.commonwebview.webviewutils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.util.IllegalFormatException;
import java.util.Timer;
import java.util.TimerTask;

public class VivoInstaller {
    String queryUriFormat;
    String broadcastAction;
    Timer pollTimer;
    int pollCount;
    Context context;

    final String queryStatus(int downloadId, String column) {
        if (queryUriFormat == null) {
            return "";
        } else {
            // With a format ending in "/%d" and id 42 the URI ends in "/42"; a mismatched format
            // throws IllegalFormatException, caught below.
            Uri uri = Uri.parse(String.format(queryUriFormat, downloadId));
            String result = "";
            try {
                Cursor mCursor = context.getContentResolver().query(uri,
                        new String[]{column},
                        null, null, null);
                new StringBuilder();

                if (mCursor != null) {
                    try {
                        // Each row overwrites result, so the last row wins, and no rows leave the
                        // empty string.
                        while (mCursor.moveToNext()) {
                            result = mCursor.getString(mCursor.getColumnIndex(column));
                        }
                    } finally {
                        mCursor.close();
                    }
                }
            } catch (IllegalFormatException e) {
                e.printStackTrace();
            }

            return result;
        }
    }

    final void sendBroadcastUpdate(int downloadId, String queryUriFormat, String broadcastAction) {
        if (queryUriFormat != null && broadcastAction != null) {

            try {
                Intent intent = new Intent(broadcastAction);
                Uri uri = Uri.parse(String.format(queryUriFormat, downloadId));
                intent.setData(uri);
                // Replaces the data set on the line above and adds the single-download item MIME
                // type.
                intent.setDataAndType(uri, "vnd.android.cursor.item/download");
                context.sendBroadcast(intent);
            } catch (IllegalFormatException e) {
                e.printStackTrace();
            }
        }
    }

    static class StatusPollTask extends TimerTask {

        int downloadId;
        VivoInstaller owner;

        @Override
        public void run() {
            if ("200".equals(owner.queryStatus(downloadId, "status"))) {
                owner.sendBroadcastUpdate(downloadId, owner.queryUriFormat, owner.broadcastAction);
                // Cancelling the owner's timer stops every task scheduled on it, and pollCount
                // starts from zero for any later round.
                owner.pollTimer.cancel();
                owner.pollCount = 0;
            }
        }
    }
}
