/*
 * Registers the device over a raw TCP socket and extracts a token from the reply. requestToken
 * builds a REG message from the app id, the local id, the subscriber id, a user-agent string from
 * buildUserAgent and the network extra info from getApn. It encodes the message with the stored
 * password, used as a hex key, together with the local id, sends it, and decodes one read of the
 * reply with the same key. A reply of type code 10 is cast to RSP and its token field is parsed.
 * The result reaches the callback once, after the socket is closed. All of this runs on the
 * calling thread and blocks on connect and read.
 */
package com.cmcc.tuibida.register.lookup;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.cmcc.tuibida.common.CommonUtils2;
import com.cmcc.tuibida.common.prefs.PrefsUtil;
import com.cmcc.tuibida.common.log.JLog;
import com.cmcc.tuibida.register.IReg;
import com.synolor.gegw.aoi.parser.ByteBufferedMessageParser;
import com.synolor.gegw.aoi.parser.CodingBufferedMessageParser;
import com.synolor.gegw.aoi.parser.DecodingBufferedMessageParser;
import com.synolor.gegw.aoi.protocol.IAoiMessage;
import com.synolor.gegw.aoi.protocol.REG;
import com.synolor.gegw.aoi.protocol.RSP;
import com.synolor.gegw.aoi.protocol.UserType;
import com.synolor.gegw.aoi.protocol.factory.BaseFactory;
import com.synolor.gegw.aoi.protocol.factory.UserAgent;
import com.synolor.gegw.aoi.util.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class RegTokenTask {

    private Context context;
    /**
     * Set only when a non-empty token is parsed, and never cleared; RegistrationManager creates a
     * new task for each attempt.
     */
    private boolean registered = false;
    private String token;
    private String host;
    private int port;
    private IReg.RegTokenCallback callback;


    public RegTokenTask(Context context, String host, int port, IReg.RegTokenCallback callback) {
        this.context = context;
        this.host = host;
        this.port = port;
        this.callback = callback;
    }

    /**
     * 得到接入点
     */
    public static String getApn(Context c) {
        // Returns "wifi" when there is no active network or the lookup throws; otherwise it
        // returns the active network's extra info, which becomes the APN field of REG.
        String strNetworkType = "wifi";
        try {
            ConnectivityManager con_mag = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network_info = con_mag.getActiveNetworkInfo();
            if (network_info != null) {
                strNetworkType = network_info.getExtraInfo();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return strNetworkType;
    }

    public void requestToken() {
        String appId = CommonUtils2.getAppId(context);
        if (TextUtils.isEmpty(appId)) {
            // A missing app id fails before any socket is opened.
            callback.onFailed("appid is null");
            return;
        }

        ByteBufferedMessageParser parser = new ByteBufferedMessageParser();
        DecodingBufferedMessageParser decodingParser = new DecodingBufferedMessageParser();
        Socket clientSocket = new Socket();
        InputStream reader= null;
        OutputStream os = null;
        try {
            // Connect uses an 8000 ms timeout; a timeout or a refused connection throws into the
            // catch below and ends as "reg error".
            clientSocket.connect(new InetSocketAddress(host, port), 8000);
            String subId = CommonUtils2.getSubscriberId(context);
            String imsi = subId;
            REG reg = new REG();

            reg.setMSEQ(BaseFactory.getM_SEQ());
            reg.setID("LID=" + CommonUtils2.getLocalId(context));
            reg.setIMSI("IMSI=" + imsi);
            reg.setUserType(UserType.Mobile);
            reg.setACCEPTED(appId);

            UserAgent ua = UserAgent.getUAfromString(buildUserAgent(context));
            reg.setUA(ua);
            reg.setAPN(getApn(context));

            // PASS holds the encrypted hex string saved by the password step. After decryption,
            // hexstrTobytes turns it into key bytes, and the same key later decodes the reply.
            String password = (String)PrefsUtil.getPref(context, "PASS", "");
            String encode = CommonUtils2.decryptSafe(password);

            byte[] regMessage = reg.toBytes();

            byte[] coding = CodingBufferedMessageParser.coding(
                    regMessage,
                    ByteUtil.hexstrTobytes(encode),
                    CommonUtils2.getLocalId(context));

            os = clientSocket.getOutputStream();
            os.write(coding);

            reader = clientSocket.getInputStream();
            byte[] tempbuffer = new byte[1024];

            // Only one read of at most 1024 bytes is made. If it does not yield a decodable
            // message, registered stays false and the call fails.
            int readedBytes = reader.read(tempbuffer);
            if (readedBytes > 0) {

                // Copying trims the buffer to the bytes actually read, so the parser never sees
                // the unused tail of the 1024-byte array.
                byte[] readBuffer = new byte[readedBytes];
                System.arraycopy(tempbuffer, 0, readBuffer, 0, readedBytes);
                decodingParser.appendBytes(readBuffer);

                byte[] decodeBytes = decodingParser.getMessage();
                if (decodeBytes != null) {
                    byte[] decodeString = decodingParser.decoding(decodeBytes, ByteUtil.hexstrTobytes(encode));
                    parser.appendBytes(decodeString);
                    IAoiMessage message = parser.getMessage();
                    if (message != null) {
                        // Only type code 10 is cast to RSP; any other message type leaves
                        // registered false.
                        if (message.getType().getI() == 10) {
                            RSP rsp = (RSP) message;
                            String tokens = rsp.getToken();

                            JLog.file("mlog", "tokenPairs " + tokens);
                            // Strips the first and last characters and takes the second
                            // comma-separated field: "[a,b]" becomes "a,b", which gives the token
                            // "b". A string with no comma throws ArrayIndexOutOfBoundsException,
                            // which the catch below turns into a failure.
                            String[] tokenPairs = tokens.substring(1, tokens.length() - 1).split(",");
                            token = tokenPairs[1];
                            if (!TextUtils.isEmpty(token)) {
                                registered = true;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            JLog.file("mlog","REG exception " + ex);
        } finally {
            // Streams are closed first; the socket is then closed on every path, including when
            // closing a stream throws.
            if (reader != null || os != null) {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        clientSocket.close();
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                    }
                }
            } else {
                try {
                    clientSocket.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
        }

        // Runs after cleanup, once per call, whether the call succeeded, failed or hit a caught
        // exception.
        if (!registered) {
            callback.onFailed("reg error");
        } else {
            callback.onSucceeded(token);
        }
    }

    /**
     * 构建UA
     */
    public static String buildUserAgent(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screen_width = dm.widthPixels;
        int screen_height = dm.heightPixels;

        StringBuffer StringBuffer = new StringBuffer();
        String os = "android" + Build.VERSION.RELEASE;
        String dev = Build.MODEL;
        // Example: a 1080-by-1920 screen gives
        // "AOIP=1.1.0;OS=android<release>;DEV=<model>;SCREEN=1080*1920", and ";IMEI=<imei>" is
        // appended only when the IMEI is non-empty.
        StringBuffer.append("AOIP=1.1.0;OS=" + os + ";DEV=" + dev + ";SCREEN=" + screen_width + "*" + screen_height);
        String imei = CommonUtils2.getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            StringBuffer.append(";IMEI=" + imei);
        }
        return StringBuffer.toString();
    }
}
