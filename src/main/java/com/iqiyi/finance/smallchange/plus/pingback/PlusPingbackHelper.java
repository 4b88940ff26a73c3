/*
 * Builds and sends analytics events for the deposit, withdrawal, upgrade, password and home
 * screens of a small-change account. Every public method starts a chain with PayPingbackHelper.add
 * for key "t", adds more key/value pairs such as "rpage", "block", "rseat", "v_fc" and "mcnt", and
 * ends with send(). Events with "t" = "22" carry only a page, "21" events add a block, and "20"
 * events add an rseat, sometimes with a block as well. The public static String fields supply
 * shared rpage and block values. Three builders turn a status string into an rpage, so callers of
 * the home, profit and interest events pass a status rather than a full page name.
 */
package com.iqiyi.finance.smallchange.plus.pingback;

import android.text.TextUtils;

import com.iqiyi.basefinance.pingback.PayPingback;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;

/**
 * 零钱通相关埋点
 */
public class PlusPingbackHelper {

    /**
     * The class holds no instance state and every member is static, so the private constructor
     * keeps it from being instantiated.
     */
    private PlusPingbackHelper(){

    }
    /**
     * 升级页rpage
     */
    public static String PLUS_UPGRADE_RPAGE_1 = "lq_new_update_1";
    /**
     * These rpage fields are public and not final, so any reassignment changes the rpage of every
     * later event built from them, including the detain dialog events below.
     */
    public static String PLUS_UPGRADE_RPAGE_2 = "lq_new_update_2";
    public static String PLUS_UPGRADE_RPAGE_3 = "lq_new_update_3";
    /**
     * 升级时拦截弹窗的block
     */
    public static String PLUS_UPGRADE_RPAGE_1_BLOCK = "lq_new_update_1_box";
    /**
     * Paired with PLUS_UPGRADE_RPAGE_2 by clickStepTwoDetainDialogBtn and
     * blockShowStepTwoDetainDialog, so the dialog's exposure and its click share one rpage/block
     * pair.
     */
    public static String PLUS_UPGRADE_RPAGE_2_BLOCK = "lq_new_update_2_box";
    /**
     * The javadoc of the two detain dialog click methods names this and
     * PLUS_UPGRADE_DETAIN_DIALOG_ENTER as their rSeat values, but those methods forward any string
     * unchanged.
     */
    public static String PLUS_UPGRADE_DETAIN_DIALOG_CANCEL = "cancel";
    public static String PLUS_UPGRADE_DETAIN_DIALOG_ENTER = "enter";

    /**
     * 存钱rpage
     */
    public static String PLUS_SAVE_RPAGE = "lq_rollin";
    /**
     * 取钱rpage
     */
    public static String PLUS_TAKE_RPAGE = "lq_rollout";
    /**
     * 存钱时收益上限提示框block
     */
    public static String  RECHARGE_PROFIT_LIMIT_SAVE_DIALOG = "lq_rollin_reminder1";
    /**
     * 存钱时利息上限提示框block
     */
    public static String RECHARGE_INTEREST_LIMIT_SAVE_DIALOG = "lq_rollin_reminder2";
    /**
     * 存钱时收益结果弹窗block
     */
    public static String RECHARGE_RESULT_DIALOG = "lq_rollin_reminder3";
    /**
     * 影响限额存入弹窗的取消按钮rseat
     */
    public static String RECHARGE_LIMIT_SAVE_DIALOG_CANCEL = "lq_rollin_reminder_no";
    /**
     * 影响限额存入弹窗的继续存入rseat
     */
    public static String RECHARGE_LIMIT_SAVE_DIALOG_GO = "lq_rollin_reminder_yes";
    /**
     * 提现全部弹窗block
     */
    public static String RECHARGE_WITHDRAW_LIMIT_SAVE = "money_all";
    /**
     * 提现协议block
     */
    public static String RECHARGE_WITHDRAW_AGREEMENT = "agreement";
    /**
     * 收益达上限弹窗block
     */
    public static String WITHDRAW_PROFIT_LIMIT_SAVE_DIALOG = "lq_rollout_reminder3";
    /**
     * 利息达上限弹窗block
     */
    public static String WITHDRAW_INTEREST_LIMIT_SAVE_DIALOG= "lq_rollout_reminder4";

    /**
     * 取零钱成功弹窗block
     */
    public static String WITHDRAW_RESULT_DIALOG = "lq_rollout_reminder5";

