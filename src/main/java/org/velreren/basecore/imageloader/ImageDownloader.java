/*
 * Gets an image by URL, either through a Callback given the stream and length or a failure, or as
 * a returned stream.
 */
package org.velreren.basecore.imageloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image downloader
 *
 */
public interface ImageDownloader {

    interface Callback {

        void onResponse(InputStream inputStream, int contentLength) throws IOException;

        void onFailure(Throwable throwable);
    }

    void download(String url, Callback callback);

    InputStream openStream(String url);

}
