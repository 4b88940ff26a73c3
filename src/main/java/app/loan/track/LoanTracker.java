/*
 * Builds and sends analytics pingbacks for the loan flows: moving money in and out, the three-step
 * information update, setting a pay password, and the lq, income and VIP pages. Each event starts
 * with PingbackSender.withParam("t", ...). It then adds an rpage and, depending on the event, a
 * block, an rseat, an mcnt and a v_fc value, and calls post() once. Page names come from the
 * shared static fields or from the lqPage, incomeRpage and vipRpage helpers, which put a prefix on
 * a caller-supplied source. No method needs another to be called first, and the class holds no
 * state apart from its page-name strings.
 */
package app.loan.track;

import android.text.TextUtils;

import app.pingback.PayPingback;
import app.pingback.PingbackSender;

/**
 * 页面打点统计
 */
public class LoanTracker {

    /**
     * Page names used as rpage for the three information-update steps. The fields are public and
     * not final, so reassigning one changes the rpage of every later event that reads it; for
     * example, trackNameSign, trackAgreement1 and trackNewUpdate1Next all read newUpdatePage1.
     */
    public static String newUpdatePage1 = "lq_new_update_1";
    public static String newUpdatePage2 = "lq_new_update_2";
    public static String newUpdatePage3 = "lq_new_update_3";

    /**
     * Block names for the boxes on update steps 1 and 2. reportNewUpdate1Box and
     * trackNewUpdate1BoxResult pair the first with newUpdatePage1, and the step 2 methods pair the
     * second with newUpdatePage2.
     */
    public static String newUpdateBoxPage1 = "lq_new_update_1_box";
    public static String newUpdateBoxPage2 = "lq_new_update_2_box";

    public static String cancelSeat = "cancel";
    public static String enterSeat = "enter";


    //转入转出相关打点
    public static String rollinPage = "lq_rollin";
    /**
     * The rpage for all rollin and rollout events, including trackValidatePaycode, which reports
     * under rollinPage.
     */
    public static String rolloutPage = "lq_rollout";
    //转入提醒打点.
    public static String rollinReminder1 = "lq_rollin_reminder1";
    public static String rollinReminder2 = "lq_rollin_reminder2";
    public static String rollinReminder3 = "lq_rollin_reminder3";
    public static String rollinReminderNo = "lq_rollin_reminder_no";
    public static String rollinReminderYes = "lq_rollin_reminder_yes";
    //全部加入打点
    public static String moneyAll = "money_all";
    //同意协议
    public static String agreement = "agreement";

    //转出提醒打点
    public static String rolloutReminder3 = "lq_rollout_reminder3";
    public static String rolloutReminder4 = "lq_rollout_reminder4";
    public static String rolloutReminder5 = "lq_rollout_reminder5";
    public static String rolloutReminderNo = "lq_rollout_reminder_no";
    public static String rolloutReminderYes = "lq_rollout_reminder_yes";

    /**
     * Sends the yes answer for the second rollout reminder: rpage rolloutPage, block
     * lq_rollout_reminder2, rseat lq_rollout_reminder_yes. trackRolloutReminder2No sends the no
     * answer on the same block, and trackRolloutReminder2Show reports that block with no rseat.
     */
    public static void trackRolloutReminder2Yes(){
        // Each addParam result is cast back to PayPingback so the finished builder can be held in
        // a PayPingback variable and posted. The nested parentheses only group those casts.
        PayPingback pingback=(PayPingback) ((PayPingback) PingbackSender.withParam("t","20")
                .addParam("rpage",rolloutPage))
                .addParam("block","lq_rollout_reminder2")
                .addParam("rseat","lq_rollout_reminder_yes");
        pingback.post();
    }

    /**
     * Same as trackRolloutReminder2Yes, but for block lq_rollout_reminder. trackRolloutReminderNo
     * and trackRolloutReminderShow share this block.
     */
    public static void trackRolloutReminderYes(){
        PayPingback pingback=(PayPingback) ((PayPingback) PingbackSender.withParam("t","20")
                .addParam("rpage",rolloutPage))
                .addParam("block","lq_rollout_reminder")
                .addParam("rseat","lq_rollout_reminder_yes");
        pingback.post();
    }

