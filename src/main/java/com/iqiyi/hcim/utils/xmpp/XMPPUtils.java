package com.iqiyi.hcim.utils.xmpp;

/**
 * Pieces of XMPP addresses (jids): "user@domain/resource" for a user, and
 * "group@conference.domain/nickname" for a member of a group.
 */
public class XMPPUtils {

    /** The local part of a jid ("42" of "42@im.example/phone"); null stays null. */
    public static String parseUserId(String jid) {
        if (jid == null) {
            return null;
        }
        int at = jid.indexOf('@');
        if (at >= 0) {
            return jid.substring(0, at);
        }
        int slash = jid.indexOf('/');
        return slash >= 0 ? jid.substring(0, slash) : jid;
    }

    /** {group id, nickname} of a group member's jid; the nickname is "" when the jid has none. */
    public static String[] getGroupIdAndNicknameByFrom(String from) {
        int slash = from == null ? -1 : from.indexOf('/');
        String nickname = slash >= 0 ? from.substring(slash + 1) : "";
        return new String[]{parseUserId(from), nickname};
    }
}
