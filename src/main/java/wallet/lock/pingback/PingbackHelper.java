/*
 * Static helpers that build analytics pingbacks through PingbackSender. Each one sets a t value of
 * 20, 21 or 22, adds the page as rpage, then adds seat, block or fc fields before dispatching.
 * Most of them call post(). The three tied to the wallet_security_setting and wallet_restriction
 * pages call send with the key 55_3_1 instead.
 */
package wallet.lock.pingback;

import app.pingback.PayPingback;
import app.pingback.PingbackSender;

public class PingbackHelper {

    /**
     * Seat click that also carries an fc: t=20 with rpage, v_fc and rseat.
     */
    public static void sendVerifyPingback(String fc, String rpage, String rseat) {
        ((PayPingback) ((PayPingback) ((PayPingback) PingbackSender.withParam("t", "20").addParam("rpage", rpage)).addParam("v_fc", fc)).addParam("rseat", rseat)).post();
    }

    /**
     * Seat click with only page and seat, no fc field.
     */
    public static void sendRseatPingback(String rpage, String rseat) {
        ((PayPingback) ((PayPingback) PingbackSender.withParam("t", "20").addParam("rpage", rpage)).addParam("rseat", rseat)).post();
    }

    /**
     * Block pingback, t=21, with page and block but no seat.
     */
    public static void sendBlockPingback(String rpage, String block) {
        ((PayPingback) ((PayPingback) PingbackSender.withParam("t", "21").addParam("rpage", rpage)).addParam("block", block)).post();
    }

    /**
     * Page-show pingback, t=22; callers pass the page as rpage, e.g. set_wallet_lock.
     */
    public static void sendFcPingback(String fc, String rpage) {
        ((PayPingback) ((PayPingback) PingbackSender.withParam("t", "22").addParam("rpage", rpage)).addParam("v_fc", fc)).post();
    }

    /**
     * Master-device restriction block on the security settings page; isOpen goes into mcnt as a
     * string and fv into v_fc.
     */
    public static void sendMasterRestrictionPingback(String isOpen, String fv) {
        ((PayPingback) ((PayPingback) ((PayPingback) PingbackSender
                .withParam("t", "21").addParam("rpage", "wallet_security_setting"))
                .addParam("block", "master_device_restriction"))
                .addParam("mcnt", isOpen)
                .addParam("v_fc", fv)).send("55_3_1");

    }

    /**
     * Seat inside a block, t=20, carrying all four fields.
     */
    public static void sendBlockSeatPingback(String fc, String rpage, String block, String seat) {
        ((PayPingback) ((PayPingback) ((PayPingback) ((PayPingback) PingbackSender.withParam("t", "20")
                .addParam("rpage", rpage))
                .addParam("block", block))
                .addParam("rseat", seat))
                .addParam("v_fc", fc)).post();
    }

    /**
     * Page show of wallet_restriction with only the fc.
     */
    public static void sendRestrictionPingback(String fc) {
        ((PayPingback) ((PayPingback) PingbackSender.withParam("t", "22")
                .addParam("rpage", "wallet_restriction")
        )
                .addParam("v_fc", fc)).send("55_3_1");
    }

    /**
     * Seat click on the security settings page; fv fills v_fc.
     */
    public static void sendSettingPingback(String seat, String fv) {
        ((PayPingback) ((PayPingback) ((PayPingback) PingbackSender
                .withParam("t", "20").addParam("rpage", "wallet_security_setting"))
                .addParam("rseat", seat))
                .addParam("v_fc", fv)).send("55_3_1");

    }

}