    /**
     * 影响限额取出弹窗的不再取出rseat
     */
    public static String WITHDRAW_LIMIT_SAVE_DIALOG_CANCEL = "lq_rollout_reminder_no";
    /**
     * 影响限额取出弹窗的继续取出rseat
     */
    public static String WITHDRAW_LIMIT_SAVE_DIALOG_GO = "lq_rollout_reminder_yes";

    /**
     * 存钱页block曝光
     * @param vfc
     * @param block
     */
    public static void rechargeSourcePage(String vfc, String block) {
        // Sends the same shape as rechargeShowLimitDialogBlock and rechargeShowResultDialog: "t" =
        // "21", the deposit rpage, the given block and v_fc. Only the block value tells these
        // events apart, for example RECHARGE_PROFIT_LIMIT_SAVE_DIALOG versus
        // RECHARGE_RESULT_DIALOG.
        PayPingbackHelper.add("t", "21").add("rpage", PLUS_SAVE_RPAGE)
                .add("block", block).add("v_fc", vfc).send();
    }

    /**
     * 存钱时达上限提示弹窗的继续存入
     * @param vfc
     * @param rseat
     */
    public static void rechargeLimitDialog(String vfc, String block, String rseat) {
        // A click inside a dialog carries both the dialog's block and the button's rseat. A caller
        // would pass RECHARGE_PROFIT_LIMIT_SAVE_DIALOG with RECHARGE_LIMIT_SAVE_DIALOG_GO or
        // RECHARGE_LIMIT_SAVE_DIALOG_CANCEL.
        PayPingbackHelper.add("t", "20").add("rpage", PLUS_SAVE_RPAGE)
                .add("block", block).add("rseat", rseat).add("v_fc", vfc).send();
    }

    /**
     * 存钱时展示超过达上限弹窗
     * @param vfc
     * @param block
     */
    public static void rechargeShowLimitDialogBlock(String vfc, String block) {
        // Identical in output to rechargeSourcePage. The separate name only keeps call sites
        // readable.
        PayPingbackHelper.add("t", "21").add("rpage", PLUS_SAVE_RPAGE)
                .add("block", block).add("v_fc", vfc).send();
    }

    /**
     * 存钱时点击协议
     * @param vfc
     * @param rSeat
     */
    public static void rechargeAgreementClick(String vfc, String rSeat) {
        // Has no block, so the click is tied to the page alone. Its output matches
        // rechargeLimitSave for the same arguments.
        PayPingbackHelper.add("t", "20").add("rpage", PLUS_SAVE_RPAGE)
                .add("rseat", rSeat).add("v_fc", vfc).send();
    }

    /**
     * 存钱页点击事件
     * @param vfc
     * @param rSeat
     */
    public static void rechargeLimitSave(String vfc, String rSeat) {
        // Same event as rechargeAgreementClick. The rSeat argument alone decides which control the
        // click is reported for.
        PayPingbackHelper.add("t", "20").add("rpage", PLUS_SAVE_RPAGE)
                .add("rseat", rSeat).add("v_fc", vfc).send();
    }
    /**
     * 取钱页block曝光
     * @param vfc
     * @param block
     */
    public static void withdrawSourcePage(String vfc, String block) {
        // Mirrors rechargeSourcePage, with PLUS_TAKE_RPAGE as the rpage so withdrawal exposures
        // are counted separately from deposit ones.
        PayPingbackHelper.add("t", "21").add("rpage", PLUS_TAKE_RPAGE)
                .add("block", block).add("v_fc", vfc).send();
    }

    /**
     * 取钱时达上限提示弹窗的继续提出
     * @param vfc
     * @param rseat
     */
    public static void withdrawLimitDialog(String vfc, String block, String rseat) {
        // Withdrawal counterpart of rechargeLimitDialog. A caller would pass
        // WITHDRAW_PROFIT_LIMIT_SAVE_DIALOG with WITHDRAW_LIMIT_SAVE_DIALOG_GO or
        // WITHDRAW_LIMIT_SAVE_DIALOG_CANCEL.
        PayPingbackHelper.add("t", "20").add("rpage", PLUS_TAKE_RPAGE)
                .add("block", block).add("rseat", rseat).add("v_fc", vfc).send();
    }

    /**
     * 提现时收益收益弹窗曝光
     * @param vfc
     * @param block
     */
    public static void withdrawShowResultDialog(String vfc, String block) {
        // Same output as withdrawSourcePage and withdrawShowLimitDialog. WITHDRAW_RESULT_DIALOG
        // would be the block for the success dialog.
        PayPingbackHelper.add("t", "21").add("rpage", PLUS_TAKE_RPAGE)
                .add("block", block).add("v_fc", vfc).send();
    }
    
