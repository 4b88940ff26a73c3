/*
 * Tests two steps of handling a downloaded bundle. The first writes a bundle file whose header
 * line is followed by code, and checks that BundleInfo.parseBundle still reads the header's
 * version. The second builds a zip whose nested file has no separate folder entry, and checks that
 * PatchUtil.unpackZipBundle recreates the subfolder. Robolectric supplies the application context
 * that parseBundle takes, and a JUnit temporary folder holds every file so nothing outlives a
 * test.
 */
package com.velreren.qyreact.utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        // The header is one line of semicolon-separated key=value pairs, and the code starts after
        // the newline; the test expects only the version pair, 3, to be read out.
        Files.write(bundle.toPath(), "__BUNDLE_SPLITED__=1;__BUNDLE_VERSION__=3\nvar a=1;".getBytes(StandardCharsets.UTF_8));

        BundleInfo info = BundleInfo.parseBundle(RuntimeEnvironment.application, "file://" + bundle.getPath());

        assertEquals(3, info.getVersion());
    }

    @Test
    public void aZipWithFilesInSubfoldersUnpacks() throws Exception {
        File zip = tmp.newFile("patch.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("index.android.js"));
            out.write("var a=1;".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
            // The name carries a slash, but no "drawable-xhdpi/" entry is written before it, so
            // the unpacker must create the parent folder itself.
            out.putNextEntry(new ZipEntry("drawable-xhdpi/icon.png"));
            out.write(new byte[]{1, 2, 3});
            out.closeEntry();
        }
        // The target folder is not created beforehand.
        File dir = new File(tmp.getRoot(), "pizza_rn");

        assertTrue(PatchUtil.unpackZipBundle(zip.getPath(), dir.getPath()));
        assertTrue(new File(dir, "drawable-xhdpi/icon.png").exists());
    }
}
