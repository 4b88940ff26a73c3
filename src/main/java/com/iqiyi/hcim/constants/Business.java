/*
 * Lists business lines and maps each one to a domain string. The domain defaults to the constant's
 * lowercased name, while PAOPAO, DANMU, FANGYING and PIZZA override it with short fixed domains.
 */
package com.iqiyi.hcim.constants;

public enum Business {

    PAOPAO() {
        @Override
        public String domain() {
            return "sns";
        }
    },

    HOTCHAT,

    TOUTIAO,

    QIXIU,

    ITALK,

    MIHO,

    APM,

    CMC,

    TVGUO,

    DANMU() {
        public String domain() {
            return "dm";
        }
    },

    FANGYING() {
        public String domain() {
            return "fyt";
        }
    },

    COLA,

    PIZZA() {
        public String domain() {
            return "pz";
        }
    },

    WOW,

    LEMON;

    /**
     * The lookup ignores case. An unknown name, or null (whose toUpperCase call throws), falls
     * back to PAOPAO. For example, "pizza" gives PIZZA and "xyz" gives PAOPAO.
     */
    public static Business nameOf(String business) {
        Business busi = PAOPAO;
        try {
            busi = valueOf(business.toUpperCase());
        } catch (Exception ignored) {
        }
        return busi;
    }

    public String domain() {
        return toString().toLowerCase();
    }

    @Deprecated
    public String realName() {
        // Returns exactly what domain() returns, including the overrides.
        return domain();
    }
}