    /**
     * 存钱时结果弹窗曝光
     * @param vfc
     * @param block
     */
    public static void rechargeShowResultDialog(String vfc, String block) {
        // Deposit counterpart of withdrawShowResultDialog. RECHARGE_RESULT_DIALOG would be the
        // block passed here.
        PayPingbackHelper.add("t", "21").add("rpage", PLUS_SAVE_RPAGE)
                .add("block", block).add("v_fc", vfc).send();
    }
    
    /**
     * 提现时展示超过达上限弹窗
     * @param vfc
     * @param block
     */
    public static void withdrawShowLimitDialog(String vfc, String block) {
        PayPingbackHelper.add("t", "21").add("rpage", PLUS_TAKE_RPAGE)
                .add("block", block).add("v_fc", vfc).send();
    }

    /**
     * 取钱时点击协议
     * @param vfc
     * @param rseat
     */
    public static void withdrawAgreementClick(String vfc, String rseat) {
        // Identical in output to withdrawLimitSave. RECHARGE_WITHDRAW_AGREEMENT is a candidate
        // rseat.
        PayPingbackHelper.add("t", "20").add("rpage", PLUS_TAKE_RPAGE)
                .add("rseat", rseat).add("v_fc", vfc).send();
    }

    /**
     * 取钱
     * @param vfc
     * @param rseat
     */
    public static void withdrawLimitSave(String vfc, String rseat) {
        PayPingbackHelper.add("t", "20").add("rpage", PLUS_TAKE_RPAGE)
                .add("rseat", rseat).add("v_fc", vfc).send();
    }

    /**
     * 存钱的输入金额页
     * @param vfc
     */
    public static void showSaveMoneyPage(String vfc) {
        // Page exposure with "t" = "22". It has no block or rseat, only the page and v_fc.
        PayPingbackHelper.add("t", "22").add("rpage", PLUS_SAVE_RPAGE)
                .add("v_fc", vfc).send();
    }

    /**
     * 取钱的输入金额页
     * @param vfc
     */
    public static void showTakeMoneyPage(String vfc) {
        PayPingbackHelper.add("t", "22").add("rpage", PLUS_TAKE_RPAGE)
                .add("v_fc", vfc).send();
    }

    /**
     * 输入金额后点击“下一步”
     * @param vfc
     */
    public static void clickSaveMoney(String vfc) {
        // The rseat is fixed to "next" and v_fc is sent. The withdrawal twin clickTakeMoney sends
        // no v_fc.
        PayPingbackHelper.add("t", "20").add("rpage", PLUS_SAVE_RPAGE)
                .add("rseat", "next").add("v_fc", vfc).send();
    }
    
    /**
     * 存钱成功后点击确认
     */
    public static void clickSaveMoneySuccess() {
        // Sends no v_fc, so this success click cannot be split by v_fc the way clickSaveMoney can.
        PayPingbackHelper.add("t", "20").add("rpage", PLUS_SAVE_RPAGE)
                .add("rseat", "ensure_success").send();
    }
    
    /**
     * 弹出存钱验卡弹窗
     * @param vfc
     */
    public static void showSaveMoneySms1(String vfc) {
        // The three dialog exposures that follow differ only in their fixed block:
        // "validate_bank", "validate_sms" and "validate_paycode".
        PayPingbackHelper.add("t", "21").add("rpage", PLUS_SAVE_RPAGE)
                .add("block", "validate_bank").add("v_fc", vfc).send();
    }
    
    /**
     * 弹出存零钱输入短信验证码弹窗
     * @param vfc
     */
    public static void showSaveMoneySms2(String vfc) {
        PayPingbackHelper.add("t", "21").add("rpage", PLUS_SAVE_RPAGE)
                .add("block", "validate_sms").add("v_fc", vfc).send();
    }
    
    /**
     * 弹出存零钱验证支付密码弹窗
     * @param vfc
     */
    public static void showSaveMoneyVerigyPwd(String vfc) {
        PayPingbackHelper.add("t", "21").add("rpage", PLUS_SAVE_RPAGE)
                .add("block", "validate_paycode").add("v_fc", vfc).send();
    }
    
    /**
     * 输入金额后点击“下一步”
     */
    public static void clickTakeMoney() {
        // Same rseat "next" as clickSaveMoney but on the withdrawal rpage, and without v_fc.
        PayPingbackHelper.add("t", "20").add("rpage", PLUS_TAKE_RPAGE)
                .add("rseat", "next").send();
    }

