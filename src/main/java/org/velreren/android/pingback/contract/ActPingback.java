/*
 * Base for user-interaction pingbacks: it holds the string fields that subclasses send as
 * parameters and decides, from type, which of them form the signature that BasePingbackModel
 * joins.
 */
package org.velreren.android.pingback.contract;

import android.text.TextUtils;

/**
 * Base class representing pingback for user interactions
 */
@Deprecated
public abstract class ActPingback extends BasePingbackModel {
    protected String type;
    protected String rpage;
    protected String bstp;
    protected String ce;
    protected String hu;
    protected String block;
    protected String position;
    protected String rseat;
    protected String ref;
    protected String extra2;
    protected String extra3;
    protected String extra4;
    protected String itemList;
    protected String timestamp;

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
        } else if ("30".equals(type)) {
            return new String[]{type, rpage};
        }
        return new String[0];
    }
}
