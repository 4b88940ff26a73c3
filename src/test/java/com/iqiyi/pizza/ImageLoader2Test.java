package com.iqiyi.pizza;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The splash loads its cached advert image through ImageLoader2: Glide must hand out the
 * app's own request manager, and the chain the splash uses must stay on the app's builder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoader2Test {

    @Test
    public void splashAdvertChainStaysOnTheAppsBuilder() {
        Application app = RuntimeEnvironment.getApplication();
        ImageRequestManager manager = ImageLoader2.with(app);
        ImageRequestBuilder2<Drawable> builder = manager.loadUri(Uri.fromFile(new File("ad.png")));
        ImageRequestBuilder2<Drawable> chained = builder
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .dontAnimateRequest()
                .override(720, 1184);
        assertSame(builder, chained);
        assertTrue(chained.isSkipMemoryCacheSet());
        assertSame(DiskCacheStrategy.NONE, chained.getDiskCacheStrategy());
        assertTrue(chained.getOverrideWidth() == 720 && chained.getOverrideHeight() == 1184);
    }
}
