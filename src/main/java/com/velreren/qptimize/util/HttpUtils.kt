/*
 * Runs blocking HTTP GET and POST requests through HttpURLConnection and returns the whole
 * response body as one string, or null when the URL is missing or the request fails. Both methods
 * set a JSON Content-Type first and then apply the caller's headers, with caching turned off.
 * Response lines are joined with no separators, and all logging happens only when DEBUG is set.
 */
package com.velreren.qptimize.util

import android.util.Log

import com.velreren.qptimize.constant.DEBUG

import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.ProtocolException
import java.net.URL

/**
 * describe: http util for Qptimize
 **/
internal object HttpUtils {

    private const val TAG = "HttpUtils"

    fun readFromUrlGET(url: String?, query: String?, headers: Map<String, String>? = null): String? {

        if (url == null || query == null) return null

        val finalUrl = "$url?$query"

        if (DEBUG) {
            Log.d(TAG, "--> readFromUrlGET(): $finalUrl")
        }

        try {
            val httpClient = URL(finalUrl).openConnection() as HttpURLConnection
            httpClient.run {
                // set this connect attributes.
                // request method: GET
                requestMethod = "GET"
                useCaches = false
                doOutput = false
                // Sets the general request property
                setRequestProperty("Content-Type", "application/json")
                // Caller headers are set after the default, so a "Content-Type" entry in the map
                // replaces the JSON value.
                headers?.forEach { setRequestProperty(it.key, it.value) }
            }

            // Reading process
            val reader = BufferedReader(InputStreamReader(httpClient.inputStream), 8 * 1024)
            var line: String? = null
            val stringBuffer = StringBuffer()
            try {
                // readLine drops line terminators, so a body of "a\nb" comes back as "ab".
                while (reader.readLine().also { line = it } != null) {
                    if (DEBUG) Log.d(TAG, line.toString())
                    stringBuffer.append(line)
                }
            } finally {
                // The finally block closes the reader and disconnects even when reading throws;
                // the exception still reaches the catch blocks below, and the method returns null.
                reader.close()
                httpClient.disconnect()
            }

            if (DEBUG) {
                Log.d(TAG, "<-- readFromUrlGET() result: $stringBuffer")
            }

            return stringBuffer.toString()

        } catch (e: ProtocolException) {
            // ProtocolException is a subclass of IOException, so both paths only print the trace
            // and fall through to return null; a GET answered with an error status also throws
            // when inputStream is read and ends here.
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Unlike GET, the query is optional here, and a null body sends an empty request body.
     */
    fun readFromUrlPOST(
            url: String?,
            query: String?,
            headers: Map<String, String>? = null,
            body: String?
    ): String? {

        var strResponse: String?

        if (url == null) return null
        var finalUrl = url // append the param after url
        if (query != null) {
            finalUrl += "?$query"
        }

        if (DEBUG) {
            Log.d(TAG, "--> readFromUrlPOST(): $finalUrl")
        }

        try {
            val httpClient = URL(finalUrl).openConnection() as HttpURLConnection
            // set this connect attributes.
            // request method: POST
            httpClient.requestMethod = "POST"
            httpClient.useCaches = false
            httpClient.doOutput = true
            // Sets the general request property
            httpClient.setRequestProperty("Content-Type", "application/json")
            headers?.forEach { httpClient.setRequestProperty(it.key, it.value) }

            // connect
            httpClient.connect()


            val outputStream = DataOutputStream(httpClient.outputStream)
            // The body is written only after connect() has opened the connection.
            outputStream.writeBytes(body ?: "")
            outputStream.flush()
            outputStream.close()

            strResponse = ""

            // Only status 200 is read; any other code, including other 2xx codes, skips the read
            // and returns null.
            if (HttpURLConnection.HTTP_OK == httpClient.responseCode) {
                // Reading process
                val reader = BufferedReader(InputStreamReader(httpClient.inputStream), 8 * 1024)
                var line: String? = null
                val stringBuffer = StringBuffer()
                while (reader.readLine().also { line = it } != null) {
                    strResponse = line.toString()
                    stringBuffer.append(strResponse)
                }
                reader.close()

                if (DEBUG) {
                    Log.d(TAG, "<-- readFromUrlPOST() result: $stringBuffer")
                }

                return stringBuffer.toString()

            }

        } catch (e: ProtocolException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return null
    }
}