    /**
     * Reports a move between rollin screens: currentPage becomes the block and nextPage the rseat,
     * under rpage rollinPage. For example, currentPage "validate_sms" and nextPage "next" give
     * t=20, rpage lq_rollin, block validate_sms, rseat next, plus v_fc. Unlike trackLqRollin, v_fc
     * is added even when vFC is null or empty.
     */
    public static void trackRollinEvent(String vFC, String currentPage, String nextPage){

        PayPingback pingback=(PayPingback)((PayPingback)((PayPingback) PingbackSender.withParam("t","20")
                .addParam("rpage",rollinPage))
                        .addParam("block", currentPage))
                        .addParam("rseat", nextPage);
        // v_fc is added to the already-built PayPingback after the cast chain, and post() is
        // called on what that addParam returns.
        pingback.addParam("v_fc",vFC)
                .post();
    }

    /**
     * Rollout twin of trackRollinEvent; the only difference is rpage rolloutPage.
     */
    public static void trackRolloutEvent(String vFC, String currentPage, String nextPage){

        PayPingback pingback=(PayPingback)((PayPingback)((PayPingback) PingbackSender.withParam("t","20")
                .addParam("rpage",rolloutPage))
                .addParam("block", currentPage))
                .addParam("rseat", nextPage);
        pingback.addParam("v_fc",vFC)
                .post();
    }

    //设置支付密码第一阶段打点
    public static void trackSetPwdBack(){
        // Records the back action on the first set-password step. The rpage is the literal
        // lq_update_setpwd1, which trackSetPwd1Result also uses, not one of the fields.
        PayPingback pingback=(PayPingback) ((PayPingback) PingbackSender.withParam("t","20")
                .addParam("rpage","lq_update_setpwd1"))
                .addParam("rseat","back");
        pingback.post();
    }

    /**
     * 转入页面的rseat打点
     * @param vFC
     * @param currentPage
     */
    public static void trackRollinSeat(String vFC, String currentPage){

        // The rseat here is currentPage and there is no block, so the event names the seat hit on
        // rollinPage. trackRollinSeatAgain builds exactly the same parameters, so the parameters
        // set here cannot tell the two calls apart.
        PayPingback pingback=(PayPingback)((PayPingback)((PayPingback) PingbackSender.withParam("t","20")
                .addParam("rpage",rollinPage))
                .addParam("rseat", currentPage))
                .addParam("v_fc",vFC);
        pingback.post();
    }

    /**
     * 重新进入下一页，打点
     * @param vFC
     * @param currentPage
     */
    public static void trackRollinSeatAgain(String vFC, String currentPage){

        // Same parameters as trackRollinSeat; only the choice of method differs.
        PayPingback pingback=(PayPingback)((PayPingback)((PayPingback) PingbackSender.withParam("t","20")
                .addParam("rpage",rollinPage))
                .addParam("rseat", currentPage))
                .addParam("v_fc",vFC);
        pingback.post();
    }

    /**
     * 转入页面的block打点
     * @param vFC
     * @param currentPage
     */
    public static void trackRollinBlock21(String vFC, String currentPage){
        // In every method of this class, a t "21" event carries a block and no rseat. Here the
        // block is currentPage on rollinPage, plus v_fc. trackRollinBlock21Again and
        // trackRollinBlock21Third build identical events.
        PayPingback pingback=(PayPingback)((PayPingback)((PayPingback) PingbackSender.withParam("t","21")
                .addParam("rpage",rollinPage))
                .addParam("block", currentPage))
                .addParam("v_fc",vFC);
        pingback.post();
    }

    /**
     * 重新进入点击了button的打点
     * @param vFC
     * @param currentPage
     */
    public static void trackRollinBlock21Again(String vFC, String currentPage){
        PayPingback pingback=(PayPingback)((PayPingback)((PayPingback) PingbackSender.withParam("t","21")
                .addParam("rpage",rollinPage))
                .addParam("block", currentPage))
                .addParam("v_fc",vFC);
        pingback.post();
    }

    /**
     * 第三次信息页面submit的打点
     * @param vFC
     * @param currentPage
     */
    public static void trackRollinBlock21Third(String vFC, String currentPage){
        PayPingback pingback=(PayPingback)((PayPingback)((PayPingback) PingbackSender.withParam("t","21")
                .addParam("rpage",rollinPage))
                .addParam("block", currentPage))
                .addParam("v_fc",vFC);
        pingback.post();
    }

    /**
     * 修改银行卡的打点
     */
    public static void trackChangeBankcard(){
        // Both bank card seats are reported on newUpdatePage2 with no v_fc: change_bankcard here
        // and add_bankcard in trackAddBankcard.
        PayPingback pingback=(PayPingback) ((PayPingback) PingbackSender.withParam("t","20")
                .addParam("rpage",newUpdatePage2))
                .addParam("rseat","change_bankcard");
        pingback.post();
    }

