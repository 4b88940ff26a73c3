/*
 * Builds and sends pingback events for the gesture-lock screens. Each method chains field values
 * onto PayPingbackHelper and then sends them. Click methods set t to 20, block-show methods set 21
 * and page-show methods set 22. The three methods after toGestureLockPageShow end with
 * setBstpAndSendPost("55_3_1") instead of send().
 */
package com.iqiyi.finance.security.gesturelock.pingback;

import com.iqiyi.basefinance.pingback.PayPingbackHelper;

public class GestureLockPingbackHelper {
	/**
	 * Values for the rpage, block and rseat fields.
	 */
	public static final String WALLET_SECURITY_SETTING_PAGE = "wallet_security_setting";
	public static final String WALLET_SECURITY_SETTING_BLOCK = "master_device_restriction";
	public static final String OPEN_WALLET_LOCK_RSEAT = "open_wallet_lock";
	public static final String CLOSE_WALLET_LOCK_RSEAT = "close_wallet_lock";
	public static final String CANCEL_RSEAT = "cancel";
	public static final String SET_WALLET_LOCK_PAGE = "set_wallet_lock";
	public static final String VERIFY_WALLET_LOCK_PAGE = "verify_wallet_lock";
	public static final String INPUT_PAY_PASS_PAGE = "input_pay_pass";
	public static final String INPUT_ERROR_BLOCK = "input_error";
	public static final String RESET_WALLET_LOCK_RSEAT = "reset_wallet_lock";
	public static final String TO_VERIFY_RSEAT = "to_verify";
	public static final String PRIMARY_ACCOUNT_MASK = "wallet_restriction";

	/**
	 * Values for the v_fc field. Several of them have the same text as an rseat constant; for
	 * example, both OPEN_WALLET_LOCK_RSEAT and OPEN_WALLET_LOCK_VFC are "open_wallet_lock". The
	 * field a value is placed in is what tells them apart.
	 */
	public static final String ENTERING_WALLET_VFC = "entering_wallet";
	public static final String ENTERING_SMALL_PLUS = "entering_small_plus";
	public static final String MODIFY_WALLET_LOCK_VFC = "modify_wallet_lock";
	public static final String OPEN_WALLET_LOCK_VFC = "open_wallet_lock";
	public static final String CLOSE_WALLET_LOCK_VFC = "close_wallet_lock";
	public static final String RESET_WALLET_LOCK_VFC = "reset_wallet_lock";

	/**
	 * Click event carrying page, position and v_fc, with no block.
	 */
	public static void toGestureLockClickEvent(String vFc, String rpage, String rseat) {
		PayPingbackHelper.add("t", "20").add("rpage", rpage).add("v_fc", vFc).add("rseat", rseat).send();
	}

	/**
	 * Click event inside a block. The parameter order is v_fc, page, block, position, but the
	 * fields are added as rpage, block, rseat, v_fc.
	 */
	public static void toGestureLockBlockClickEvent(String vFc, String rpage,String block, String rseat) {
		PayPingbackHelper.add("t", "20").add("rpage", rpage).add("block", block).add("rseat", rseat).add("v_fc", vFc).send();
	}

	/**
	 * This overload sends only page and position. Despite its name, it adds no block and no v_fc.
	 */
	public static void toGestureLockBlockClickEvent(String rpage,String rseat) {
		PayPingbackHelper.add("t", "20").add("rpage", rpage).add("rseat", rseat).send();
	}

	/**
	 * Block-show event (t 21) for a page and block.
	 */
	public static void toGestureLockBlockShow(String rpage,String block) {
		PayPingbackHelper.add("t", "21").add("rpage", rpage).add("block", block).send();
	}

	/**
	 * Page-show event (t 22). Callers pass "" for v_fc when they have no source.
	 */
	public static void toGestureLockPageShow(String vFc,String rpage) {
		PayPingbackHelper.add("t", "22").add("rpage", rpage).add("v_fc", vFc).send();
	}

	/**
	 * The page is fixed to PRIMARY_ACCOUNT_MASK, and the event is sent through setBstpAndSendPost.
	 */
	public static void toPrimaryAccountMaskPage(String vFc) {
		PayPingbackHelper.add("t", "22").add("rpage", PRIMARY_ACCOUNT_MASK).add("v_fc", vFc).setBstpAndSendPost("55_3_1");
	}

	/**
	 * Block-show event for the fixed security-setting page and block. It adds an mcnt value and is
	 * sent through setBstpAndSendPost.
	 */
	public static void toSecuritySettingBlock(String mcnt, String vFc) {
		PayPingbackHelper.add("t", "21").add("rpage", WALLET_SECURITY_SETTING_PAGE).add("block", WALLET_SECURITY_SETTING_BLOCK).add("mcnt", mcnt).add("v_fc", vFc).setBstpAndSendPost("55_3_1");
	}

	/**
	 * Click on the security-setting page with a caller-chosen position, sent through
	 * setBstpAndSendPost.
	 */
	public static void openPrimaryAccountClick(String rseat, String vFc) {
		PayPingbackHelper.add("t", "20").add("rpage", WALLET_SECURITY_SETTING_PAGE).add("rseat", rseat).add("v_fc", vFc).setBstpAndSendPost("55_3_1");
	}

}
