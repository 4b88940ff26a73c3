/*
 * Exercises the uploader's progress store, where records are keyed by file path. The test inserts
 * records, rewrites one under the same key, looks records up by key and by md5, and deletes one.
 * DatabaseHelper must create the database before PublishProgressLocalDataSource is used. Every
 * store call runs on a single worker thread, and get() on its future rethrows any assertion
 * failure from that thread, wrapped in an ExecutionException, so a failure there still fails the
 * test.
 */
package com.velreren.qyuploader.data.local;

import com.velreren.qyuploader.data.local.db.DatabaseHelper;
import com.velreren.qyuploader.data.local.db.entities.PublishProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Upload progress kept in the uploader's database so an interrupted upload resumes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PublishProgressLocalDataSourceTest {

    @Test
    public void progressIsKeptPerFileReplacedOnRewriteFoundByMd5AndDropped() throws Exception {
        DatabaseHelper.INSTANCE.create(RuntimeEnvironment.getApplication());
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            worker.submit(() -> {
                PublishProgressLocalDataSource source = PublishProgressLocalDataSource.INSTANCE;
                // The first record for a.mp4 carries progress index -1; the rewrite below sets it
                // to 4.
                source.insert(new PublishProgress("video/a.mp4", "up-1", "md5-a", -1));
                source.insert(new PublishProgress("video/b.mp4", "up-2", "md5-b", 3));
                // A second record for the same file replaces the first.
                source.insert(new PublishProgress("video/a.mp4", "up-1", "md5-a", 4));

                // The lookup returns 4 rather than -1, which shows that the rewrite replaced the
                // record instead of adding a second one.
                assertEquals(4, source.getPublishProgressByKey("video/a.mp4").getProgressIndex());
                // Only b.mp4's record carries md5-b, so exactly one record comes back.
                List<PublishProgress> byMd5 = source.getPublishProgressByMd5("md5-b");
                assertEquals(1, byMd5.size());
                assertEquals("up-2", byMd5.get(0).getUploadId());

                source.deleteByKey("video/a.mp4");
                // Once deleted, the lookup by key yields null rather than a record.
                assertNull(source.getPublishProgressByKey("video/a.mp4"));
                return null;
            }).get();
        } finally {
            // The shutdown sits in finally so the worker thread is stopped even when an assertion
            // inside it fails.
            worker.shutdown();
        }
    }
}