    /**
     * 点击全部取出
     */
    public static void clickTakeAllMoney() {
        // The literal "money_all" equals RECHARGE_WITHDRAW_LIMIT_SAVE, but it is written inline,
        // so reassigning that field does not change this event.
        PayPingbackHelper.add("t", "20").add("rpage", PLUS_TAKE_RPAGE)
                .add("rseat", "money_all").send();
    }

    /**
     * 成功点击确认
     */
    public static void clickTakeMoneySuccess() {
        PayPingbackHelper.add("t", "20").add("rpage", PLUS_TAKE_RPAGE)
                .add("rseat", "ensure_success").send();
    }

    /**
     * 弹出取钱设置零钱密码弹窗
     */
    public static void showTakeMoneySetPwd() {
        // The block "set_paycode" is sent without v_fc.
        PayPingbackHelper.add("t", "21").add("rpage", PLUS_TAKE_RPAGE)
                .add("block", "set_paycode").send();
    }

     /**
     * 弹出取钱继续提取弹窗
     */
    public static void showContinueTakeout() {
        // The block is an inline literal, not a field. The click methods below repeat the same
        // literal so exposure and clicks match.
        PayPingbackHelper.add("t", "21").add("rpage", PLUS_TAKE_RPAGE)
                .add("block", "lq_rollout_reminder").send();
    }

    /**
     * Same as showContinueTakeout with block "lq_rollout_reminder2". The two reminder dialogs are
     * told apart only by that block.
     */
    public static void showInterestContinueTakeout(){
        PayPingbackHelper.add("t", "21").add("rpage", PLUS_TAKE_RPAGE)
                .add("block", "lq_rollout_reminder2").send();
    }

    /**
     * 点击取钱继续提取弹窗的继续取出
     */
    public static void clickContinueTakeout() {
        // The rseat literal "lq_rollout_reminder_yes" equals WITHDRAW_LIMIT_SAVE_DIALOG_GO, but it
        // is written inline, so it does not follow changes to that field.
        PayPingbackHelper.add("t", "20").add("rpage", PLUS_TAKE_RPAGE)
                .add("block", "lq_rollout_reminder")
                .add("rseat", "lq_rollout_reminder_yes").send();
    }

    /**
     * Interest variant of clickContinueTakeout. The rseat is the same and only the block changes.
     */
    public static void clickContinueInterestTakeout(){
        PayPingbackHelper.add("t", "20").add("rpage", PLUS_TAKE_RPAGE)
                .add("block", "lq_rollout_reminder2")
                .add("rseat", "lq_rollout_reminder_yes").send();
    }

    /**
     * Refusal click for the first reminder dialog. The "_no" rseat matches
     * WITHDRAW_LIMIT_SAVE_DIALOG_CANCEL by value only.
     */
    public static void clickDonotTakeout() {
        PayPingbackHelper.add("t", "20").add("rpage", PLUS_TAKE_RPAGE)
                .add("block", "lq_rollout_reminder")
                .add("rseat", "lq_rollout_reminder_no").send();
    }

    /**
     * Refusal click for the interest reminder dialog, block "lq_rollout_reminder2".
     */
    public static void clickDonotInterestTakeout(){
        PayPingbackHelper.add("t", "20").add("rpage", PLUS_TAKE_RPAGE)
                .add("block", "lq_rollout_reminder2")
                .add("rseat", "lq_rollout_reminder_no").send();
    }
    
    /**
     * 用户进入升级页
     */
    public static void showUpgradePage1(String vfc) {
        // This one-argument method sends a page exposure ("t" = "22"). The two-argument overload
        // further down, showUpgradePage1(block, vfc), sends a block exposure ("t" = "21"). Both
        // parameters are Strings, so swapping them compiles silently.
        PayPingbackHelper.add("t", "22").add("rpage", PLUS_UPGRADE_RPAGE_1)
                .add("v_fc", vfc).send();
    }
    /**
     * 升级第二页曝光
     */
    public static void showUpgradePage2(String vfc) {
        PayPingbackHelper.add("t", "22").add("rpage", PLUS_UPGRADE_RPAGE_2)
                .add("v_fc", vfc).send();
    }
    /**
     * 升级第三页曝光
     */
    public static void showUpgradePage3(String vfc) {
        PayPingbackHelper.add("t", "22").add("rpage", PLUS_UPGRADE_RPAGE_3)
                .add("v_fc", vfc).send();
    }
    
