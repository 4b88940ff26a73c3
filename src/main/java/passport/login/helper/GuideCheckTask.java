package passport.login.helper;

import android.content.Context;

/**
 * Runnable that runs checkGuideOnEnter for the given context; postGuideCheck queues it through
 * asyncPost.
 */
class GuideCheckTask implements Runnable{
    final PassportLoginTypeHelper helper;
    final Context context;

    GuideCheckTask(PassportLoginTypeHelper paramPassportLoginTypeHelper, Context paramContext)
    {
        this.helper = paramPassportLoginTypeHelper;
        this.context = paramContext;
    }

    public void run() {
        this.helper.checkGuideOnEnter(this.context);
    }
}