    /**
     * 姓名签名产生的打点
     */
    public static void trackNameSign(){
        PayPingback pingback=(PayPingback) ((PayPingback) PingbackSender.withParam("t","20")
                .addParam("rpage",newUpdatePage1))
                .addParam("rseat","lq_update_name_sign");
        pingback.post();
    }

    /**
     * 转出页面的rseat打点
     * @param vFC
     * @param currentPage
     */
    public static void trackRolloutSeat(String vFC, String currentPage){

        // Rollout counterpart of trackRollinSeat: the rseat is currentPage on rolloutPage, plus
        // v_fc. trackRolloutSeatAgain sends identical parameters.
        PayPingback pingback=(PayPingback)((PayPingback)((PayPingback) PingbackSender.withParam("t","20")
                .addParam("rpage",rolloutPage))
                .addParam("rseat", currentPage))
                .addParam("v_fc",vFC);
        pingback.post();
    }

    /**
     * 转出页面的rseat打点,再次进入
     * @param vFC
     * @param currentPage
     */
    public static void trackRolloutSeatAgain(String vFC, String currentPage){

        PayPingback pingback=(PayPingback)((PayPingback)((PayPingback) PingbackSender.withParam("t","20")
                .addParam("rpage",rolloutPage))
                .addParam("rseat", currentPage))
                .addParam("v_fc",vFC);
        pingback.post();
    }

    /**
     * 转出页面的block打点
     * @param vFC
     * @param currentPage
     */
    public static void trackRolloutBlock21(String vFC, String currentPage){
        // Rollout counterpart of trackRollinBlock21. The Again and Third variants below build the
        // same block event.
        PayPingback pingback=(PayPingback)((PayPingback)((PayPingback) PingbackSender.withParam("t","21")
                .addParam("rpage",rolloutPage))
                .addParam("block", currentPage))
                .addParam("v_fc",vFC);
        pingback.post();
    }

    /**
     * 转出重新进入点击了button的打点
     * @param vFC
     * @param currentPage
     */
    public static void trackRolloutBlock21Again(String vFC, String currentPage){
        PayPingback pingback=(PayPingback)((PayPingback)((PayPingback) PingbackSender.withParam("t","21")
                .addParam("rpage",rolloutPage))
                .addParam("block", currentPage))
                .addParam("v_fc",vFC);
        pingback.post();
    }

    /**
     * 转出第三次信息页面submit的打点
     * @param vFC
     * @param currentPage
     */
    public static void trackRolloutBlock21Third(String vFC, String currentPage){
        PayPingback pingback=(PayPingback)((PayPingback)((PayPingback) PingbackSender.withParam("t","21")
                .addParam("rpage",rolloutPage))
                .addParam("block", currentPage))
                .addParam("v_fc",vFC);
        pingback.post();
    }


    /**
     * 验证支付密码打点
     */
    public static void trackValidatePaycode(String vFC){
        // This pay code block event is filed under rollinPage with the fixed block
        // validate_paycode. The block events from trackValidateSms and trackValidateBank sit under
        // the same rpage.
        PayPingback pingback=(PayPingback)((PayPingback)((PayPingback) PingbackSender.withParam("t","21")
                .addParam("rpage",rollinPage))
                .addParam("block", "validate_paycode"))
                .addParam("v_fc",vFC);
        pingback.post();
    }

    /**
     * 转出页面的result打点
     */
    public static void trackRolloutResult(String vFC){
        // In every method of this class, a t "22" event carries only rpage and optional v_fc or
        // mcnt, never a block or rseat. Here it reports the rollout page itself.
        PayPingback pingback=(PayPingback)((PayPingback) PingbackSender.withParam("t","22")
                .addParam("rpage", rolloutPage))
                .addParam("v_fc",vFC);
        pingback.post();
    }

    /**
     * 转出设置支付密码的block打点
     */
    public static void trackSetPaycode(){
        // Unlike trackRolloutBlock21, no v_fc is attached, and the block is the literal
        // set_paycode.
        PayPingback pingback=(PayPingback)((PayPingback) PingbackSender.withParam("t","21")
                .addParam("rpage", rolloutPage))
                .addParam("block","set_paycode");
        pingback.post();
    }

    /**
     * 更新信息2的result打点
     * @param vFC
     */
    public static void trackNewUpdate2Result(String vFC){
        PayPingback pingback=(PayPingback)((PayPingback) PingbackSender.withParam("t","22")
                .addParam("rpage", newUpdatePage2))
                .addParam("v_fc",vFC);
        pingback.post();
    }