    /**
     * 用户点击第一页下一步
     */
    public static void clickUpgradePage1Next(String vfc) {
        // The same "next" rseat is used on upgrade pages 1 and 2. Only the rpage separates the two
        // clicks.
        PayPingbackHelper.add("t", "20").add("rpage", PLUS_UPGRADE_RPAGE_1)
                .add("rseat", "next").add("v_fc", vfc).send();
    }
    
    /**
     * 用户点击第二页下一步
     */
    public static void clickUpgradePage2Next(String vfc) {
        PayPingbackHelper.add("t", "20").add("rpage", PLUS_UPGRADE_RPAGE_2)
                .add("rseat", "next").add("v_fc", vfc).send();
    }

    
    /**
     * 第一步用户点击拦截弹窗中的按钮
     * @param vfc
     * @param rSeat, @{PLUS_UPGRADE_DETAIN_DIALOG_CANCEL} or @{PLUS_UPGRADE_DETAIN_DIALOG_ENTER}
     */
    public static void clickStepOneDetainDialogBtn(String vfc, String rSeat) {
        // Binds step one's rpage and block, so callers supply only v_fc and the button's rseat.
        sendDetainDialogClick(vfc, PLUS_UPGRADE_RPAGE_1, PLUS_UPGRADE_RPAGE_1_BLOCK, rSeat);
    }
    
    /**
     * 第二步用户点击拦截弹窗中的按钮
     * @param vfc
     * @param rSeat, @{PLUS_UPGRADE_DETAIN_DIALOG_CANCEL} or @{PLUS_UPGRADE_DETAIN_DIALOG_ENTER}
     */
    public static void clickStepTwoDetainDialogBtn(String vfc, String rSeat) {
        // Same as clickStepOneDetainDialogBtn for step two, using PLUS_UPGRADE_RPAGE_2 and its
        // block.
        sendDetainDialogClick(vfc, PLUS_UPGRADE_RPAGE_2, PLUS_UPGRADE_RPAGE_2_BLOCK, rSeat);
    }

    /**
     * 第一步弹出拦截弹窗时候调用
     * @param vfc
     */
    public static void blockShowStepOneDetainDialog(String vfc) {
        // The exposure uses the same rpage/block pair that clickStepOneDetainDialogBtn sends, so
        // views and clicks of the dialog line up.
        PayPingbackHelper.add("t", "21").add("rpage", PLUS_UPGRADE_RPAGE_1)
                .add("block", PLUS_UPGRADE_RPAGE_1_BLOCK).add("v_fc", vfc).send();
    }

    /**
     * 第二步弹出拦截弹窗时候调用
     * @param vfc
     */
    public static void blockShowStepTwoDetainDialog(String vfc) {
        PayPingbackHelper.add("t", "21").add("rpage", PLUS_UPGRADE_RPAGE_2)
                .add("block", PLUS_UPGRADE_RPAGE_2_BLOCK).add("v_fc", vfc).send();
    }

    /**
     * Shared click builder for both detain dialogs. The parameter order is vfc, rpage, block,
     * rseat, and all four are Strings, so the compiler cannot catch a swap.
     */
    private static void sendDetainDialogClick(String vfc , String pageRpage, String pageBlock, String dialogRSeat) {
        PayPingbackHelper.add("t", "20").add("rpage", pageRpage)
                .add("block", pageBlock)
                .add("rseat", dialogRSeat).add("v_fc", vfc).send();
    }

    /**
     * 用户点击”修改姓名”
     */
    public static void clickUpgradeName() {
        // This and the upgrade clicks down to clickUpgradePhone send no v_fc. Only
        // clickUpgradeResendSms on page 3 includes it.
        PayPingbackHelper.add("t", "20").add("rpage", PLUS_UPGRADE_RPAGE_1)
                .add("rseat", "lq_update_name_sign").send();
    }
    
    /**
     * 用户点击零升协议1
     */
    public static void clickUpgradeProtocal1() {
        PayPingbackHelper.add("t", "20").add("rpage", PLUS_UPGRADE_RPAGE_1)
                .add("rseat", "agreement_1").send();
    }

    /**
     * 用户点击零升协议2
     */
    public static void clickUpgradeProtocal2() {
        PayPingbackHelper.add("t", "20").add("rpage", PLUS_UPGRADE_RPAGE_1)
                .add("rseat", "agreement_2").send();
    }
    
    /**
     * 用户点击更换银行卡
     */
    public static void clickUpgradeChangeBank() {
        // The bank card clicks below report against upgrade page 2. The name and agreement clicks
        // above report against page 1.
        PayPingbackHelper.add("t", "20").add("rpage", PLUS_UPGRADE_RPAGE_2)
                .add("rseat", "change_bankcard").send();
    }

