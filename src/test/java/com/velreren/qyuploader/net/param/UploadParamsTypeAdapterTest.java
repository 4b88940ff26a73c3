/*
 * Reads UploadParams through the custom Gson adapter from JSON that has oss_type 0, the BOS case,
 * and an empty params object.
 */
package com.velreren.qyuploader.net.param;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velreren.qyuploader.net.model.UploadParams;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The upload SDK's server params: a BOS answer carries no Oven access token. */
public class UploadParamsTypeAdapterTest {
    @Test
    public void bosParamsWithoutAccessTokenAreRead() {
        Gson gson = new GsonBuilder().registerTypeAdapter(UploadParams.class, new UploadParamsTypeAdapter()).create();
        UploadParams params = gson.fromJson("{\"oss_type\":0,\"params\":{}}", UploadParams.class);
        assertEquals(0, params.getOssType());
        // A missing token comes back as an empty string, not null.
        assertEquals("", params.getOvenAccessToken());
    }
}
