/*
 * A plain stand-in for the sign-in (passport) server, not the real service: it lets the passport
 * SDK's phone + SMS login run on this machine. Listens on one loopback address only (127.0.0.1
 * unless --address gives another).
 *
 * - POST /apis/user/check_account.action: whether the phone (account) has logged in here before
 *   ("data"), so the app asks a new phone to accept the register terms first.
 * - POST /apis/phone/secure_send_cellphone_authcode.action: "sends" a new 6-digit code for the
 *   phone (cellphoneNumber); the run reads it with smsCode(phone) in process or
 *   GET /__stub/sms?phone=<phone> from outside (the phone as sent, or as typed).
 * - POST /apis/reglogin/cellphone_authcode_login.action: with the code last sent to that phone (or,
 *   as the phone's form differs between the calls, to the phone of that area code whose pending
 *   code it is), logs in (registering the phone on first use) and answers the user, a new
 *   authcookie and whether it registered the phone (isNewUser); otherwise answers P00159 (wrong code).
 * - /apis/user/info.action, /apis/reglogin/renew_authcookie.action: the user of a known authcookie,
 *   else P00001.
 * - /apis/user/logout.action: forgets the authcookie.
 * - POST /apis/user/update_info.action: stores the user's non-empty nickname, icon, self_intro, gender,
 *   birthday and city (an empty one stays as it was); the user answers carry them from then on.
 * - POST /apis/rec/multi_account.action: the other accounts that logged in on the device
 *   (device_id) of the authcookie's login, each with a switch token ("recommend" when there are any);
 *   /apis/rec/switch_account.action: for a token handed out to that device, logs its account in
 *   and answers a new authcookie; otherwise P00001.
 * - POST /apis/phone/chphone.action: with an env token of the security check
 *   (env_check, below) handed out to that authcookie's user, binds the user to
 *   the phone sent (cellphoneNumber, in the form the SMS calls send it, so an SMS login of that phone
 *   logs the same user in; the old phone is let go); a phone of another user answers P00183.
 * - POST /pages/secure/password/set_pwd.action: stores the password (as the app sends it)
 *   of the authcookie's user; /apis/reglogin/mobile_login.action logs in the account (email: the
 *   phone as typed) with that password (a wrong one answers P00117, an unknown account P00108).
 * - An account that has logged in here before, but never on the password login's device
 *   (device_id), answers P00801 (a new device to verify) with a new-device token and the phone as typed.
 * - POST /apis/eye/env_check.action (the safety inspection): for a known authcookie, level 1
 *   (no further check) and a new env token for that user; else P00001.
 * - POST /pages/secure/password/chpasswd.action: with the env token issued to that
 *   authcookie's user, keeps the new password (newpass, as sent: encrypted) and answers A00000;
 *   a token of no check, or another user's, answers P00159.
 * - POST /apis/thirdparty/weixin_callback.action: the WeChat account that the code names
 *   (no WeChat server here: the code stands for the account) logs in as the phone bound to it;
 *   with none bound, P00807 and a token that the phone verification binds a phone with.
 * - POST /apis/phone/verify.action (the phone verification after P00807): with a pending
 *   verify token, keeps the phone (cellphoneNumber, encrypted) for it and answers whether that phone
 *   is new here (newUser) and that the WeChat account is to be bound (toBind); else P00001.
 * - POST /apis/reglogin/bind_login.action: binds the phone kept for the verify token (sent
 *   as typed here) to its WeChat account and logs that phone in (registering it on first use).
 * - POST /apis/qrcode/token_login_confirm.action (a scanned login confirmed on this phone):
 *   for a known authcookie and a QR token handed out by gen_login_token and not yet confirmed,
 *   keeps the token as confirmed by that user (the scanning device's login); else P00001.
 * - POST /apis/qrcode/gen_login_token.action (the QR login, and a new device's QR way): a new QR login token (the last
 *   one, or the last for a new device's phone, is also GET /__stub/qr[?phone=], what a phone scanning
 *   the code reads); GET
 *   /apis/qrcode/gen_qrcode.action: the code's picture (a plain square, data not drawn);
 *   /apis/qrcode/is_token_login.action: for a token a user confirmed (token_login_confirm), a new
 *   authcookie of that user (once); else P00001.
 * - POST /passport_headpic_upload on upload.example (the avatar upload): for a known
 *   authcookie, keeps the picture sent as "icon" and answers its address (picurl, GET /avatar/<n>
 *   serves it); else P00001.
 * - POST /apis/user/pendant_params.action (the avatar row of the personal-info page): for a
 *   known authcookie, the user's icon as kept by update_info or modify_icon (original_icon) and the
 *   pendant kept by modify_icon (pendant, empty for none); else P00001.
 * - POST /apis/user/modify_icon.action (the avatar and pendant saved): for a known authcookie,
 *   keeps actual_path as the user's icon and, with is_paopao 1, paopao_url as the pendant worn on it
 *   (is_paopao 0: none); else P00001.
 * - GET /apis/user/pendant_list.action: the pendant catalogue: the pendants PENDANTS names,
 *   each with its sample picture and zip on this stand-in's host (GET /__stub/pendant/<name>.png: one
 *   solid shape drawn here; .zip: that picture zipped).
 * - POST /appeal/teenager/check.action (the youth-mode appeal the host starts): for a known
 *   authcookie, that user's appeal process (its process_id, made on the first check) and the real
 *   name verified for it so far; else P00001.
 * - POST /appeal/teenager/verify_identity.action: for a process of the authcookie's user and a
 *   non-empty real_name and id_card, keeps them for the process and answers its process_id and
 *   real_name; else P00001.
 * Every other path answers P00000 "not served by the stand-in".
 *
 * The phone arrives as the app's ParamSigner sends it (check_account: as typed; the SMS calls: in
 * its encrypted form); the stand-in keys on that form and does not decrypt it: it takes a code
 * request for the phone of the check_account call just before it from the same device (device_id;
 * the app always checks first),
 * and answers that phone as the user's.
 *
 * Run: java stubs/passport/PassportStub.java [port]   (default 8091, http)
 *      java stubs/passport/PassportStub.java [--address A] [--http port] [--https port keystore.p12 password]
 *          [--parent pid]   (stops when process pid ends; stubs/pizza-api/run.sh starts it so for the
 *          passport hosts the code names)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PassportStub {

    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> uidByPhone = new ConcurrentHashMap<>();
    private final Map<String, String> phoneByCookie = new ConcurrentHashMap<>();
    private final Map<String, String> checkedBySent = new ConcurrentHashMap<>();
    private final Map<String, String> areaBySent = new ConcurrentHashMap<>();
    private final Set<String> loggedIn = ConcurrentHashMap.newKeySet();
    private final Map<String, String> lastCheckedByDevice = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> profileByPhone = new ConcurrentHashMap<>();
    private final Map<String, String> phoneByEnvToken = new ConcurrentHashMap<>();
    private final Map<String, String> passwordByPhone = new ConcurrentHashMap<>();
    private final Map<String, String> phoneByWeixin = new ConcurrentHashMap<>();
    private final Map<String, String> weixinByVerifyToken = new ConcurrentHashMap<>();
    private final Map<String, String> phoneByVerifyToken = new ConcurrentHashMap<>();
    private final Map<String, String> phoneByConfirmedQrToken = new ConcurrentHashMap<>();
    private final Map<String, String> pendantByPhone = new ConcurrentHashMap<>();
    private volatile String lastQrToken;
    /** The QR login tokens handed out and not yet confirmed. */
    private final Set<String> issuedQrTokens = ConcurrentHashMap.newKeySet();
    private final Map<String, String> qrTokenByPhone = new ConcurrentHashMap<>();
    /** The avatar pictures uploaded, by their number in /avatar/<n>. */
    private final Map<String, byte[]> avatars = new ConcurrentHashMap<>();
    /** The pendant catalogue (id, name), in list order. */
    private static final String[][] PENDANTS = {{"1", "frame"}, {"2", "crown"}, {"3", "leaves"}};
    private final Map<String, String> appealByPhone = new ConcurrentHashMap<>();
    private final Map<String, String> realNameByAppeal = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    // The phones logged in per device, the device of each authcookie, the switch tokens handed out
    private final Map<String, Set<String>> phonesByDevice = new ConcurrentHashMap<>();
    private final Map<String, String> deviceByCookie = new ConcurrentHashMap<>();
    private final Map<String, String> phoneBySwitchToken = new ConcurrentHashMap<>();
    private HttpServer server;

    public PassportStub(int port) throws IOException {
        server = listen(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
    }

    private PassportStub() {
    }

    private HttpServer listen(HttpServer created) {
        created.createContext("/", this::handle);
        created.start();
        return created;
    }

    private HttpServer listenHttps(String address, int port, String keystore, char[] password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(keystore))) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        return listen(https);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The code last sent to the phone, given as sent or as typed in the check before it. */
    public String smsCode(String phone) {
        for (Map.Entry<String, String> sent : checkedBySent.entrySet()) {
            if (sent.getValue().equals(phone) && smsCodes.containsKey(sent.getKey())) {
                return smsCodes.get(sent.getKey());
            }
        }
        return smsCodes.get(phone);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        if (path.equals("/passport_headpic_upload") || path.startsWith("/avatar/")) {
            System.out.println("passport stand-in: " + exchange.getRequestMethod() + " " + path);
            serveAvatar(exchange, path);
            return;
        }
        params.putAll(parse(read(exchange.getRequestBody())));
        String reply;
        System.out.println("passport stand-in: " + exchange.getRequestMethod() + " " + path);
        if (path.equals("/apis/qrcode/gen_qrcode.action")) {
            serveQrCode(exchange, params.get("width"));
            return;
        }
        if (path.startsWith("/__stub/pendant/")) {
            servePendant(exchange, path.substring("/__stub/pendant/".length()));
            return;
        }
        switch (path) {
            // password login
            case "/pages/secure/password/set_pwd.action":
                String pwdUser = phoneByCookie.get(String.valueOf(params.get("authcookie")));
                if (pwdUser == null || params.get("password") == null || params.get("password").isEmpty()) {
                    reply = answer("P00001", "authcookie invalid", null);
                    break;
                }
                passwordByPhone.put(pwdUser, params.get("password"));
                reply = answer("A00000", "", "{\"authcookie\":\"" + params.get("authcookie") + "\"}");
                break;
            case "/apis/reglogin/mobile_login.action":
                reply = passwordLogin(params.get("email"), params.get("passwd"), params.get("area_code"), params.get("device_id"));
                break;
            case "/__stub/sms":
                String code = smsCode(params.get("phone"));
                reply = code == null ? answer("P00000", "no code sent", null) : answer("A00000", "", "{\"code\":\"" + code + "\"}");
                break;
            case "/apis/user/check_account.action":
                String account = params.get("account");
                lastCheckedByDevice.put(String.valueOf(params.get("device_id")), String.valueOf(account));
                reply = account == null || account.isEmpty() ? answer("P00101", "account missing", null)
                        : answer("A00000", "", String.valueOf(loggedIn.contains(account)));
                break;
            case "/apis/phone/secure_send_cellphone_authcode.action":
                reply = sendCode(params.get("cellphoneNumber"), params.get("area_code"),
                        lastCheckedByDevice.get(String.valueOf(params.get("device_id"))));
                break;
            case "/apis/reglogin/cellphone_authcode_login.action":
                reply = login(params.get("cellphoneNumber"), params.get("area_code"), params.get("authCode"));
                loggedInOnDevice(reply, params.get("device_id"));
                break;
            // switch between the accounts used on one device
            case "/apis/rec/multi_account.action":
                reply = otherAccounts(params.get("authcookie"));
                break;
            case "/apis/rec/switch_account.action":
                reply = switchAccount(params.get("authcookie"), params.get("token"), params.get("area_code"));
                break;
            case "/apis/user/info.action":
            case "/apis/reglogin/renew_authcookie.action":
                String phone = phoneByCookie.get(String.valueOf(params.get("authcookie")));
                reply = phone == null ? answer("P00001", "authcookie invalid", null)
                        : answer("A00000", "", userData(params.get("authcookie"), phone, params.get("area_code")));
                break;
            case "/apis/user/update_info.action":
                String user = phoneByCookie.get(String.valueOf(params.get("authcookie")));
                if (user == null) {
                    reply = answer("P00001", "authcookie invalid", null);
                    break;
                }
                for (String field : new String[]{"nickname", "icon", "self_intro", "gender", "birthday", "city"}) {
                    if (params.get(field) != null && !params.get(field).isEmpty()) {
                        profileByPhone.computeIfAbsent(user, p -> new ConcurrentHashMap<>()).put(field, params.get(field));
                    }
                }
                reply = answer("A00000", "", null);
                break;
            case "/apis/user/logout.action":
                phoneByCookie.remove(String.valueOf(params.get("authcookie")));
                reply = answer("A00000", "", null);
                break;
            // change or bind the phone after the security check (env_check)
            case "/apis/phone/chphone.action":
                reply = changePhone(params.get("authcookie"), params.get("env_token"), params.get("cellphoneNumber"));
                break;
            // the safety inspection, then the password change it allows
            case "/apis/eye/env_check.action":
                String checked = phoneByCookie.get(String.valueOf(params.get("authcookie")));
                String envToken = UUID.randomUUID().toString().replace("-", "");
                if (checked != null) {
                    phoneByEnvToken.put(envToken, checked);
                }
                reply = checked == null ? answer("P00001", "authcookie invalid", null)
                        : answer("A00000", "", "{\"level\":1,\"auth_type\":0,\"token\":\"" + envToken + "\"}");
                break;
            case "/pages/secure/password/chpasswd.action":
                String owner = phoneByCookie.get(String.valueOf(params.get("authcookie")));
                if (owner == null || !owner.equals(phoneByEnvToken.remove(String.valueOf(params.get("env_token"))))) {
                    reply = answer("P00159", "not verified", null);
                } else {
                    passwordByPhone.put(owner, String.valueOf(params.get("newpass")));
                    reply = answer("A00000", "", "{}");
                }
                break;
            // the WeChat login's answer code
            case "/apis/thirdparty/weixin_callback.action":
                String weixin = "weixin:" + params.get("code");
                String bound = phoneByWeixin.get(weixin);
                if (bound == null) {
                    String verifyToken = UUID.randomUUID().toString().replace("-", "");
                    weixinByVerifyToken.put(verifyToken, weixin);
                    reply = answer("P00807", "verify a phone", "{\"token\":\"" + verifyToken + "\"}");
                } else {
                    String wxCookie = UUID.randomUUID().toString().replace("-", "");
                    phoneByCookie.put(wxCookie, bound);
                    reply = answer("A00000", "", "{\"uid\":\"" + uidByPhone.get(bound) + "\",\"cookie_qencry\":\"" + wxCookie + "\"}");
                }
                break;
            // the phone verification of a WeChat account (its P00807 token), then the binding
            case "/apis/phone/verify.action":
                String pendingToken = String.valueOf(params.get("token"));
                String sentPhone = params.get("cellphoneNumber");
                if (!weixinByVerifyToken.containsKey(pendingToken) || sentPhone == null || sentPhone.isEmpty()) {
                    reply = answer("P00001", "token invalid", null);
                } else {
                    phoneByVerifyToken.put(pendingToken, sentPhone);
                    reply = answer("A00000", "", "{\"verifyPhoneResult\":{\"newUser\":"
                            + (uidByPhone.containsKey(sentPhone) ? 0 : 1) + ",\"toBind\":1}}");
                }
                break;
            case "/apis/reglogin/bind_login.action":
                String bindToken = String.valueOf(params.get("token"));
                String toBind = phoneByVerifyToken.remove(bindToken);
                String bindWeixin = weixinByVerifyToken.remove(bindToken);
                String typed = params.get("cellphoneNumber");
                if (toBind == null || bindWeixin == null || typed == null || typed.isEmpty()) {
                    reply = answer("P00001", "token invalid", null);
                    break;
                }
                checkedBySent.put(toBind, typed);
                loggedIn.add(typed);
                uidByPhone.computeIfAbsent(toBind, p -> String.valueOf(1000000 + uidByPhone.size()));
                phoneByWeixin.put(bindWeixin, toBind);
                String bindCookie = UUID.randomUUID().toString().replace("-", "");
                phoneByCookie.put(bindCookie, toBind);
                reply = answer("A00000", "", userData(bindCookie, toBind, params.get("area_code")));
                break;
            // a scanned QR login, confirmed by the user logged in here
            case "/apis/qrcode/token_login_confirm.action":
                String confirming = phoneByCookie.get(String.valueOf(params.get("authcookie")));
                String qrToken = params.get("token");
                if (confirming == null) {
                    reply = answer("P00001", "authcookie invalid", null);
                } else if (qrToken == null || !issuedQrTokens.remove(qrToken)) {
                    reply = answer("P00001", "token invalid", null);
                } else {
                    phoneByConfirmedQrToken.put(qrToken, confirming);
                    reply = answer("A00000", "", null);
                }
                break;
            // a QR login on this device, confirmed on the user's phone
            case "/apis/qrcode/gen_login_token.action":
                lastQrToken = UUID.randomUUID().toString().replace("-", "");
                issuedQrTokens.add(lastQrToken);
                qrTokenByPhone.put(String.valueOf(params.get("new_device_auth_phone")), lastQrToken);
                reply = answer("A00000", "", "{\"token\":\"" + lastQrToken + "\"}");
                break;
            case "/__stub/qr":
                reply = answer("A00000", "", "{\"token\":\"" + (params.get("phone") == null ? lastQrToken
                        : qrTokenByPhone.getOrDefault(params.get("phone"), lastQrToken)) + "\"}");
                break;
            case "/apis/qrcode/is_token_login.action":
                String scanner = phoneByConfirmedQrToken.remove(String.valueOf(params.get("token")));
                if (scanner == null) {
                    reply = answer("P00001", "token not confirmed", null);
                    break;
                }
                String qrCookie = UUID.randomUUID().toString().replace("-", "");
                phoneByCookie.put(qrCookie, scanner);
                reply = answer("A00000", "", "{\"authcookie\":\"" + qrCookie + "\"}");
                break;
            // the avatar and pendant the pendant page starts from
            case "/apis/user/pendant_params.action":
                String wearer = phoneByCookie.get(String.valueOf(params.get("authcookie")));
                reply = wearer == null ? answer("P00001", "authcookie invalid", null)
                        : answer("A00000", "", "{\"original_icon\":\"" + profileByPhone.getOrDefault(wearer, Map.of())
                        .getOrDefault("icon", "") + "\",\"pendant\":\"" + pendantByPhone.getOrDefault(wearer, "")
                        .replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
                break;
            case "/apis/user/modify_icon.action":
                String iconOwner = phoneByCookie.get(String.valueOf(params.get("authcookie")));
                String icon = params.get("actual_path");
                if (iconOwner == null || icon == null || icon.isEmpty()) {
                    reply = answer("P00001", "authcookie invalid", null);
                    break;
                }
                profileByPhone.computeIfAbsent(iconOwner, p -> new ConcurrentHashMap<>()).put("icon", icon);
                if ("1".equals(params.get("is_paopao"))) {
                    pendantByPhone.put(iconOwner, String.valueOf(params.get("paopao_url")));
                } else {
                    pendantByPhone.remove(iconOwner);
                }
                reply = answer("A00000", "", null);
                break;
            case "/apis/user/pendant_list.action":
                StringBuilder catalogue = new StringBuilder("[");
                for (int i = 0; i < PENDANTS.length; i++) {
                    String base = "https://passport.vendor.example/__stub/pendant/" + PENDANTS[i][1];
                    catalogue.append(i == 0 ? "" : ",").append("{\"id\":\"").append(PENDANTS[i][0])
                            .append("\",\"sample_url\":\"").append(base).append(".png\",\"zip_url\":\"")
                            .append(base).append(".zip\",\"seq\":").append(i + 1).append(",\"type\":1}");
                }
                reply = answer("A00000", "", catalogue.append("]").toString());
                break;
            // the youth-mode appeal's process and its identity check
            case "/appeal/teenager/check.action":
                String appealing = phoneByCookie.get(String.valueOf(params.get("authcookie")));
                if (appealing == null) {
                    reply = answer("P00001", "authcookie invalid", null);
                    break;
                }
                String process = appealByPhone.computeIfAbsent(appealing, p -> UUID.randomUUID().toString().replace("-", ""));
                reply = answer("A00000", "", "{\"process_id\":\"" + process + "\",\"real_name\":\""
                        + realNameByAppeal.getOrDefault(process, "") + "\"}");
                break;
            case "/appeal/teenager/verify_identity.action":
                String verifying = phoneByCookie.get(String.valueOf(params.get("authcookie")));
                String appeal = String.valueOf(params.get("process_id"));
                String realName = params.get("real_name");
                if (verifying == null || !appeal.equals(appealByPhone.get(verifying)) || realName == null
                        || realName.isEmpty() || params.get("id_card") == null || params.get("id_card").isEmpty()) {
                    reply = answer("P00001", "process invalid", null);
                } else {
                    realNameByAppeal.put(appeal, realName.replace("\\", "\\\\").replace("\"", "\\\""));
                    reply = answer("A00000", "", "{\"process_id\":\"" + appeal + "\",\"real_name\":\""
                            + realNameByAppeal.get(appeal) + "\"}");
                }
                break;
            default:
                reply = answer("P00000", "not served by the stand-in", null);
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** An avatar upload (multipart: the picture as "icon", authcookie) or an uploaded avatar. */
    private void serveAvatar(HttpExchange exchange, String path) throws IOException {
        byte[] body;
        String type = "image/jpeg";
        if (path.startsWith("/avatar/")) {
            body = avatars.get(path.substring("/avatar/".length()));
        } else {
            // The parts as ISO-8859-1 text keep each byte as one char.
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            // The body's first line is the parts' boundary.
            String boundary = "\r\n" + form.substring(0, Math.max(form.indexOf("\r\n"), 0));
            Map<String, String> parts = new HashMap<>();
            for (String part : ("\r\n" + form).split(java.util.regex.Pattern.quote(boundary))) {
                int name = part.indexOf("name=\"");
                int start = part.indexOf("\r\n\r\n");
                if (name >= 0 && start > name) {
                    parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(start + 4));
                }
            }
            String number = String.valueOf(avatars.size() + 1);
            if (!phoneByCookie.containsKey(String.valueOf(parts.get("authcookie"))) || parts.get("icon") == null) {
                body = answer("P00001", "authcookie invalid", null).getBytes(StandardCharsets.UTF_8);
            } else {
                avatars.put(number, parts.get("icon").getBytes(StandardCharsets.ISO_8859_1));
                body = answer("A00000", "", "{\"picurl\":\"https://passport.vendor.example/avatar/" + number + "\"}")
                        .getBytes(StandardCharsets.UTF_8);
            }
            type = "application/json; charset=utf-8";
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    /** A QR code's picture, width pixels square: a plain black square on white. */
    private static void serveQrCode(HttpExchange exchange, String width) throws IOException {
        int size = width == null || !width.matches("\\d{1,4}") ? 240 : Math.max(Integer.parseInt(width), 8);
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = picture.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, size, size);
        g.setColor(java.awt.Color.BLACK);
        g.fillRect(size / 8, size / 8, size * 3 / 4, size * 3 / 4);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(picture, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream os = exchange.getResponseBody()) {
            png.writeTo(os);
        }
    }

    /** A catalogue pendant's picture (name.png, one solid shape) or its zip (name.zip, holding it). */
    private static void servePendant(HttpExchange exchange, String file) throws IOException {
        int dot = file.lastIndexOf('.');
        String name = dot > 0 ? file.substring(0, dot) : file;
        int index = -1;
        for (int i = 0; i < PENDANTS.length; i++) {
            index = PENDANTS[i][1].equals(name) ? i : index;
        }
        if (index < 0 || !(file.endsWith(".png") || file.endsWith(".zip"))) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(120, 120, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = picture.createGraphics();
        g.setColor(new java.awt.Color[]{java.awt.Color.ORANGE, java.awt.Color.YELLOW, java.awt.Color.GREEN}[index % 3]);
        g.fillOval(0, 0, 120, 40);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(picture, "png", png);
        byte[] body = png.toByteArray();
        if (file.endsWith(".zip")) {
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
                out.putNextEntry(new java.util.zip.ZipEntry(name + ".png"));
                out.write(body);
            }
            body = zip.toByteArray();
        }
        exchange.getResponseHeaders().set("Content-Type", file.endsWith(".zip") ? "application/zip" : "image/png");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private String sendCode(String phone, String areaCode, String lastChecked) {
        if (phone == null || phone.isEmpty()) {
            return answer("P00101", "phone missing", null);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        areaBySent.put(phone, String.valueOf(areaCode));
        if (lastChecked != null) {
            checkedBySent.put(phone, lastChecked);
        }
        System.out.println("passport stand-in: SMS code for " + phone + " is " + code);
        return answer("A00000", "", "{}");
    }

    private String login(String phone, String areaCode, String code) {
        if (phone != null && code != null && !code.equals(smsCodes.get(phone))) {
            // The code call sends the phone encrypted, the login as typed: the code names the phone it was sent to.
            for (Map.Entry<String, String> sent : smsCodes.entrySet()) {
                if (sent.getValue().equals(code) && areaBySent.get(sent.getKey()).equals(String.valueOf(areaCode))) {
                    phone = sent.getKey();
                }
            }
        }
        if (phone == null || code == null || !code.equals(smsCodes.get(phone))) {
            return answer("P00159", "wrong sms code", null);
        }
        smsCodes.remove(phone);
        if (checkedBySent.containsKey(phone)) {
            loggedIn.add(checkedBySent.get(phone));
        }
        boolean isNewUser = !uidByPhone.containsKey(phone);
        uidByPhone.computeIfAbsent(phone, p -> String.valueOf(1000000 + uidByPhone.size()));
        String cookie = UUID.randomUUID().toString().replace("-", "");
        phoneByCookie.put(cookie, phone);
        return answer("A00000", "", "{\"isNewUser\":" + isNewUser + "," + userData(cookie, phone, areaCode).substring(1));
    }

    private void loggedInOnDevice(String reply, String device) {
        int at = reply.indexOf("\"authcookie\":\"");
        if (at < 0 || device == null) {
            return;
        }
        String cookie = reply.substring(at + 14, reply.indexOf('"', at + 14));
        deviceByCookie.put(cookie, device);
        phonesByDevice.computeIfAbsent(device, d -> ConcurrentHashMap.newKeySet()).add(phoneByCookie.get(cookie));
    }

    private String otherAccounts(String cookie) {
        String phone = phoneByCookie.get(String.valueOf(cookie));
        if (phone == null) {
            return answer("P00001", "authcookie invalid", null);
        }
        StringBuilder accounts = new StringBuilder();
        for (String other : phonesByDevice.getOrDefault(String.valueOf(deviceByCookie.get(cookie)), Set.of())) {
            if (!other.equals(phone)) {
                String token = UUID.randomUUID().toString().replace("-", "");
                phoneBySwitchToken.put(token, other);
                String uid = uidByPhone.get(other);
                String name = profileByPhone.getOrDefault(other, Map.of()).getOrDefault("nickname", "user" + uid);
                accounts.append(accounts.length() == 0 ? "" : ",").append("{\"name\":\"")
                        .append(name.replace("\\", "\\\\").replace("\"", "\\\"")).append("\",\"token\":\"").append(token).append("\"}");
            }
        }
        return answer("A00000", "", "{\"recommend\":" + (accounts.length() > 0)
                + ",\"msg\":\"Other accounts used on this device\",\"accounts\":[" + accounts + "]}");
    }

    private String switchAccount(String cookie, String token, String areaCode) {
        String device = String.valueOf(cookie == null ? null : deviceByCookie.get(cookie));
        String other = token == null ? null : phoneBySwitchToken.get(token);
        if (phoneByCookie.get(String.valueOf(cookie)) == null || other == null
                || !phonesByDevice.getOrDefault(device, Set.of()).contains(other)) {
            return answer("P00001", "switch not allowed", null);
        }
        phoneBySwitchToken.remove(token);
        String switched = UUID.randomUUID().toString().replace("-", "");
        phoneByCookie.put(switched, other);
        deviceByCookie.put(switched, device);
        return answer("A00000", "", userData(switched, other, areaCode));
    }

    private String passwordLogin(String account, String password, String areaCode, String device) {
        String phone = null;
        for (String known : uidByPhone.keySet()) {
            if (known.equals(account) || String.valueOf(account).equals(checkedBySent.get(known))) {
                phone = known;
            }
        }
        if (phone == null) {
            return answer("P00108", "account not registered", null);
        }
        if (password == null || !password.equals(passwordByPhone.get(phone))) {
            return answer("P00117", "wrong password", null);
        }
        // A new device of an account used on other devices is verified first
        String known = phone;
        if (device != null && !phonesByDevice.getOrDefault(device, Set.of()).contains(phone)
                && phonesByDevice.values().stream().anyMatch(phones -> phones.contains(known))) {
            return answer("P00801", "new device", "{\"token\":\"" + UUID.randomUUID().toString().replace("-", "")
                    + "\",\"phone\":\"" + account + "\",\"area_code\":\"" + areaCode + "\"}");
        }
        String cookie = UUID.randomUUID().toString().replace("-", "");
        phoneByCookie.put(cookie, phone);
        if (device != null) {
            deviceByCookie.put(cookie, device);
            phonesByDevice.computeIfAbsent(device, d -> ConcurrentHashMap.newKeySet()).add(phone);
        }
        return answer("A00000", "", userData(cookie, phone, areaCode));
    }

    private String changePhone(String cookie, String checkToken, String newPhone) {
        String phone = phoneByCookie.get(String.valueOf(cookie));
        if (phone == null || checkToken == null || !phone.equals(phoneByEnvToken.remove(checkToken))) {
            return answer("P00001", "security check missing", null);
        }
        if (newPhone == null || newPhone.isEmpty()) {
            return answer("P00101", "phone missing", null);
        }
        if (!newPhone.equals(phone) && uidByPhone.containsKey(newPhone)) {
            return answer("P00183", "the phone is bound to another account", null);
        }
        rebind(phone, newPhone);
        return answer("A00000", "", "{}");
    }

    /** The user of phone is known by newPhone from now on; phone is free again. */
    private void rebind(String phone, String newPhone) {
        uidByPhone.put(newPhone, uidByPhone.remove(phone));
        Map<String, String> profile = profileByPhone.remove(phone);
        if (profile != null) {
            profileByPhone.put(newPhone, profile);
        }
        phoneByCookie.replaceAll((c, p) -> p.equals(phone) ? newPhone : p);
        phonesByDevice.values().forEach(phones -> {
            if (phones.remove(phone)) {
                phones.add(newPhone);
            }
        });
        String typed = checkedBySent.remove(phone);
        if (typed != null) {
            loggedIn.remove(typed);
        }
    }

    private String userData(String cookie, String phone, String areaCode) {
        String uid = uidByPhone.get(phone);
        Map<String, String> profile = new HashMap<>(Map.of("nickname", "user" + uid));
        profile.putAll(profileByPhone.getOrDefault(phone, Map.of()));
        StringBuilder fields = new StringBuilder();
        profile.forEach((field, value) -> fields.append(",\"").append(field).append("\":\"")
                .append(value.replace("\\", "\\\\").replace("\"", "\\\"")).append('"'));
        return "{\"authcookie\":\"" + cookie + "\",\"userinfo\":{\"uid\":\"" + uid + "\"" + fields
                + ",\"phone\":\"" + checkedBySent.getOrDefault(phone, phone) + "\",\"area_code\":\"" + (areaCode == null ? "86" : areaCode)
                + "\",\"activated\":\"1\"},\"vip_list\":[]}";
    }

    private static String answer(String code, String msg, String data) {
        return "{\"code\":\"" + code + "\",\"msg\":\"" + msg + "\"" + (data == null ? "" : ",\"data\":" + data) + "}";
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toString("UTF-8");
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0 || !args[0].startsWith("--")) {
            PassportStub stub = new PassportStub(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
            System.out.println("passport stand-in on 127.0.0.1:" + stub.port());
            return;
        }
        PassportStub stub = new PassportStub();
        String address = "127.0.0.1";
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--address")) {
                address = args[++i];
            } else if (args[i].equals("--http")) {
                stub.server = stub.listen(HttpServer.create(new InetSocketAddress(address, Integer.parseInt(args[++i])), 0));
                System.out.println("passport stand-in on http://" + address + ":" + stub.port());
            } else if (args[i].equals("--https")) {
                stub.server = stub.listenHttps(address, Integer.parseInt(args[++i]), args[++i], args[++i].toCharArray());
                System.out.println("passport stand-in on https://" + address + ":" + stub.port());
            } else if (args[i].equals("--parent")) {
                ProcessHandle.of(Long.parseLong(args[++i])).ifPresentOrElse(
                        parent -> parent.onExit().thenRun(() -> System.exit(0)), () -> System.exit(0));
            }
        }
    }
}
