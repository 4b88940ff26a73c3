package org.velreren.video.qyskin.utils;

/**
 * Loads on whichever thread runs this task, and the loader's callbacks arrive on that same thread.
 */
final class ZipFileUtils$1 implements Runnable {
    String path;
    IZipFileLoader loader;
    ZipFileUtils$1(String path, IZipFileLoader loader){
        this.path = path;
        this.loader = loader;
    }
    @Override
    public void run() {
        ZipFileUtils.loadSkinFile(this.path, this.loader);
    }
}
