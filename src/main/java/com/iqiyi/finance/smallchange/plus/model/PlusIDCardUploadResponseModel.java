package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

/**
 * 独立实名认证Model
 */
public class PlusIDCardUploadResponseModel extends FinanceBaseModel {
}
