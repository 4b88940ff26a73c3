/*
 * Builds one OkHttpClient whose connect, read and write timeouts come from the config, all read as
 * milliseconds.
 */
package org.velreren.basecore.imageloader;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The http client the loaders download with, set up from the loader config.
 */
public class OkHttpClientFactory {

    public static OkHttpClient createClient(ImageLoaderConfig config) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(config.getWriteTimeout(), TimeUnit.MILLISECONDS);
        // A dns or event listener is set only when the config has one, so a null leaves OkHttp's
        // own default in place.
        if (config.getDns() != null) {
            builder.dns(config.getDns());
        }
        if (config.getEventListener() != null) {
            builder.eventListener(config.getEventListener());
        }
        return builder.build();
    }
}
