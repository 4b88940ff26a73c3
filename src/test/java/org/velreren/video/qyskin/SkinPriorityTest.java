/*
 * Checks that QYSkinManager applies a DefaultSkin to a view during bindView, and that a
 * RecOperationSkin comes out of a PriorityQueue ahead of a DefaultSkin.
 */
package org.velreren.video.qyskin;

import java.util.PriorityQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.velreren.video.qyskin.base.ISkinView;
import org.velreren.video.qyskin.base.PrioritySkin;
import org.velreren.video.qyskin.base.impl.DefaultSkin;
import org.velreren.video.qyskin.base.impl.recommend.RecOperationSkin;

import static org.junit.Assert.assertTrue;

/** The skin a bound view shows is the queue's highest-priority skin: operation over default. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SkinPriorityTest {

    @Test
    public void boundViewsGetTheDefaultSkinAndOperationSkinsOutrankIt() {
        // A one-element array lets the anonymous ISkinView record the skin it receives.
        final PrioritySkin[] applied = {null};
        QYSkinManager.getInstance().bindView("test", new ISkinView() {
            @Override
            public void applySkin(PrioritySkin skin) {
                applied[0] = skin;
            }
        });
        // The check runs right after bindView returns, so the skin must be applied inside that
        // call.
        assertTrue(applied[0] instanceof DefaultSkin);

        PriorityQueue<PrioritySkin> queue = new PriorityQueue<>();
        queue.add(new DefaultSkin());
        queue.add(new RecOperationSkin());
        // peek returns the least element by the skins' natural order, so RecOperationSkin must
        // compare below DefaultSkin.
        assertTrue(queue.peek() instanceof RecOperationSkin);
    }
}
