/*
 * main opens a plain TCP socket to sHost:sPort and then upgrades that same connection to TLS,
 * logging each step through L.i. connect must run before startTls because startTls wraps the
 * socket stored in sSocket. After the upgrade the reader and writer are rebuilt on the TLS
 * socket's streams, so later I/O through them is encrypted. sSocket and the stream fields are
 * shared static state that both steps overwrite.
 */
package com.iqiyi.hcim.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

/**
 * SSL util class. For test.
 */
public class SSLTest {
    private static InputStream sInputStream;
    private static OutputStream sOutputStream;
    private static BufferedReader sReader;
    private static BufferedWriter sWriter;
    private static boolean sUsingTls;

    private static Socket sSocket;
    private static String sHost = "im-relay.example";
    private static int sPort = 5333;

    private static void connect() throws IOException {
        log("connect");

        sSocket = new Socket(sHost, sPort);

        InetAddress inetAddress = sSocket.getInetAddress();
        log("connect host: " + inetAddress.getHostName() + " ad: " + inetAddress.getHostAddress());

        initReaderAndWriter();
    }

    private static void log(String message) {
        L.i("SSLTest " + message);
    }

    private static void initReaderAndWriter() throws IOException {
        log("initReaderAndWriter");
        try {
            sInputStream = sSocket.getInputStream();
            sOutputStream = sSocket.getOutputStream();
            // If getting either stream throws, the exception is printed and the fields keep
            // whatever they held before.
            sReader = new BufferedReader(new InputStreamReader(sInputStream, "UTF-8"));
            sWriter = new BufferedWriter(new OutputStreamWriter(sOutputStream, "UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        log("main");

        try {
            connect();
            startTls();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void startTls() throws IOException, KeyStoreException, CertificateException, NoSuchAlgorithmException, KeyManagementException {
        log("startTls");

        Socket socket = sSocket;

        // SSLContext.init()
        SSLContext context = SSLContext.getInstance("TLS");
        // Null arguments make the context use the platform's default key managers, trust managers
        // and random source.
        context.init(null, null, null);

        // upgrade Socket to SSLSocket
        sSocket = context.getSocketFactory().createSocket(
                socket, sHost, sPort, true);
        SSLSocket sslSocket = (SSLSocket) sSocket;
        SSLParameters sslParameters = sslSocket.getSSLParameters();
        // "HTTPS" identification makes the handshake check the server certificate against sHost.
        sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
        sslSocket.setSSLParameters(sslParameters);

        // Rebuilt before the handshake so the buffered streams wrap the TLS socket rather than the
        // raw one.
        initReaderAndWriter();

        // start handshake
        sslSocket.startHandshake(); // this method is only in SSLSocket
        sUsingTls = true;

        log("startTls end.");
    }
}
