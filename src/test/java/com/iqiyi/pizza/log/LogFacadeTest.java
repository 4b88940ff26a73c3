/*
 * Starts LogManager on a temporary folder with two log types, writes one camera line through
 * LogFacade and reads the files back. The line is expected in the single file of the Camera
 * folder, whose name begins with a prefix built from the config's strings. The Edit folder's file
 * must exist but stay empty.
 */
package com.iqiyi.pizza.log;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Logging: after LogManager.start (as the app starts it), a line written through LogFacade lands
 * in the log file of its type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LogFacadeTest {

    /**
     * A fresh folder per test, removed afterwards, so files from earlier runs cannot be counted.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void lineLandsInTheFileOfItsType() throws Exception {
        File storeDir = tmp.getRoot();
        LogManager.start(new LogConfig("Pizza", "http://127.0.0.1/", storeDir.getAbsolutePath(), "u1",
                "dev", "model", Arrays.asList("Camera", "Edit")));

        LogFacade.INSTANCE.cameraInfo("Rec", "recording started");

        File[] cameraFiles = new File(storeDir, "Camera").listFiles();
        // The camera folder holds exactly one file.
        assertEquals(1, cameraFiles.length);
        assertTrue(cameraFiles[0].getName().startsWith("Pizza_camera_log_u1_dev_model_"));
        String text = new String(Files.readAllBytes(cameraFiles[0].toPath()), StandardCharsets.UTF_8);
        // The tag appears in brackets before the message; the whole text serves as the failure
        // message.
        assertTrue(text, text.contains("[Rec] recording started"));
        File editFile = new File(storeDir, "Edit").listFiles()[0];
        // A file exists for a configured type even when nothing was written to it.
        assertEquals(0, editFile.length());
    }
}
