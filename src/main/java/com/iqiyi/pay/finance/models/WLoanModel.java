/*
 * Data model for the loan first screen, holding flags, products and banners (both lists start
 * empty), prompt and agreement texts, and productSize. It has no parser of its own;
 * WFinanceActivity fills it with a plain Gson instance, so JSON keys must match these field names.
 */
package com.iqiyi.pay.finance.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 借款首屏数据模型
 */

public class WLoanModel extends FinanceBaseModel {
//    返回code
    public String code = "";
//    返回描述
    public String msg = "";
    public boolean hasPhone;
    public boolean hasMultiProduct;
    public boolean confirmed;
    public String channelId;
    public List<WLoanProductModel> products = new ArrayList<>();

//    首屏标语背景图片链接
    public String imageUrl;
    public String agreementUrl;
    public String agreementName;
//    首屏标语下文描述
    public String promptContent;
    public String promptLink;

    public String helpLink;

    public String helpImage;

    public List<WLoanBannerModel> banners = new ArrayList<>();

    public String popupText;

    public String popupImage;

    //    提额入口
    public String entryPoint="0";

    /**
     * Read on its own rather than derived from products.size(); WFinanceActivity chooses the page
     * from this value alone.
     */
    public int productSize;

    public String agreementBtnText = "";
    public String agreementBtnColor = "";
    public String argeementBtnTextColor = "";

}