    /**
     * 用户点击添加银行卡
     */
    public static void clickUpgradeAddBank() {
        PayPingbackHelper.add("t", "20").add("rpage", PLUS_UPGRADE_RPAGE_2)
                .add("rseat", "add_bankcard").send();
    }

    /**
     * 用户点击修改钱的银行卡
     */
    public static void clickUpgradeBank() {
        PayPingbackHelper.add("t", "20").add("rpage", PLUS_UPGRADE_RPAGE_2)
                .add("rseat", "lq_update_bank_sign").send();
    }

    /**
     * 用户点击“修改钱的手机号”
     */
    public static void clickUpgradePhone() {
        PayPingbackHelper.add("t", "20").add("rpage", PLUS_UPGRADE_RPAGE_2)
                .add("rseat", "lq_update_phone_sign").send();
    }

    /**
     * 用户点击“重新获取短信”
     */
    public static void clickUpgradeResendSms(String vfc) {
        // Reports against upgrade page 3 and, unlike the earlier fixed-rseat upgrade clicks,
        // carries v_fc.
        PayPingbackHelper.add("t", "20").add("rpage", PLUS_UPGRADE_RPAGE_3)
                .add("rseat", "retrieve_sms").add("v_fc", vfc).send();
    }

    /**
     * 升级第一页block曝光
     */
    public static void showUpgradePage1(String block, String vfc) {
        PayPingbackHelper.add("t", "21").add("rpage", PLUS_UPGRADE_RPAGE_1)
                .add("block", block).add("v_fc", vfc).send();
    }

    /**
     * Block exposure on upgrade page 2. The argument order is block then vfc, the reverse of most
     * methods here.
     */
    public static void showUpgradePage2(String block, String vfc) {
        PayPingbackHelper.add("t", "21").add("rpage", PLUS_UPGRADE_RPAGE_2)
                .add("block", block).add("v_fc", vfc).send();
    }

    // 弹出短信验证弹窗
    public static void showVerifySms(String vfc) {
        // The block "lq_update_2_box" is repeated as a literal in clickVerifySmsSuccess and
        // clickVerifySmsFailure, so the dialog's exposure and both button clicks share it.
        PayPingbackHelper.add("t", "21").add("rpage", PLUS_UPGRADE_RPAGE_3)
                .add("block", "lq_update_2_box").add("v_fc", vfc).send();
    }

    /**
     * Page-level exposure of upgrade page 3. Compare showVerifySms, which reports a block on the
     * same rpage.
     */
    public static void showVerifySmsPage(String vfc) {
        PayPingbackHelper.add("t", "22").add("rpage", PLUS_UPGRADE_RPAGE_3)
                .add("v_fc", vfc).send();
    }

    /**
     * 短信验证页点击“确定”
     */
    public static void clickVerifySmsSuccess(String cntMode, String vfc) {
        // mcnt is built by string concatenation. A cntMode of "1" gives "select_1", and a null
        // cntMode gives "select_null".
        PayPingbackHelper.add("t", "20").add("rpage", PLUS_UPGRADE_RPAGE_3)
                .add("block", "lq_update_2_box")
                .add("rseat", "ensure_success")
                .add("mcnt", "select_" + cntMode).add("v_fc", vfc).send();
    }

    /**
     * 短信验证页点击“取消”
     */
    public static void clickVerifySmsFailure(String vfc) {
        // Uses rseat "ensure_failure" and has no mcnt, unlike the success click.
        PayPingbackHelper.add("t", "20").add("rpage", PLUS_UPGRADE_RPAGE_3)
                .add("block", "lq_update_2_box").add("rseat", "ensure_failure")
                .add("v_fc", vfc).send();
    }

    /**
     * The chain is kept in a local so mcnt can be added conditionally. send() must come after
     * every add, or later pairs would be left out.
     */
    public static void plusHomeNoLoginPage(String vFc, boolean isMarket) {
        // The literal "lq_4" is the same string getIndexRpageByStatus("4") produces, which
        // plusHomeNoLoginClickEvent uses.
        PayPingback payPingback=PayPingbackHelper.add("t", "22").add("rpage", "lq_4")
                .add("v_fc", vFc);
        if(isMarket){
            payPingback.add("mcnt","marketing");
        }
        payPingback.send();
    }

