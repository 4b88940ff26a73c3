/*
 * Wraps the phone-number prefetch callback with a time limit measured from startTime. A success
 * within timeoutMillis is forwarded as onSuccess(null). A late success is turned into onFail, the
 * same as any failure. When the wrapped callback is null, nothing is forwarded.
 */
package passport.login.helper;

import com.iqiyi.passportsdk.utils.PassportLog;

import org.velreren.video.module.icommunication.Callback;

class TimedPreCheckCallback extends Callback<Object> {
    final PassportLoginTypeHelper helper;
    final long startTime;
    final long timeoutMillis;
    final Callback callback;

    TimedPreCheckCallback(PassportLoginTypeHelper helper, long startTime, long timeoutMillis, Callback callback)
    {
        this.helper = helper;
        this.startTime = startTime;
        this.timeoutMillis = timeoutMillis;
        this.callback = callback;
    }

    public void onFail(Object result)
    {
        if (this.callback != null)
        {
            this.callback.onFail(null);
            PassportLog.d("PassportLoginTypeOuterHelper:", "preMobilePhoneNum failed");
        }
    }

    public void onSuccess(Object result)
    {
        // Example: with a limit of 3000 ms and a success after 3200 ms, the difference exceeds the
        // limit, so the wrapped callback gets onFail instead.
        if (System.currentTimeMillis() - this.startTime <= this.timeoutMillis)
        {
            if (this.callback != null)
            {
                this.callback.onSuccess(null);
                PassportLog.d("PassportLoginTypeOuterHelper:", "preMobilePhoneNum success");
            }
            return;
        }
        onFail(null);
    }
}
