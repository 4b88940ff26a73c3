/*
 * Runnable that applies a cast result code to a BaseQimoActivity's icon: 0 resets the icon image
 * and redisplays it, 1 turns the icon state off and dismisses the icon, -1 only turns the state
 * off, and any other code is just logged. Both fields must be set before run, as each handled code
 * dereferences activity.
 */
package org.velreren.basecore.widget.ui;

import android.view.View;
import android.widget.ImageView;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.qyactivity.R;

class QimoIconUpdater
    implements Runnable
{

    int resultCode;
    BaseQimoActivity activity;

    public void run()
    {
        DebugLog.c(BaseQimoActivity.TAG, " updtaeSmallWindowAndState # resultCode=", String.valueOf(resultCode));
        switch (resultCode)
        {
        default:
            DebugLog.e(BaseQimoActivity.TAG, " updtaeSmallWindowAndState # do nothing!");
            return;

        case 1: // '\001'
            activity.setIconState(false);
            activity.dismissCastIcon();
            return;

        case 0: // '\0'
            // Each missing piece (popup, content view, icon ImageView) logs an error and stops
            // before displayQimoIcon.
            if (activity.qimoIconPopup == null)
            {
                DebugLog.e(BaseQimoActivity.TAG, " updtaeSmallWindowAndState # mIconForAllActivities is null #");
                return;
            }
            View contentView = activity.qimoIconPopup.getContentView();
            if (contentView == null)
            {
                DebugLog.e(BaseQimoActivity.TAG, " updtaeSmallWindowAndState # View v is null!");
                return;
            }
            ImageView imageView = (ImageView)contentView.findViewById(R.id.icon);
            if (imageView == null)
            {
                DebugLog.e(BaseQimoActivity.TAG, " updtaeSmallWindowAndState # View icon is null!");
                return;
            }
            imageView.setImageResource(R.drawable.qimo_pop_icon);
            activity.displayQimoIcon();
            // State is set after displayQimoIcon has decided visibility and mirrors isVideoValid.
            activity.setIconState(activity.isVideoValid());
            return;

        case -1: 
            activity.setIconState(false);
            break;
        }
    }
}
