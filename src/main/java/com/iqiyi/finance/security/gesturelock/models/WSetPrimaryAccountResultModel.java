/*
 * Carries only the integer status of a set-primary-account reply, which is zero until assigned.
 */
package com.iqiyi.finance.security.gesturelock.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

public class WSetPrimaryAccountResultModel extends FinanceBaseModel {
    public int status;
}
