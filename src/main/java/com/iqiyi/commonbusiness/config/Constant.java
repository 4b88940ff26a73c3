/*
 * Groups string and int constants into nested static classes by use: response status, error
 * fields, dialog frequency keys, list view types, card availability, page parameter keys, routes,
 * ID card upload and authentication steps. Several groups reuse "1" and "2" with unrelated
 * meanings, so a value must be compared only within its own group.
 */
package com.iqiyi.commonbusiness.config;

/**
 * 公用常量值定义
 *
 */
public class Constant {

    /**
     * 接口信息模块的请求版本
     */
    public static final String REQUEST_VERSION = "1.0.0";


    public static class StatusConstant {
        /**
         * 正常返回状态
         */
        public static final String STATUS_OK = "1";
    }

    public static class AuthErrorItem {
        /**
         * 卡信息错误
         */
        public static final String ERROR_ON_BANK_CARD = "1";
        /**
         * 手机号错误
         */
        public static final String ERROR_ON_MOBILE = "2";
    }

    public static class PlusHomeDialog {
        /**
         * 弹窗频率相关的key
         */
        public static final String PLUS_HOME_FREQ_DAY = "plus_freq_day_num";
        public static final String PLUS_HOME_FREQ_TIME = "plus_freq_time_num";
    }

    public static class PlusDetailConstants {
        public static final String PLUS_DETAIL_SUBJECT = "plus_detail_subject";
        /**
         * Detail subjects are numbered trade 1, profit 2 and interest 3, which is not their
         * declaration order.
         */
        public static final int PLUS_DETAIL_PROFIT = 2;
        public static final int PLUS_DETAIL_TRADE = 1;
        public static final int PLUS_DETAIL_INTEREST = 3;

    }

    /**
     * BANK_CARD_TYPE (257) is the only value BankCardListAdapter maps to a layout and holder; the
     * other two have no branch there.
     */
    public static class AdapterConstantType {
        /**
         * 默认标题
         */
        public static final int DEFAULT_TITLE_TYPE = 256;

        /**
         * 用户当前已经存在，但是选中的银行卡
         */
        public static final int BANK_CARD_EXIST_ITEM = 258;

        /**
         * 用户列表中银行卡
         */
        public static final int BANK_CARD_TYPE = 257;

    }

    /**
     * Compared as strings with equals in BankCardListHolder, so "1" shows the card's tips and any
     * other value shows its status text.
     */
    public static class CardDataConstant {
        /**
         * 本卡被支持
         */
        public static final String CARD_AVAIABLE = "1";
        /**
         * 本卡不被支持
         */
        public static final String CARD_NOT_AVAIABLE = "2";
    }

    public static class PublicParams {
        /**
         * v_fc的传递的参数，同TransferBetweenPagesConstants.V_FC
         */
        public static final String V_FC = "v_fc";

        /**
         * 实名认证姓名数据的key
         */
        public static final String AUTHENTICATE_NAME_DATA = "authenticate_name_data";

        public static final String UPLOAD_ID_MODEL = "upload_id_model";

    }

    public static class RoutePageType {
        /**
         * 直接跳转到银行卡列表页
         */
        public static final String ROUTE_TO_BANK_CARD_LIST = "route_to_bank_card_list";

        /**
         * 直接到身份证上传页面
         */
        public static final String JUMP_TO_ID_CARD_PAGE = "jump_to_id_card_page";
    }

    public static class UploadIDCardParams {

        /**
         * 身份证上传页面的参数key
         */
        public static final String UPLOAD_IDCARD_ENTER_TYPE = "UPLOAD_IDCARD_ENTER_type";
        public static final String UPLOAD_IDCARD_OCR_DESC = "UPLOAD_IDCARD_OCR_DESC";
        public static final String UPLOAD_IDCARD_OCR_PROTOCOL = "UPLOAD_IDCARD_OCR_PROTOCOL";
        /**
         * The key's string is UPLOAD_IDCARD_PROTOCOLS_DESC, not the constant's name, so code that
         * reads it by literal must use that spelling.
         */
        public static final String UPLOAD_IDCARD_PROTOCOL_DESC = "UPLOAD_IDCARD_PROTOCOLS_DESC";


        /**
         * Sides of the ID card: 1 is the front and 2 the back.
         */
        public static final int IDCARD_FRONT = 1;
        public static final int IDCARD_BACK = 2;
    }

    public static class AuthenticateParams {
        public static final String AUTHENTICATE_STEP_NAME = "1";
        public static final String AUTHENTICATE_STEP_IDCARD = "2";
    }
}