    /**
     * The two password pages use literal rpages not tied to the upgrade rpage fields. Page 1 logs
     * a page view and a "back" click.
     */
    public static void showSetPwdBack() {
        PayPingbackHelper.add("t", "22").add("rpage", "lq_update_setpwd1").send();
    }

    public static void clickSetPwdBack() {
        PayPingbackHelper.add("t", "20").add("rpage", "lq_update_setpwd1").add("rseat", "back").send();
    }

    /**
     * Page 2 logs a block exposure of "lq_update_setpwd_box". clickSetPwdSuccess reuses that block
     * with rseat "ensure_success".
     */
    public static void showSetPwdSuccess() {
        PayPingbackHelper.add("t", "21").add("rpage", "lq_update_setpwd2")
                .add("block", "lq_update_setpwd_box").send();
    }

    public static void clickSetPwdSuccess() {
        PayPingbackHelper.add("t", "20").add("rpage", "lq_update_setpwd2")
                .add("block", "lq_update_setpwd_box")
                .add("rseat", "ensure_success").send();
    }

    /**
     * v_fc is added only when TextUtils.isEmpty is false, so a null or "" vfc leaves the key out
     * instead of sending an empty value. Methods like plusHomeClickEvent add it unconditionally.
     */
    public static void clickUpBtn(String vfc, String status, boolean isMarketing) {
        PayPingback payPingback=PayPingbackHelper.add("t", "20")
                .add("rpage", getIndexRpageByStatus(status))
                .add("rseat", "lq_update");
        if(isMarketing){
            payPingback.add("mcnt","marketing");
        }
        if(!TextUtils.isEmpty(vfc)){
            payPingback.add("v_fc", vfc);
        }
        payPingback.send();
    }

    /**
     * 点击取出
     * @param status
     */
    public static void clickWithdrawFromIndex(String status){
        // The rpage comes from the status, for example status "1" gives "lq_1". No v_fc is sent.
        PayPingbackHelper.add("t", "20")
                .add("rpage", getIndexRpageByStatus(status)).add("rseat", "lq_out").send();
    }

    /**
     * 点击零钱使用说明
     * @param status
     */
    public static void clickIntroduceFromIndex(String status){
        PayPingbackHelper.add("t", "20")
                .add("rpage", getIndexRpageByStatus(status)).add("rseat", "lq_introduce").send();
    }
    /**
     * 点击余额变更记录
     * @param status
     */
    public static void clickBalanceRecordFromIndex(String status){
        PayPingbackHelper.add("t", "20")
                .add("rpage", getIndexRpageByStatus(status)).add("rseat", "lq_deal").send();
    }

    /**
     * Generic home-page click. Unlike clickRollinFromIndex, v_fc is added even when it is null or
     * empty.
     */
    public static void plusHomeClickEvent(String vFc,String status, boolean isMarket,String rSeat) {
        PayPingback payPingback=PayPingbackHelper.add("t", "20")
                .add("rpage", getIndexRpageByStatus(status)).add("v_fc", vFc).add("rseat",rSeat);
        if(isMarket){
            payPingback.add("mcnt","marketing");
        }
        payPingback.send();
    }

    /**
     * Hard-codes status "4", which yields rpage "lq_4", the same page plusHomeNoLoginPage reports.
     */
    public static void plusHomeNoLoginClickEvent(String vFc, boolean isMarket,String rSeat) {
        PayPingback payPingback=PayPingbackHelper.add("t", "20")
                .add("rpage", getIndexRpageByStatus("4")).add("v_fc", vFc).add("rseat",rSeat);
        if(isMarket){
            payPingback.add("mcnt","marketing");
        }
        payPingback.send();
    }

