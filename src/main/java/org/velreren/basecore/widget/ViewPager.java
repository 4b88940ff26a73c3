/*
 * Wraps the support ViewPager so exceptions thrown while drawing children are logged and reported
 * instead of propagating, except in debug builds.
 */
package org.velreren.basecore.widget;

import android.graphics.Canvas;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.CommonInteractUtils;

public class ViewPager extends android.support.v4.view.ViewPager {

    private Object[] tags;

    protected ViewPager() {
        super(null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            // Debug builds rethrow so the failure stays visible.
            if(DebugLog.isDebug()) {
                throw e;
            }
            // Tags from setTags are joined with no separator and sent with the exception report as
            // extra context.
            StringBuilder sb = new StringBuilder();
            if(tags != null) {
                for(Object tag : tags) {
                    sb.append(tag);
                }
            }
            DebugLog.log("S_ViewPager", (Object) e);
            CommonInteractUtils.reportException(e, "S_ViewPager", "S_ViewPager", "3", sb.toString());
        }
    }

    public void setTags(Object ... tags) {
        this.tags = tags;
    }


}
