package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

/**
 * 校验密码接口Response
 */
public class PlusValidatePwdResponseModel extends FinanceBaseModel
{
}
