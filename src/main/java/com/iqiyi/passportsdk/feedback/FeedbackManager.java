/*
 * Sends the SDK's queued log lines to the server as a feedback message: sendFeedbackToRemote joins
 * every entry of PassportLog's queue, each followed by a blank line, and passes the title and text
 * to PassportApi2's client. Callers reach one shared instance through getInstance.
 */
package com.iqiyi.passportsdk.feedback;

import android.content.Context;

import com.iqiyi.passportsdk.utils.PassportLog;

import passport.core.PassportApi2;

import java.util.LinkedList;

public class FeedbackManager {

    public static FeedbackManager getInstance() {
        return FeedbackManagerHolder.feedbackManager;
    }

    private void sendFeedbackInnel(Context context, String title, String content) {
        PassportApi2.client().sendFeedback(context, title, content);
    }

    /**
     * update the log info to remote
     */
    public void sendFeedbackToRemote(Context context, String title) {
        LinkedList<String> logs = PassportLog.getInstance().getLogQueue();
        // A null or empty queue sends nothing at all.
        if (logs == null || logs.isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (String log : logs) {
            builder.append(log).append("\n\n");
        }

        sendFeedbackInnel(context, title, builder.toString());
    }

    /**
     * The JVM initialises this holder class once, on the first getInstance call.
     */
    private static class FeedbackManagerHolder {
        public static FeedbackManager feedbackManager = new FeedbackManager();
    }
}
