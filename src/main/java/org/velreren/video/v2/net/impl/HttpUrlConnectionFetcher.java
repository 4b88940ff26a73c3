/*
 * Runs one blocking HTTP request through HttpURLConnection and turns the outcome into a Response
 * that is handed to dispatchResponse. The request's method and headers are applied and caching is
 * turned off. For POST or PUT with a body, the text is written before the status is read. Response
 * headers are always copied, but the body is read and parsed only for 2xx codes. Any IOException
 * in these steps is stored as the response's error instead of being thrown, and the finally block
 * closes the stream and disconnects in every case.
 */
package org.velreren.video.v2.net.impl;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.velreren.video.util.FileUtil;
import org.velreren.video.v2.net.NetworkFetcher;
import org.velreren.video.v2.net.Request;
import org.velreren.video.v2.net.Response;

public class HttpUrlConnectionFetcher extends NetworkFetcher {

    @Override
    public Response<?> fetch(Request<?> request, Callback<?> callback) {

        Response.Builder builder = new Response.Builder<>();
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(request.url);
            urlConnection = (HttpURLConnection) url.openConnection();
            // The enum constant's name is used as the HTTP verb, so POST sends "POST". A verb the
            // connection rejects raises ProtocolException, an IOException, which is recorded as
            // the error.
            urlConnection.setRequestMethod(request.method.name());
            urlConnection.setUseCaches(false);

            // Request properties have to be set before connect(), because HttpURLConnection
            // rejects changes once connected.
            for (Map.Entry<String, String> entry : request.headers.entrySet()) {
                urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }

            // setDoOutput must be true before connect() for getOutputStream() on the body write to
            // be allowed.
            if (request.method==Request.METHOD.POST || request.method==Request.METHOD.PUT) {
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);
            }

            urlConnection.connect();

            // write request body
            if (!TextUtils.isEmpty(request.body) && (request.method==Request.METHOD.POST || request.method==Request.METHOD.PUT)) {
                // The text is encoded with the request's charset. Closing the writer flushes it
                // and closes the output stream before getResponseCode() reads the reply.
                BufferedWriter writer = new BufferedWriter( new OutputStreamWriter(urlConnection.getOutputStream(), request.charset));
                writer.write(request.body);
                writer.close();
            }

            // This call reads the status line. It returns -1 when the reply carries no valid HTTP
            // status.
            int responseCode = urlConnection.getResponseCode();
            String responseMessage = urlConnection.getResponseMessage();

            builder.setCode(responseCode)
                .setMessage(responseMessage);

            // update response header
            for (Map.Entry<String, List<String>> entry : urlConnection.getHeaderFields().entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue().toString());
            }

            // update response body
            if (responseCode >= 200 && responseCode < 300) {
                inputStream = urlConnection.getInputStream();
                String body = readStream(inputStream);
                builder.setBody(body);
                if (!TextUtils.isEmpty(body) && request.parser != null) {
                    builder.setData(request.parser.parse(body));
                }
            } else {
                builder.setError(new IOException("Unexpected code: " + responseCode + ", message: " + responseMessage));
            }
        } catch (IOException e) {
            builder.setError(e);
        } finally {
            FileUtil.closeQuietly(inputStream);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        // Success and failure both go through dispatchResponse with the callback, and its result
        // is returned.
        return dispatchResponse(builder.build(), callback);
    }

}
