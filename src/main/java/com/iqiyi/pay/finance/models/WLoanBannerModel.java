/*
 * Banner entry that parse fills from snake_case JSON keys through the base class readers,
 * returning this so the call can follow construction.
 */
package com.iqiyi.pay.finance.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

import org.json.JSONObject;

public class WLoanBannerModel extends FinanceBaseModel {
    public String id;
    public String name;
    public String link;
    public String imageLink;
    public String orderby;
    public String type;
    public String bizData;

    public WLoanBannerModel parse(JSONObject json) {
        if (json != null) {
            id = readString(json, "id");
            name = readString(json, "name");
            link = readString(json, "link");
            imageLink = readString(json, "image_link");
            orderby = readString(json, "order_by");
            type = readString(json, "type");
            // The nested "biz_data" object is stored as its JSON text; when readObj returns null,
            // bizData keeps its earlier value.
            JSONObject bizDataObj=readObj(json, "biz_data");
            if(bizDataObj!=null){
                bizData=bizDataObj.toString();
            }
        }
        return this;
    }
}
