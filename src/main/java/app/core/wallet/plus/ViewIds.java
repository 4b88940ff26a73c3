/*
 * The class is final and declares only these fields, so callers write ViewIds.name where they
 * would write R.id.name and reach every id in one place.
 */
package app.core.wallet.plus;

/**
 * The view ids of the Plus recharge/withdraw account views and the upgrade steps, each the id
 * resource of the same name.
 */
public final class ViewIds {
    /**
     * Each value is read from R.id when the class is initialised, so renaming an id resource means
     * renaming the right-hand side here too; otherwise the build fails.
     */
    public static final int account_desc_tv = R.id.account_desc_tv;
    public static final int account_ln = R.id.account_ln;
    public static final int account_radio_tv = R.id.account_radio_tv;
    public static final int account_rel = R.id.account_rel;
    public static final int account_sub_title_tv = R.id.account_sub_title_tv;
    public static final int account_type = R.id.account_type;
    public static final int bank_card_desc_tv = R.id.bank_card_desc_tv;
    public static final int bank_card_num_tv = R.id.bank_card_num_tv;
    public static final int bank_sub_title_tv = R.id.bank_sub_title_tv;
    public static final int bottom_line = R.id.bottom_line;
    public static final int divide_lin = R.id.divide_lin;
    public static final int divider1 = R.id.divider1;
    public static final int divider2 = R.id.divider2;
    public static final int money_edit = R.id.money_edit;
    /**
     * number1 to number3 and step1 to step3 are separate resources; every one listed must exist in
     * some layout or values file for R.id to have it.
     */
    public static final int number1 = R.id.number1;
    public static final int number2 = R.id.number2;
    public static final int number3 = R.id.number3;
    public static final int operation_type_tv = R.id.operation_type_tv;
    public static final int predict_again = R.id.predict_again;
    public static final int predict_lin = R.id.predict_lin;
    public static final int predict_status = R.id.predict_status;
    public static final int predict_title = R.id.predict_title;
    public static final int recharege_tips = R.id.recharege_tips;
    public static final int step1 = R.id.step1;
    public static final int step2 = R.id.step2;
    public static final int step3 = R.id.step3;
    public static final int take_out_all_tv = R.id.take_out_all_tv;
}