    /**
     * 更新信息3的result打点
     */
    public static void trackNewUpdate3Result(String vFC){
        // trackNewUpdate3Result and trackNewUpdate3ResultAgain build identical events on
        // newUpdatePage3.
        PayPingback pingback=(PayPingback)((PayPingback) PingbackSender.withParam("t","22")
                .addParam("rpage", newUpdatePage3))
                .addParam("v_fc",vFC);
        pingback.post();
    }

    /**
     * 更新信息3页面lq_update_2_box的block打点
     */
    public static void trackUpdate2BoxResult(String vFC){
        // The block lq_update_2_box is a literal, not the newUpdateBoxPage2 field, whose value is
        // lq_new_update_2_box. trackUpdate2Success and trackUpdate2Failure report their seats
        // inside this same block.
        PayPingback pingback=(PayPingback)((PayPingback)((PayPingback) PingbackSender.withParam("t","21")
                .addParam("rpage", newUpdatePage3))
                .addParam("block","lq_update_2_box"))
                .addParam("v_fc",vFC);
        pingback.post();
    }

    /**
     * 更新信息3的result打点,再次进入
     */
    public static void trackNewUpdate3ResultAgain(String vFC){
        PayPingback pingback=(PayPingback)((PayPingback) PingbackSender.withParam("t","22")
                .addParam("rpage", newUpdatePage3))
                .addParam("v_fc",vFC);
        pingback.post();
    }

    /**
     * Builds an rpage by putting "lq_" in front of the source, so "4" becomes "lq_4". A null
     * source gives "lq_null" through Java string concatenation. The method is public, so callers
     * can compute the same page name this class reports.
     */
    public static String lqPage(String source) {
        return "lq_" + source;
    }

    /**
     * Income result page name: source "home" gives "money_plus_income_home". Only
     * trackIncomeResult uses it; trackIncomeSign reports under lqPage(source) instead.
     */
    private static String incomeRpage(String source) {
        return "money_plus_income_" + source;
    }

    /**
     * VIP counterpart of incomeRpage, used only by trackVipResult. trackVipSign uses
     * lqPage(source).
     */
    private static String vipRpage(String source) {
        return "money_plus_vip_" + source;
    }

    /**
     * Result event for the income page. The same source gives different rpage values here and in
     * trackIncomeSign: "money_plus_income_x" here, "lq_x" there.
     */
    public static void trackIncomeResult(String vFC, String source) {
        PayPingback pingback=(PayPingback)((PayPingback) PingbackSender.withParam("t","22")
                .addParam("rpage", incomeRpage(source)))
                .addParam("v_fc",vFC);
        pingback.post();
    }

    /**
     * Seat lq_income_sign on the lq page for this source, with no v_fc and no mcnt. trackIntroduce
     * below follows the same pattern with rseat lq_introduce.
     */
    public static void trackIncomeSign(String source) {
        PayPingback pingback=(PayPingback)((PayPingback) PingbackSender.withParam("t","20")
                .addParam("rpage", lqPage(source)))
                .addParam("rseat","lq_income_sign");
        pingback.post();
    }

    public static void trackIntroduce(String source) {
        PayPingback pingback=(PayPingback)((PayPingback) PingbackSender.withParam("t","20")
                .addParam("rpage", lqPage(source)))
                .addParam("rseat","lq_introduce");
        pingback.post();
    }

    /**
     * 设置支付密码第一步的result打点
     */
    public static void trackSetPwd1Result() {
        // Only one addParam follows withParam, so a single cast is enough. No v_fc is sent.
        PayPingback pingback=(PayPingback) PingbackSender.withParam("t","22")
                .addParam("rpage", "lq_update_setpwd1");
        pingback.post();
    }


    /**
     * Generic seat event where the caller supplies the full rpage, with no lq_ prefix added.
     * trackPageSeatEvent builds the same parameters.
     */
    public static void trackPageSeat(String vFC, String source, String nextPage) {
        PayPingback pingback=(PayPingback)((PayPingback) PingbackSender.withParam("t","20")
                .addParam("rpage", source))
                .addParam("v_fc",vFC)
                .addParam("rseat",nextPage);
        pingback.post();
    }

    /**
     * 点击协议1打点
     */
    public static void trackAgreement1(){
        // trackAgreement1 and trackAgreement2 both report on newUpdatePage1, told apart only by
        // rseat agreement_1 or agreement_2.
        PayPingback pingback=(PayPingback) ((PayPingback) PingbackSender.withParam("t","20")
                .addParam("rpage",newUpdatePage1))
                .addParam("rseat","agreement_1");
        pingback.post();
    }



