/*
 * Signs outgoing request parameters and encrypts tokens. Each signature starts with qd_sg, a
 * dash-joined string of app id, version name, current time and user id, and then gets qd_sc from
 * PassportApi2.getter().getQdsc. For signUrl and addSignature, qd_sf is then computed by
 * CommonUtils2.getQdSf over the parameter string with qd_sc appended, so qd_sc must exist before
 * qd_sf. encryptToken runs RSA over a token using a modulus from the getter.
 */
package passport.sign;

import android.text.TextUtils;
import android.util.Base64;

import passport.core.PassportApi2;
import app.util.CommonUtils2;
import app.util.PassportLog2;
import app.util.PingbackSender;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 对请求参数进行签名
 */
public class ParamSigner {
    /**
     * 对指定URL进行签名
     * @param sourceUrl sourceUrl 原始URL（包括参数）
     * @return          新的URL
     */
    public static String signUrl(String sourceUrl) {
        String qyid = CommonUtils2.encoding(buildSignSource());
        int position = sourceUrl.indexOf('?') + 1;
        if (position == 0) {
            sourceUrl = sourceUrl + "?";
            position = sourceUrl.length();
        }
        String baseUrl = sourceUrl.substring(0, position);
        String queryString = sourceUrl.substring(position);
        String[] p = queryString.split("&");
        Map<String, String> params = new HashMap<>();
        int j;
        for (int i = 0; i < p.length; i++) {
            j = p[i].indexOf("=");
            int p_len = p[i].length();
            // Pieces without '=' are dropped, including the single empty piece that an empty query
            // yields; for a repeated key the last value wins.
            if (j != -1 && (j + 1) <= p_len) {
                params.put(p[i].substring(0, j), p[i].substring(j + 1, p_len));
            }
        }
        // Put after parsing, so it replaces any qd_sg already in the URL; it also ensures the
        // builder is non-empty before the trailing & is removed.
        params.put("qd_sg", qyid);

        StringBuilder builder = new StringBuilder();
        // HashMap order is unspecified, so the parameter order in the URL can vary; qd_sc does not
        // depend on it because computeQdSc re-sorts, but qd_sf is computed over exactly this
        // order.
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.append(param.getKey()).append("=").append(param.getValue()).append("&");
        }
        // 去掉末尾的&
        String originParam = builder.deleteCharAt(builder.length() - 1).toString();
        String qdsc = computeQdSc(originParam);
        originParam += "&qd_sc=" + qdsc;
        String qdsf = computeQdSf(originParam);
        builder.setLength(0);
        return builder.append(baseUrl).append(originParam).append("&qd_sf=").append(qdsf).toString();
    }

    /**
     * 对密码进行加密
     * @param token 原密码
     * @return 加密后的密码，单次加密
     */
    public static String encryptToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return "";
        }
        // The modulus string is parsed as a decimal BigInteger, and the exponent is fixed at
        // 65537.
        String encrypted = rsaEncrypt(token, new BigInteger(PassportApi2.getter().getRSAModulus()), new BigInteger("65537"));
        // rsaEncrypt returns null on any caught exception, which becomes "" here, just as an empty
        // token does.
        if (TextUtils.isEmpty(encrypted)) {
            return "";
        }
        return encrypted;
    }

    /**
     * 根据需要签名的参数列表(包括签名字段编码参数)计算签名
     * @param originParam 需要签名的参数字符串
     * @return    签名结果
     */
    private static String computeQdSc(String originParam) {
        // Input that CommonUtils2.isEmpty accepts is returned unchanged.
        if (CommonUtils2.isEmpty(originParam)) {
            return originParam;
        }

        // 参数按照字典排序
        TreeMap<String, String> paramsMap = new TreeMap<>();
        String[] p = originParam.split("&");
        int j;
        for (int i = 0; i < p.length; i++) {
            j = p[i].indexOf("=");
            int p_len = p[i].length();
            if (j != -1 && (j + 1) <= p_len) {
                // The TreeMap orders keys by String natural order, and each value is decoded, so
                // "b=2&a=1&qd_sg=x" is signed as "a=1&b=2&qd_sg=x"; a repeated key keeps its last
                // value.
                paramsMap.put(p[i].substring(0, j), CommonUtils2.decoding(p[i].substring(j + 1, p_len)));
            }
        }

        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> param : paramsMap.entrySet()) {
            builder.append(param.getKey()).append("=").append(param.getValue()).append("&");
        }
        String paramToSign = builder.deleteCharAt(builder.length() - 1).toString();
        return computeSc(paramToSign, false);
    }

    /**
     * 对URL编码后的签名字段进行签名
     * @param originParam 原始签名字段
     * @return            签名结果
     */
    private static String computeQdSf(String originParam) {
        return CommonUtils2.getQdSf(originParam);
    }

    /**
     * 对参数值列表进行签名
     * @param signSource 参数值列表
     * @param needDecode 是否需要解码
     * @return    签名值
     */
    private static String computeSc(String signSource, boolean needDecode) {
        String origin;
        if (needDecode) {
            origin = CommonUtils2.decoding(signSource);
        } else {
            origin = signSource;
        }
        String qdsc = PassportApi2.getter().getQdsc(origin);
        if (CommonUtils2.isEmpty(qdsc)) {
            // An empty result only triggers an "sc_np" click pingback; the empty value is still
            // returned and used as qd_sc.
            PingbackSender.click("", "sc_np");
        }
        return qdsc;
    }

    /**
     * 对传递过来的参数列表添加qd_sg/qd_sc字段
     * @param params 参数表
     */
    public static void addSignature(Map<String, String> params) {
        // 生成qd_sg
        params.put("qd_sg", CommonUtils2.encoding(buildSignSource()));

        StringBuilder builder = new StringBuilder();
        // The iteration order of the caller's map decides the order inside encrypt_str.
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.append(param.getKey()).append("=").append(param.getValue()).append("&");
        }
        String originParam = builder.deleteCharAt(builder.length() - 1).toString();
        String qdsc = computeQdSc(originParam);
        // 生成qd_sc
        originParam += "&qd_sc=" + qdsc;

        // 生成qd_sf
        String qdsf = computeQdSf(originParam);
        // The caller's map is emptied and ends with only qd_sf and encrypt_str, so the original
        // parameters survive only inside encrypt_str.
        params.clear();
        params.put("qd_sf", qdsf);
        params.put("encrypt_str", originParam);
    }


    /**
     * 对即将发送请求的param按照key排序
     * @param params param
     */
    public static void addSortedSignature(TreeMap<String, String> params) {
        // 生成qd_sg
        params.put("qd_sg", buildSignSource());

        // 生成sign_value
        StringBuilder builder = new StringBuilder();
        // Unlike the other two entry points, qd_sg is added without CommonUtils2.encoding, keys
        // come out sorted, and values that CommonUtils2.isEmpty accepts are written as "". qd_sc
        // is put into the map only after it is computed, so it is not part of its own input, and
        // no qd_sf is produced.
        for (Map.Entry<String, String> param : params.entrySet()) {
            String value;
            if (CommonUtils2.isEmpty(param.getValue())) {
                value = "";
            } else {
                value = param.getValue();
            }
            builder.append(param.getKey()).append("=").append(value).append("&");
        }
        String originParam = builder.deleteCharAt(builder.length() - 1).toString();
        String qdsc = computeSc(originParam, false);
        // add qd_sc
        params.put("qd_sc", qdsc);
    }

    /**
     * 在执行加密算法之前签名所需要的参数字符串
     * @return 签名字段值
     */
    private static String buildSignSource() {
        String appId = CommonUtils2.getQyId();
        String appVersion = CommonUtils2.getVersionName(PassportApi2.app());
        String timestamp = "" + System.currentTimeMillis();
        String userId = PassportApi2.user().getLoginResponse()!= null ? PassportApi2.user().getLoginResponse().getUserId() : "";
        String format = "%s-%s-%s-%s";
        // Example: app id "q1", version "9.0", time 123456 and user id "42" give
        // "q1-9.0-123456-42"; with no login response the user id is "", which leaves a trailing
        // dash.
        return String.format(format, appId, appVersion, timestamp, userId);
    }

    /**
     * 对加密字段使用RSA加密
     * @param paramStr 待加密的字符串
     * @param module   加密模数
     * @param exponent 加密指数
     * @return 已加密的字符串
     */
    private static String rsaEncrypt(String paramStr, BigInteger module, BigInteger exponent) {
        try {
            byte[] params = paramStr.getBytes("UTF-8");
            RSAPrivateKeySpec privKeySpec = new RSAPrivateKeySpec(module, exponent);
            PrivateKey privKey = KeyFactory.getInstance("RSA").generatePrivate(privKeySpec);
            Cipher localCipher = Cipher.getInstance("RSA/ECB/NoPadding");
            // Mode 1 is Cipher.ENCRYPT_MODE; with NoPadding the UTF-8 bytes are used as they are,
            // and the result is Base64-encoded without line breaks.
            localCipher.init(1, privKey);
            byte[] data = localCipher.doFinal(params);
            return new String(Base64.encode(data, Base64.NO_WRAP), "UTF-8");
        } catch (NoSuchAlgorithmException e) {
            PassportLog2.printLog("PBEncrypt--->", e.getMessage());
        } catch (InvalidKeyException e) {
            PassportLog2.printLog("PBEncrypt--->", e.getMessage());
        } catch (NoSuchPaddingException e) {
            PassportLog2.printLog("PBEncrypt--->", e.getMessage());
        } catch (BadPaddingException e) {
            PassportLog2.printLog("PBEncrypt--->", e.getMessage());
        } catch (UnsupportedEncodingException e) {
            PassportLog2.printLog("PBEncrypt--->", e.getMessage());
        } catch (InvalidKeySpecException e) {
            PassportLog2.printLog("PBEncrypt--->", e.getMessage());
        } catch (IllegalBlockSizeException e) {
            PassportLog2.printLog("PBEncrypt--->", e.getMessage());
        } catch (ArrayIndexOutOfBoundsException e) {
            PassportLog2.printLog("PBEncrypt--->", e.getMessage());
        }
        // Reached only after one of the caught exceptions, each of which is logged under the same
        // tag.
        return null;
    }
}
