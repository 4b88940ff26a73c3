/*
 * Gives names fixed integer identifiers, and every value here begins with 0x7f0c. Seven fields are
 * blank finals set in the static block, so other classes read them at run time. The rest are
 * literal constants that the compiler inlines into the classes that use them.
 */
package app.resources;

public final class Layout2 {
	public static final int bd_ocr_activity_camera;

	public static final int bd_ocr_confirm_result = 0x7f0c005d;

	public static final int bd_ocr_crop = 0x7f0c005e;

	public static final int bd_ocr_take_picture = 0x7f0c005f;

	public static final int f_base_default_loading;

	public static final int f_base_title = 0x7f0c009e;

	public static final int p_base_banner;

	public static final int p_base_common_dialog_loading = 0x7f0c01b4;

	public static final int p_base_default_dialog = 0x7f0c01b5;

	public static final int p_base_dialog_view = 0x7f0c01b6;

	public static final int p_base_load_data_exception = 0x7f0c01b7;

	public static final int p_base_pay_dialog;

	public static final int p_base_safe_loading_layout = 0x7f0c01b9;

	public static final int p_base_security_dialog = 0x7f0c01ba;

	public static final int p_base_square_dialog = 0x7f0c01bb;

	public static final int p_base_toast_layout;

	public static final int p_base_trans_maincontainer = 0x7f0c01bd;

	public static final int p_base_vcode_edit_text = 0x7f0c01be;

	public static final int p_base_vcode_view = 0x7f0c01bf;

	public static final int p_base_web_view;

	public static final int p_base_web_view_title = 0x7f0c01c1;

	public static final int p_base_white_maincontainer = 0x7f0c01c2;

	public static final int psdk_layout_login_loading_dialog;

	static {
		// Each field gets its only assignment here. These values fill gaps in the literal sequence
		// above: for example, 0x7f0c005c sits just below bd_ocr_confirm_result's 0x7f0c005d.
		bd_ocr_activity_camera = 0x7f0c005c;
		f_base_default_loading = 0x7f0c009d;
		p_base_banner = 0x7f0c01b3;
		p_base_pay_dialog = 0x7f0c01b8;
		p_base_toast_layout = 0x7f0c01bc;
		p_base_web_view = 0x7f0c01c0;
		psdk_layout_login_loading_dialog = 0x7f0c024a;
	}

}