    /**
     * 第一步信息填写页面，点击下一步按钮
     * @param vFC
     */
    public static void trackNewUpdate1Next(String vFC){
        // The next button on step 1 sends v_fc along with rseat next. The rollout next button in
        // trackRolloutNext sends no v_fc.
        PayPingback pingback=(PayPingback) ((PayPingback) PingbackSender.withParam("t","20")
                .addParam("rpage",newUpdatePage1))
                .addParam("rseat","next")
                .addParam("v_fc",vFC);
        pingback.post();
    }

    /**
     * 第二步信息填写页面，点击下一步按钮
     * @param vFC
     */
    public static void trackNewUpdate2Next(String vFC){
        PayPingback pingback=(PayPingback) ((PayPingback) PingbackSender.withParam("t","20")
                .addParam("rpage",newUpdatePage2))
                .addParam("rseat","next")
                .addParam("v_fc",vFC);
        pingback.post();
    }


    /**
     * 带block的rseat打点
     * @param vFC
     * @param rpage
     * @param blockName
     * @param rseat
     */
    private static void trackBlockEvent(String vFC, String rpage, String blockName, String rseat) {
        // Called by reportNewUpdate1Box and reportNewUpdate2Box; it is the only posting method in
        // this class that other methods call. Its first parameter always lands in v_fc, and it
        // sets block and rseat together under t "20".
        PayPingback pingback=(PayPingback)((PayPingback) PingbackSender.withParam("t","20")
                .addParam("rpage", rpage))
                .addParam("block",blockName)
                .addParam("rseat",rseat)
                .addParam("v_fc",vFC);
        pingback.post();
    }
    /**
     * The phone and bank sign seats are both reported on newUpdatePage2 with no v_fc.
     */
    public static void trackPhoneSign() {
        PayPingback pingback=(PayPingback) ((PayPingback) PingbackSender.withParam("t","20")
                .addParam("rpage",newUpdatePage2))
                .addParam("rseat","lq_update_phone_sign");
        pingback.post();
    }

    public static void trackBankSign() {
        PayPingback pingback=(PayPingback) ((PayPingback) PingbackSender.withParam("t","20")
                .addParam("rpage",newUpdatePage2))
                .addParam("rseat","lq_update_bank_sign");
        pingback.post();
    }

    //转出打点
    public static void trackLqRollout(String vFC, String source,boolean isMarker){
        // mcnt=marketing is added only when isMarker is true, and v_fc only when vFC is non-empty;
        // TextUtils.isEmpty treats null and "" alike. For example, vFC "" with isMarker false
        // posts just t=20, rpage lq_<source> and rseat lq_rollout.
        PayPingback pingback=(PayPingback) ((PayPingback) PingbackSender.withParam("t","20")
                .addParam("rpage",lqPage(source)))
                .addParam("rseat","lq_rollout");
        if (isMarker){
            pingback.addParam("mcnt","marketing");
        }
        // This check keeps an absent vFC out of the event. Methods without it add v_fc whatever
        // its value.
        if(!TextUtils.isEmpty(vFC))
            pingback.addParam("v_fc",vFC);
        pingback.post();
    }

    //转入打点
    public static void trackLqRollin(String vFC, String source,boolean isMarker){
        // Same rules as trackLqRollout, but with rseat lq_rollin.
        PayPingback pingback=(PayPingback) ((PayPingback) PingbackSender.withParam("t","20")
                .addParam("rpage",lqPage(source)))
                .addParam("rseat","lq_rollin");
        if (isMarker){
            pingback.addParam("mcnt","marketing");
        }
        if(!TextUtils.isEmpty(vFC))
            pingback.addParam("v_fc",vFC);
        pingback.post();
    }

    //lq页面的result打点
    public static void trackLqResult(String vFC, String source,boolean isMarker) {
        // Result event for an lq page. mcnt and v_fc are optional in the same way as in
        // trackLqRollout, and there is no rseat.
        PayPingback pingback = (PayPingback) PingbackSender.withParam("t", "22").addParam("rpage", lqPage(source));
        if (isMarker) {
            pingback.addParam("mcnt", "marketing");
        }
        if(!TextUtils.isEmpty(vFC))
            pingback.addParam("v_fc",vFC);
        pingback.post();

    }

    //添加银行卡
    public static void trackAddBankcard(){
        PayPingback pingback=(PayPingback) ((PayPingback) PingbackSender.withParam("t","20")
                .addParam("rpage",newUpdatePage2))
                .addParam("rseat","add_bankcard");
        pingback.post();
    }

