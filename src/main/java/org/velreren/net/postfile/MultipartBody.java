/*
 * Turns the parts gathered by the nested Builder into an OkHttp multipart/form-data request body.
 * The Builder fills a MultipartEntity, the constructor takes it over as mBody, and create() reads
 * it back: file parts come first, each typed with getContentType(), then every text parameter as a
 * plain form field.
 */
package org.velreren.net.postfile;

import android.text.TextUtils;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.velreren.net.entity.BaseBody;

public class MultipartBody extends BaseBody<MultipartEntity> {

    public MultipartBody(Builder builder) {
        super();
        mBody = builder.entity;
        mEncoding = "";
        // create() uses getContentType() as the media type of each file part; the request as a
        // whole is typed by the FORM setting.
        mContentType = "application/octet-stream";
    }

    @Override
    public RequestBody create() {
        okhttp3.MultipartBody.Builder builder = new okhttp3.MultipartBody.Builder();
        builder.setType(okhttp3.MultipartBody.FORM);
        List<MultipartEntity.FileInfo> files = null;
        if ((files = mBody.getFiles()) != null && files.size() > 0) {
            for (MultipartEntity.FileInfo fileInfo : files) {
                // A file wins over bytes when both are set, and an entry with neither is skipped
                // without error.
                if (fileInfo.file != null) {
                    builder.addFormDataPart(
                            fileInfo.fieldName,
                            fileInfo.fileName,
                            RequestBody.create(MediaType.parse(getContentType()), fileInfo.file));
                } else if (fileInfo.bytes != null) {
                    builder.addFormDataPart(
                            fileInfo.fieldName,
                            fileInfo.fileName,
                            RequestBody.create(MediaType.parse(getContentType()), fileInfo.bytes));
                }
            }
        }
        Map<String, String> params = null;
        if ((params = mBody.getParams()) != null && params.size() > 0) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                builder.addFormDataPart(key,
                        params.get(key));
            }
        }
        // With no files and no params OkHttp's build() throws IllegalStateException, since a
        // multipart body needs at least one part.
        return builder.build();
    }

    public static class Builder {
        private MultipartEntity entity = new MultipartEntity();

        public Builder addFile(String fieldName, String fileName, File file) {
            entity.addFile(fieldName, fileName, file);
            return this;
        }


        public Builder addParam(String key, String value) {
            // Empty or null keys and values are dropped silently, while addFile accepts anything.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                return this;
            }
            entity.addParam(key, value);
            return this;
        }

        public MultipartBody build() {
            return new MultipartBody(this);
        }
    }
}
