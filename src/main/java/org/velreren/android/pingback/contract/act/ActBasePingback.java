/*
 * Abstract base for the act pingbacks, holding the bstp, ce and hu values they send.
 */
package org.velreren.android.pingback.contract.act;

import org.velreren.android.pingback.contract.BasePingbackModel;

/**
 * 行为分析记录基类。
 */
@Deprecated
abstract class ActBasePingback extends BasePingbackModel {
    protected String bstpValue;
    protected String ceValue;
    protected String huValue;
}