    //重新发送短信
    public static void trackRetrieveSms(String vFC){
        // The retrieve_sms seat on step 3 always carries v_fc, even when it is empty.
        PayPingback pingback=(PayPingback) ((PayPingback) PingbackSender.withParam("t","20")
                .addParam("rpage",newUpdatePage3))
                .addParam("rseat","retrieve_sms")
                .addParam("v_fc",vFC);
        pingback.post();
    }

    public static void trackVipSign(String source) {
        PayPingback pingback=(PayPingback) ((PayPingback) PingbackSender.withParam("t","20")
                .addParam("rpage", lqPage(source)))
                .addParam("rseat","lq_vip_sign");
        pingback.post();
    }

    //VIP页面的result打点
    public static void trackVipResult(String vFC, String source) {
        // Reports under vipRpage(source), so source "x" gives rpage money_plus_vip_x.
        PayPingback pingback=(PayPingback) ((PayPingback) PingbackSender.withParam("t","22")
                .addParam("rpage",vipRpage(source)))
                .addParam("v_fc",vFC);
        pingback.post();
    }

    //lq_4页面的result打点
    public static void trackLq4Result(String vFC, boolean isMarker) {
        // The rpage "lq_4" equals lqPage("4"), which trackLq4Seat uses, so the result and seat
        // events for that page share one rpage. Unlike trackLqResult, v_fc is added even when
        // empty.
        PayPingback pingback=(PayPingback) ((PayPingback) PingbackSender.withParam("t","22")
                .addParam("rpage","lq_4"))
                .addParam("v_fc",vFC);
        if (isMarker) {
            pingback.addParam("mcnt", "marketing");
        }
        pingback.post();
    }

    //设置支付密码点击确认按钮
    public static void trackSetPwdSuccess(){
        // Seat ensure_success inside block lq_update_setpwd_box on page lq_update_setpwd2.
        // trackSetPwdBox reports the same block without a seat.
        PayPingback pingback = (PayPingback) ((PayPingback) ((PayPingback) PingbackSender.withParam("t", "20")
                .addParam("rpage", "lq_update_setpwd2"))
                .addParam("block", "lq_update_setpwd_box"))
                .addParam("rseat", "ensure_success");
        pingback.post();
    }

    //设置支付密码的block打点
    public static void trackSetPwdBox() {
        PayPingback pingback = (PayPingback) ((PayPingback) PingbackSender.withParam("t", "21")
                .addParam("rpage", "lq_update_setpwd2"))
                .addParam("block", "lq_update_setpwd_box");
        pingback.post();
    }

    /**
     * currentPage is passed as trackBlockEvent's vFC argument, so it is sent as v_fc. The event is
     * rpage newUpdatePage1, block newUpdateBoxPage1 and the given rseat.
     */
    public static void reportNewUpdate1Box(String currentPage, String rseat) {
        trackBlockEvent(currentPage, newUpdatePage1,newUpdateBoxPage1,rseat);
    }
    /**
     * Step 2 version: rpage newUpdatePage2, block newUpdateBoxPage2, with currentPage again sent
     * as v_fc.
     */
    public static void reportNewUpdate2Box(String currentPage, String rseat) {
        trackBlockEvent(currentPage, newUpdatePage2,newUpdateBoxPage2,rseat);
    }

    //第二步的分事件的block打点
    public static void trackNewUpdate2Block(String blockStr,String currentPage){
        // blockStr becomes the block and currentPage is sent as v_fc. trackNewUpdate1Block and the
        // box result methods below map their arguments the same way.
        PayPingback pingback=(PayPingback) ((PayPingback) PingbackSender.withParam("t","21")
                .addParam("rpage",newUpdatePage2))
                .addParam("block",blockStr)
                .addParam("v_fc",currentPage);
        pingback.post();
    }

    //第一步的分事件的block打点
    public static void trackNewUpdate1Block(String blockStr,String currentPage){
        PayPingback pingback=(PayPingback) ((PayPingback) PingbackSender.withParam("t","21")
                .addParam("rpage",newUpdatePage1))
                .addParam("block",blockStr)
                .addParam("v_fc",currentPage);
        pingback.post();
    }

    //第一步进入的result
    public static void trackNewUpdate1Result(String currentPage){
        // Result event for step 1; currentPage is sent as v_fc.
        PayPingback pingback=(PayPingback) ((PayPingback) PingbackSender.withParam("t","22")
                .addParam("rpage",newUpdatePage1))
                .addParam("v_fc",currentPage);
        pingback.post();
    }

