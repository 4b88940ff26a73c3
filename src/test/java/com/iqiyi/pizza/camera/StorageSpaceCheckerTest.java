/*
 * Registers fake free-space figures with ShadowStatFs for the external and data directories, then
 * asks StorageSpaceChecker.hasEnoughStorage for its verdict. With 100 MB external and 400 MB
 * internal the answer must be true; with 200 MB on both it must be false.
 */
package com.iqiyi.pizza.camera;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Recording starts only with room for the clips: 300 MB free on either the external or
 * the internal storage is enough.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StorageSpaceCheckerTest {

    /**
     * Integer division rounds down, so one block is added to keep the amount at or above 100 MB;
     * with a block size of 4096, 24414 blocks hold 99,999,744 bytes, while 24415 hold 100,003,840.
     */
    private static final long BLOCKS_PER_100_MB = 100_000_000L / ShadowStatFs.BLOCK_SIZE + 1;

    private static void freeMegabytes(String path, long hundredsOfMb) {
        long blocks = hundredsOfMb * BLOCKS_PER_100_MB;
        // The total block count is set 1000 above the free count, so the total always exceeds the
        // free space; free and available get the same value, so the checker sees the same room
        // whichever of the two it reads.
        ShadowStatFs.registerStats(path, (int) (blocks + 1000), (int) blocks, (int) blocks);
    }

    @Test
    public void enoughWhenOnlyInternalStorageHasRoom() {
        freeMegabytes(Environment.getExternalStorageDirectory().getPath(), 1);
        freeMegabytes(Environment.getDataDirectory().getPath(), 4);

        assertTrue(StorageSpaceChecker.INSTANCE.hasEnoughStorage());
    }

    @Test
    public void notEnoughWhenBothStoragesAreBelow300Mb() {
        freeMegabytes(Environment.getExternalStorageDirectory().getPath(), 2);
        freeMegabytes(Environment.getDataDirectory().getPath(), 2);

        assertFalse(StorageSpaceChecker.INSTANCE.hasEnoughStorage());
    }
}
