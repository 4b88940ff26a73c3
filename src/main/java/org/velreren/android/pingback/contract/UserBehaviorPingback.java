/*
 * Package-private base for user-behaviour pingbacks, holding the fields UserBehaviorPingbackModel
 * sends and deriving its signature parts from type.
 */
package org.velreren.android.pingback.contract;

import android.text.TextUtils;

/**
 * 用户行为pingback
 */
@Deprecated
abstract class UserBehaviorPingback extends BasePingbackModel {
    String type;
    String rpage;
    String block;
    String rseat;
    String bstp;
    String position;
    String purl;
    String extra2;
    String extra3;
    String extra4;
    String p2;
    String qpid;
    String mcnt;
    String c1;
    String albumId;

    @Override
    protected String[] getKeyParts() {
        if (TextUtils.isEmpty(type)) {
            return new String[0];
        }
        if ("20".equals(type)) {
            return new String[]{type, rpage, block, rseat};
        } else if ("21".equals(type)) {
            return new String[]{type, rpage, block};
        } else if ("22".equals(type)) {
            return new String[]{type, rpage};
        }
        return new String[0];
    }
}