    // 点击存入
    public static void clickRollinFromIndex(String vfc, String status, boolean isMarketing) {
        // Same conditional logic as clickUpBtn with rseat "lq_rollin". mcnt is added before v_fc,
        // but both are optional.
        PayPingback payPingback=PayPingbackHelper.add("t", "20")
                .add("rpage", getIndexRpageByStatus(status))
                .add("rseat", "lq_rollin");
        if(isMarketing){
            payPingback.add("mcnt","marketing");
        }
        if(!TextUtils.isEmpty(vfc)){
            payPingback.add("v_fc", vfc);
        }
        payPingback.send();
    }
    // 点击取出
    public static void clickRolloutFromIndex(String vfc, String status, boolean isMarketing) {
        // Withdrawal twin of clickRollinFromIndex with rseat "lq_rollout". Compare
        // clickWithdrawFromIndex, which sends "lq_out" with no mcnt or v_fc.
        PayPingback payPingback=PayPingbackHelper.add("t", "20")
                .add("rpage", getIndexRpageByStatus(status))
                .add("rseat", "lq_rollout");
        if(isMarketing){
            payPingback.add("mcnt","marketing");
        }
        if(!TextUtils.isEmpty(vfc)){
            payPingback.add("v_fc", vfc);
        }
        payPingback.send();
    }
    //点击累计收益提示图标
    public static void clickGoldTipsIv(String status){
        // The home-page icon and record clicks below take only a status and send neither v_fc nor
        // mcnt.
        PayPingbackHelper.add("t", "20")
                .add("rpage", getIndexRpageByStatus(status))
                .add("rseat", "lq_vip_sign").send();
    }
    //点击派发收益提示图标
    public static void clickProfitTipsIv(String status){
        PayPingbackHelper.add("t", "20")
                .add("rpage", getIndexRpageByStatus(status))
                .add("rseat", "lq_income_sign").send();
    }
    //点击收益明细
    public static void clickProfitRecordFromIndex(String status){
        PayPingbackHelper.add("t", "20")
                .add("rpage", getIndexRpageByStatus(status))
                .add("rseat", "lq_vip_deal").send();
    }
    //点击主账户资金
    public static void clickAccountInfoFromIndex(String status){
        PayPingbackHelper.add("t", "20")
                .add("rpage", getIndexRpageByStatus(status))
                .add("rseat", "lq_account").send();
    }

    //首页曝光
    public static void onIndexPageShow(String vfc, String status, boolean isMarketing){
        // Home page exposure. It follows the same optional mcnt and v_fc rules as clickUpBtn, so a
        // page view and its clicks carry matching keys.
        PayPingback payPingback=PayPingbackHelper.add("t", "22")
                .add("rpage", getIndexRpageByStatus(status));
        if(isMarketing){
            payPingback.add("mcnt","marketing");
        }
        if(!TextUtils.isEmpty(vfc)){
            payPingback.add("v_fc", vfc);
        }
        payPingback.send();
    }

    //拼接零钱通首页rpage
    public static String getIndexRpageByStatus(String status){
        // Prefixes the status. Status "2" gives "lq_2", an empty status gives "lq_", and a null
        // status gives "lq_null", because StringBuffer.append of a null String appends "null".
        StringBuffer rpage=new StringBuffer("lq_");
        rpage.append(status);
        return rpage.toString();
    }

    // 收益明细记录rpage曝光
    public static void onProfitPageShow(String vfc,String status) {
        // The rpage is derived by getProfitRpage, so status "3" reports "money_plus_vip_3".
        PayPingbackHelper.add("t", "22").add("rpage",
                getProfitRpage(status)).add("v_fc", vfc).send();
    }

    private static String getProfitRpage(String status) {
        // Builds "money_plus_vip_" plus the status through three appends. Null appends "null",
        // just as in getIndexRpageByStatus.
        StringBuffer rpage = new StringBuffer("money_");
        rpage.append("plus_vip_");
        rpage.append(status);
        return rpage.toString();
    }


    /**
     * 利息明细记录rpage曝光
     */
    public static void onInterestPageShow(String vfc,String status){
        // The rpage comes from getInterestRpage, for example status "1" gives
        // "money_plus_income_1".
        PayPingbackHelper.add("t", "22").add("rpage",
                getInterestRpage(status)).add("v_fc", vfc).send();

    }

    /**
     * 点击关闭规则以及解释弹窗
     */
    public static void noMarketClickEvent(String vfc,String rpage,String rseat){
        // The rpage is passed in, so this event is not bound to any of the page builders. Its
        // output matches interestClickQuestionEvent for the same arguments.
        PayPingbackHelper.add("t", "20").add("rpage",
                rpage).add("v_fc", vfc).add("rseat",rseat).send();

    }

    /**
     * 点击问号弹窗
     */
    public static void interestClickQuestionEvent(String vfc,String rpage,String rseat){
        // Same event shape as noMarketClickEvent. Callers pick the rpage and rseat, which may be
        // an output of getInterestRpage.
        PayPingbackHelper.add("t", "20").add("rpage",
                rpage).add("v_fc", vfc).add("rseat",rseat).send();
    }


    /**
     * Same pattern as getProfitRpage with the middle segment "plus_income_". Status "5" gives
     * "money_plus_income_5".
     */
    private static String getInterestRpage(String status) {
        StringBuffer rpage = new StringBuffer("money_");
        rpage.append("plus_income_");
        rpage.append(status);
        return rpage.toString();
    }

}
