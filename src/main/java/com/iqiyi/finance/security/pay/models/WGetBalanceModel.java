package com.iqiyi.finance.security.pay.models;

import com.iqiyi.finance.smallchange.oldsmallchange.models.WBalanceModel;

/**
 * What WGetBalanceParser reads from the wallet server's reply: the balance model under the name the
 * pay-password pages use.
 */
public class WGetBalanceModel extends WBalanceModel {
}
