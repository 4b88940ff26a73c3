/*
 * Holds int constants, one per layout, for other code to pass wherever a layout id is expected.
 * The class has no methods and no state, only public static final fields set from literals. Banner
 * comments group the fields into f_ base definition blocks, p_ project blocks and a bd_ocr_ card
 * scanning block, but the banners are plain comments. Each field is a compile-time constant, so
 * javac copies its value into every class that reads it, and a changed value only reaches a caller
 * once that caller is recompiled.
 */
package app.ui.ids;

/**
 * layout布局id配置类
 * 
 */
public final class LayoutIds
{
    /*************************基本定义模块(f__)开始*****************************/

    /*************************base(f_base_)*****************************/

    public static final int f_base_default_loading = 2131493021;

    /**
     * Every value in this class is its own literal and none is derived from another, so editing
     * one leaves its neighbours unchanged even where they differ by one, as here.
     */
    public static final int f_base_title = 2131493022;

    /*************************base(f_base_)*****************************/

    /*************************cashier(f_c_)*****************************/

    public static final int f_c_c_dialog = 2131493033;

    /**
     * The cashier values have gaps: 2131493033 and 2131493034 are followed by 2131493036, and
     * 2131493035 belongs to no field here, so a field's value cannot be inferred from its
     * neighbours.
     */
    public static final int f_c_dialog = 2131493034;

    /**
     * No two fields in this class share a value. If code switches over these ids, a repeated value
     * would make two case labels equal and stop that switch from compiling.
     */
    public static final int f_c_it_dialog = 2131493036;

    public static final int f_c_itc_dialog = 2131493037;

    /**
     * Callers must use this name exactly as it is spelled here. Renaming a field breaks every
     * reference at compile time, while changing only its value still compiles.
     */
    public static final int f_c_pullrefrefh_recyclerview_footer = 2131493039;

    public static final int f_c_pullrefrefh_recyclerview_header = 2131493040;

    public static final int f_c_pullrefresh_header_message = 2131493041;

    public static final int f_c_security_notice_include_layout = 2131493042;

    public static final int f_c_tc_dialog = 2131493043;

    public static final int f_c_title_bar_layout = 2131493044;

    /*************************cashier(f_c_)*****************************/

    /*************************gesture(f_w_gesture_)*****************************/
    public static final int f_w_gesture_modify_layout = 2131493098;

    /**
     * The four gesture layouts run from 2131493098 to 2131493101 in declaration order, yet the
     * primary_account values declared after them are lower (2131493093 and 2131493094), so source
     * order is not numeric order.
     */
    public static final int f_w_gesture_set_layout = 2131493099;

    public static final int f_w_gesture_switch_layout = 2131493100;

    public static final int f_w_gesture_verify_layout = 2131493101;

    /*************************gesture(f_w_gesture_)*****************************/

    /*************************kyc(f_w_security_)*****************************/

    /*************************primary_account(f_s_primary_account_)*****************************/
    public static final int f_s_primary_account_layout = 2131493093;
    
    /**
     * The primary_account pair sits inside the kyc banners even though its names use f_s_ rather
     * than f_w_security_. The banners affect no name and no value.
     */
    public static final int f_s_primary_account_mask_view = 2131493094;
    /*************************primary_account(f_s_primary_account_)*****************************/

    public static final int f_w_security_set_idcard_layout = 2131493102;
    /*************************kyc(f_w_security_)*****************************/

    /*************************基本定义模块(f___)结束*****************************/

    /*************************项目定义模块(p__)开始*****************************/
    /**
     * 安全控件banner
     */
    public static final int p_base_banner = 2131493299;

    /**
     * 通用加载层
     */
    public static final int p_base_common_dialog_loading = 2131493300;

    /**
     * 通用对话框
     */
    public static final int p_base_default_dialog = 2131493301;

    /**
     * dialog组件
     */
    public static final int p_base_dialog_view = 2131493302;

    /**
     * 通用加载异常、加载为空、加载中的View层
     */
    public static final int p_base_load_data_exception = 2131493303;
    /**
     * 安全支付对话框
     */
    public static final int p_base_pay_dialog = 2131493304;

    /**
     * 通用加载层
     */
    public static final int p_base_safe_loading_layout = 2131493305;
    /**
     * 全局dialog
     */
    public static final int p_base_security_dialog = 2131493306;

    /**
     * 通用正方形加载层
     */
    public static final int p_base_square_dialog = 2131493307;

    /**
     * 安全控件toast布局
     */
    public static final int p_base_toast_layout = 2131493308;

    /**
     * 透明层 
     */
    public static final int p_base_trans_maincontainer = 2131493309;

    /**
     * Together with its neighbours this fills the unbroken p_base_ run from 2131493299 to
     * 2131493314, one value per field.
     */
    public static final int p_base_vcode_edit_text = 2131493310;

    /**
     * 输入验证码控件主View 
     */
    public static final int p_base_vcode_view = 2131493311;

    /**
     * 通用Webview界面 
     */
    public static final int p_base_web_view = 2131493312;

    /**
     * 通用Webview界面  带标题
     */
    public static final int p_base_web_view_title = 2131493313;

    /**
     *  白色背景主Activity
     */
    public static final int p_base_white_maincontainer = 2131493314;

