package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

/**
 * The data of the ID-card photo upload reply; its callers read only the reply's code and msg.
 */
public class UploadPhotoResultModel extends FinanceBaseModel {
}