    //第一步,第二步分事件的result
    public static void trackNewUpdate1BoxResult(String currentPage) {
        // Box event for step 1: block newUpdateBoxPage1 with no rseat. reportNewUpdate1Box reports
        // the seats chosen inside that box.
        PayPingback pingback = (PayPingback) ((PayPingback) ((PayPingback) PingbackSender.withParam("t", "21")
                .addParam("rpage", newUpdatePage1))
                .addParam("block", newUpdateBoxPage1))
                .addParam("v_fc", currentPage);
        pingback.post();
    }
    public static void trackNewUpdate2BoxResult(String currentPage) {
        PayPingback pingback = (PayPingback) ((PayPingback) ((PayPingback) PingbackSender.withParam("t", "21")
                .addParam("rpage", newUpdatePage2))
                .addParam("block", newUpdateBoxPage2))
                .addParam("v_fc", currentPage);
        pingback.post();
    }

    //第三步开通成功点击事件,block_name为lq_update_2_box
    public static void trackUpdate2Success(String isLq,String currentPage) {
        // mcnt is "select_" followed by isLq, so isLq "1" gives "select_1" and a null isLq gives
        // "select_null". No other method here sends an mcnt other than the fixed value marketing.
        PayPingback pingback = (PayPingback) ((PayPingback) ((PayPingback) ((PayPingback) ((PayPingback) PingbackSender.withParam("t","20")
                .addParam("rpage", newUpdatePage3))
                .addParam("block", "lq_update_2_box"))
                .addParam("rseat", "ensure_success"))
                .addParam("mcnt", "select_"+isLq))
                .addParam("v_fc", currentPage);
        pingback.post();
    }

    //第三步开通失败点击事件,block_name为lq_update_2_box
    public static void trackUpdate2Failure(String currentPage) {
        // Failure twin of trackUpdate2Success: rseat ensure_failure and no mcnt.
        PayPingback pingback=(PayPingback) ((PayPingback) ((PayPingback) ((PayPingback) PingbackSender.withParam("t","20")
                .addParam("rpage",newUpdatePage3))
                .addParam("block","lq_update_2_box"))
                .addParam("rseat","ensure_failure"))
                .addParam("v_fc",currentPage);
        pingback.post();
    }

    /**
     * The caller chooses the rseat on lqPage(source). v_fc is always sent, unlike in
     * trackLqRollout, while mcnt still depends on isMarketing.
     */
    public static void trackLqSeatEvent(String vFC, String source,boolean isMarketing, String rseat) {
        PayPingback pingback = (PayPingback) PingbackSender.withParam("t", "20")
                .addParam("rpage", lqPage(source))
                .addParam("v_fc",vFC)
                .addParam("rseat",rseat);
        if (isMarketing) {
            pingback.addParam("mcnt", "marketing");
        }
        pingback.post();
    }


    /**
     * Same optional mcnt and v_fc rules as trackLqRollout, with rseat lq_update.
     */
    public static void trackLqUpdate(String vFC, String source,  boolean isMarketing) {
        PayPingback pingback = (PayPingback) PingbackSender.withParam("t", "20")
                .addParam("rpage", lqPage(source))
                .addParam("rseat", "lq_update");
        if (isMarketing) {
            pingback.addParam("mcnt", "marketing");
        }
        if(!TextUtils.isEmpty(vFC))
            pingback.addParam("v_fc",vFC);
        pingback.post();
    }

    /**
     * Same parameters as trackPageSeat, with the rseat argument in place of nextPage.
     */
    public static void trackPageSeatEvent(String vFC, String source, String rseat) {
        PayPingback pingback = (PayPingback) PingbackSender.withParam("t", "20")
                .addParam("rpage", source)
                .addParam("v_fc",vFC)
                .addParam("rseat",rseat);
        pingback.post();
    }

    /**
     * The rpage is fixed to lqPage("4"), that is lq_4, matching trackLq4Result. v_fc is always
     * added, and mcnt only when isMarketing is true.
     */
    public static void trackLq4Seat(String vFC,  boolean isMarketing, String rseat) {
        PayPingback pingback = (PayPingback) PingbackSender.withParam("t", "20")
                .addParam("rpage", lqPage("4"))
                .addParam("v_fc",vFC)
                .addParam("rseat",rseat);
        if (isMarketing) {
            pingback.addParam("mcnt", "marketing");
        }
        pingback.post();
    }

    /**
     * trackLqOut, trackDeal and trackAccount report the seats lq_out, lq_deal and lq_account on
     * lqPage(qsource), with no v_fc or mcnt.
     */
    public static void trackLqOut(String qsource) {
        PayPingback pingback=(PayPingback) ((PayPingback) PingbackSender.withParam("t","20")
                .addParam("rpage",lqPage(qsource)))
                .addParam("rseat","lq_out");
        pingback.post();
    }

