/*
 * Groups the same three values as OcrDescInfoResponseModel (OCR text, a protocol list and protocol
 * text) but without Parcelable support.
 */
package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;
import com.iqiyi.commonbusiness.idcard.model.UploadIDCardProtocolModel;

import java.util.ArrayList;

public class OpenAccountInfoModel extends FinanceBaseModel {

    /**
     * This is the only declared constructor, and it keeps the given list reference rather than
     * copying it.
     */
    public OpenAccountInfoModel(String ocrDesc, ArrayList<UploadIDCardProtocolModel> ocrProtocol, String protocolDesc) {
        this.ocrDesc = ocrDesc;
        this.ocrProtocol = ocrProtocol;
        this.protocolDesc = protocolDesc;
    }

    public String ocrDesc;
    public ArrayList<UploadIDCardProtocolModel> ocrProtocol;
    public String protocolDesc;
}
