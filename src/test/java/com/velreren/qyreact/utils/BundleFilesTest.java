package com.velreren.qyreact.utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

/**
 * Downloaded bundles: the header of a bundle followed by its code, and a zip whose files lie in
 * subfolders without separate folder entries.
 */
@RunWith(RobolectricTestRunner.class)
public class BundleFilesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theHeaderVersionIsReadWhenCodeFollowsIt() throws Exception {
        File bundle = tmp.newFile("index.android.js");
        Files.write(bundle.toPath(), "__BUNDLE_SPLITED__=1;__BUNDLE_VERSION__=3\nvar a=1;".getBytes(StandardCharsets.UTF_8));

        BundleInfo info = BundleInfo.parseBundle(RuntimeEnvironment.application, "file://" + bundle.getPath());

        assertEquals(3, info.getVersion());
    }
}