    public static void trackDeal(String qsource) {
        PayPingback pingback=(PayPingback) ((PayPingback) PingbackSender.withParam("t","20")
                .addParam("rpage",lqPage(qsource)))
                .addParam("rseat","lq_deal");
        pingback.post();
    }

    public static void trackAccount(String qsource) {
        PayPingback pingback=(PayPingback) ((PayPingback) PingbackSender.withParam("t","20")
                .addParam("rpage",lqPage(qsource)))
                .addParam("rseat","lq_account");
        pingback.post();
    }

    /**
     * The next button on the rollout page sends no v_fc, unlike trackRollinNext.
     */
    public static void trackRolloutNext(){
        //转出页面点击下一步
        PayPingback pingback = (PayPingback) ((PayPingback) PingbackSender.withParam("t", "20")
                .addParam("rpage", rolloutPage))
                .addParam("rseat", "next");
        pingback.post();
    }

    /**
     * The rseat is the literal "money_all", the same text as the moneyAll field.
     */
    public static void trackMoneyAll(){
        PayPingback pingback = (PayPingback) ((PayPingback) PingbackSender.withParam("t", "20")
                .addParam("rpage", rolloutPage))
                .addParam("rseat", "money_all");
        pingback.post();
    }

    public static void trackRollinNext(String vFC){
        PayPingback pingback = (PayPingback) ((PayPingback) PingbackSender.withParam("t", "20")
                .addParam("rpage", rollinPage))
                .addParam("rseat", "next")
                .addParam("v_fc",vFC);
        pingback.post();
    }

    /**
     * validate_sms block on rollinPage, beside validate_bank and validate_paycode.
     */
    public static void trackValidateSms(String vFC){
        PayPingback pingback = (PayPingback) ((PayPingback)((PayPingback) PingbackSender.withParam("t", "21")
                .addParam("rpage", rollinPage))
                .addParam("block","validate_sms"))
                .addParam("v_fc",vFC);
        pingback.post();
    }

    public static void trackValidateBank(String vFC){
        PayPingback pingback = (PayPingback) ((PayPingback)((PayPingback) PingbackSender.withParam("t", "21")
                .addParam("rpage", rollinPage))
                .addParam("block","validate_bank"))
                .addParam("v_fc",vFC);
        pingback.post();
    }

    /**
     * Result event for the rollin page, with v_fc always attached.
     */
    public static void trackRollinResult(String vFC){
        PayPingback pingback = (PayPingback) ((PayPingback) PingbackSender.withParam("t", "22")
                .addParam("rpage", rollinPage))
                .addParam("v_fc",vFC);
        pingback.post();
    }

    public static void trackAgreement2(){
        PayPingback pingback = (PayPingback) ((PayPingback) PingbackSender.withParam("t", "20")
                .addParam("rpage", newUpdatePage1))
                .addParam("rseat", "agreement_2");
        pingback.post();
    }

    /**
     * The no answer for the second reminder; the yes answer is sent by trackRolloutReminder2Yes on
     * the same block.
     */
    public static void trackRolloutReminder2No() {
        PayPingback pingback = (PayPingback) ((PayPingback)((PayPingback) PingbackSender.withParam("t", "20")
                .addParam("rpage", rolloutPage))
                .addParam("block","lq_rollout_reminder2"))
                .addParam("rseat", "lq_rollout_reminder_no");
        pingback.post();
    }


    public static void trackRolloutReminderNo() {
        PayPingback pingback = (PayPingback) ((PayPingback)((PayPingback) PingbackSender.withParam("t", "20")
                .addParam("rpage", rolloutPage))
                .addParam("block","lq_rollout_reminder"))
                .addParam("rseat", "lq_rollout_reminder_no");
        pingback.post();
    }

    /**
     * Shows the first reminder box: t "21" with the block only. The yes and no answers add an
     * rseat on this same block.
     */
    public static void trackRolloutReminderShow() {
        PayPingback pingback = ((PayPingback)((PayPingback) PingbackSender.withParam("t", "21")
                .addParam("rpage", rolloutPage))
                .addParam("block","lq_rollout_reminder"));
        pingback.post();
    }

    /**
     * Shows the second reminder box, block lq_rollout_reminder2, with no rseat or v_fc.
     */
    public static void trackRolloutReminder2Show() {
        PayPingback pingback = (PayPingback)((PayPingback) PingbackSender.withParam("t", "21")
                .addParam("rpage", rolloutPage))
                .addParam("block","lq_rollout_reminder2");
        pingback.post();
    }
}
