/*
 * Runnable posted by postGuideCheck; when the executor runs it, it calls the helper's
 * checkGuideOnEnter with the stored context.
 */
package passport.login.helper;

import android.content.Context;

class GuideCheckTask implements Runnable{
    final PassportLoginTypeHelper helper;
    final Context context;

    GuideCheckTask(PassportLoginTypeHelper helper, Context context)
    {
        this.helper = helper;
        this.context = context;
    }

    public void run() {
        this.helper.checkGuideOnEnter(this.context);
    }
}