    /*************************wallet(p_w_)*****************************/
    /**
     * 通用加载异常、加载为空、加载中的View层
     */
    public static final int p_w_load_data_exception = 2131493337;

    /**
     * 加载层
     */
    public static final int psdk_layout_login_loading_dialog = 2131493450;

    /**
     * 输入密码键盘
     */
    public static final int p_w_keyboard_layout = 2131493335;

    /**
     * 输入密码键盘
     */
    public static final int p_w_keyboard_pwd_layout = 2131493336;

    /**
     * 我的钱包主界面
     */
    public static final int p_w_main_view = 2131493343;

    /**
     * 2131493376, which lies between this value and p_w_security_set_layout, belongs to
     * p_w_security_notice_layout, which is declared further down.
     */
    public static final int p_w_security_lock_layout = 2131493375;

    public static final int p_w_security_set_layout = 2131493377;

    /**
     * This value, 2131493334, is lower than those of the keyboard layouts declared above it
     * (2131493335 and 2131493336).
     */
    public static final int p_w_include_credit_card = 2131493334;

    /**
     * 添加银行卡Item布局
     */
    public static final int p_w_add_bank_card_item = 2131493325;

    /**
     * The three schedule layouts are declared in descending value order: 2131493374, 2131493373,
     * 2131493372.
     */
    public static final int p_w_schedule_new = 2131493374;

    public static final int p_w_schedule_item = 2131493373;

    public static final int p_w_schedule = 2131493372;

    public static final int p_w_tv_and_edt_item = 2131493382;

    /**
     * 绑定银行卡列表Item布局
     */
    public static final int p_w_bank_card_item = 2131493328;

    /**
     * 绑定银行卡列表
     */
    public static final int p_w_bank_card_list = 2131493329;

    /**
     * 银行卡扫描
     */
    public static final int p_w_bankcardscan_capture_activity = 2131493330;

    /**
     * 银行卡扫描结果
     */
    public static final int p_w_bankcardscan_result_layout = 2131493331;

    /**
     * 支付银行卡列表
     */
    public static final int p_w_my_bank_card = 2131493345;

    /**
     * 支付银行卡Item布局
     */
    public static final int p_w_my_bank_card_item = 2131493346;

    /**
     * Values jump around the bank card group: p_w_my_bank_card_item is 2131493346, this field is
     * 2131493348, and the security info item that follows is 2131493379.
     */
    public static final int p_w_no_bank_card = 2131493348;

    /**
     * 安全管理列表Item布局
     */
    public static final int p_w_show_user_security_info_item = 2131493379;

    /**
     * 安全管理列表
     */
    public static final int p_w_show_user_security_info_page = 2131493380;

    /**
     * 设置支付密码
     */
    public static final int p_w_set_pay_pwd = 2131493378;

    /**
     * 支付银行卡列表
     */
    public static final int p_w_pay_by_bank_card = 2131493350;

    /**
     * 验证银行卡信息
     */
    public static final int p_w_verify_bank_card_info = 2131493385;

    /**
     * 验证基本信息
     */
    public static final int p_w_verify_card_info_layout = 2131493387;

    /**
     * 验证银行卡信息
     */
    public static final int p_w_verify_bank_card_num = 2131493386;

    /**
     * 解绑银行卡默认界面，显示图片和按钮
     */
    public static final int p_w_unbind_bank_card = 2131493383;

    /**
     * 解绑银行卡重连提示界面
     */
    public static final int p_w_unbind_bank_card_pop = 2131493384;

    /**
     * 身份验证的验证条件提示界面
     */
    public static final int p_w_security_notice_layout = 2131493376;

    /**
     * At 2131493371 this is the lowest value among the identity verification layouts around it.
     */
    public static final int p_w_risk_pop = 2131493371;

    /**
     * 身份验证流程,只有基本信息流程
     */
    public static final int p_w_special_security_notice_layout = 2131493381;

    /**
     *身份认证，身份验证
     */
    public static final int p_w_verify_id = 2131493388;

    /**
     * 身份认证短信验证码
     */
    public static final int p_w_verify_msg_code = 2131493389;

    public static final int p_w_verify_original_pwd = 2131493390;

    public static final int p_w_verify_pay_pwd = 2131493391;

    /**
     * 2131493392 lies between p_w_verify_pay_pwd and this field and is held by no field in this
     * class.
     */
    public static final int p_w_verify_tel = 2131493393;

    /**
     * This field closes the wallet block at 2131493394. The bd_ocr_ fields after it start lower,
     * at 2131492956, so the blocks are not ordered by value.
     */
    public static final int p_w_verify_user_info = 2131493394;
    /*************************wallet(p_w_)*****************************/

    /*************************项目定义模块(p___)结束*****************************/

    /***********************百度扫描银行卡(bd_ocr_)*****************************/
    /**
     *  自定义扫描主界面
     */
    public static final int bd_ocr_activity_camera = 2131492956;

    /**
     * 扫描结果最终确认界面
     */
    public static final int bd_ocr_confirm_result = 2131492957;

    /**
     * 扫描结果剪切界面
     */
    public static final int bd_ocr_crop = 2131492958;

    /**
     * 开启扫描的通知界面
     */
    public static final int bd_ocr_take_picture = 2131492959;
    /***********************百度扫描银行卡(bd_ocr_)*****************************/
}
