/*
 * Assigns integer identifiers, each beginning with 0x7f09, to names such as fit_xy, ratio_16_9 and
 * mirror. The class is final and exposes only static constants. Forty-three fields are blank
 * finals set in the static block at the end. That block lists them by name, which here is also
 * ascending value, and callers read these fields at run time. Fields with a literal initializer
 * are instead inlined into the classes that read them.
 */
package app.resources;

public final class ViewId {
	public static final int album_button = 0x7f090035;
	public static final int camera_view;
	/**
	 * This field has a literal value, while crop_container, crop_view and crop_mask_view beside it
	 * are blank finals. Their values, 0x7f090166 to 0x7f090168, sit just below this field's
	 * 0x7f090169.
	 */
	public static final int crop_view_container = 0x7f090169;
	public static final int crop_container;
	public static final int crop_view;
	public static final int crop_mask_view;
	public static final int overlay_view;
	public static final int dialog_divider;
	public static final int light_button;
	public static final int rotate_button;
	public static final int take_picture_container;
	public static final int take_photo_button;
	public static final int display_image_view;
	public static final int cancel_button;
	public static final int confirm_button;
	public static final int confirm_result_container;

	public static final int mainContainer;
	public static final int titleView;
	/**
	 * titleLayout is 0x7f0908ab, one below titleView, which the static block sets to 0x7f0908ac.
	 */
	public static final int titleLayout = 0x7f0908ab;

	public static final int p_common_toast_tv;

	public static final int phoneTopBack;
	public static final int phoneTitle;
	public static final int leftTextBack = 0x7f0903fd;
	public static final int p_vcode_editors = 0x7f0904d5;
	public static final int p_vcode_refresh = 0x7f0904d8;
	public static final int p_vcode_image = 0x7f0904d7;
	public static final int textView1;
	public static final int qy_dialog_line;
	public static final int qy_dialog_orange_btn;
	public static final int qy_dialog_white_btn;
	public static final int qy_dialog_btn_layout;
	public static final int pay_root_layout = 0x7f0905be;
	public static final int p_dialog_layout = 0x7f0904cb;

	public static final int p_wb_view;
	public static final int p_wb_title;

	public static final int p_vcode_hint_text = 0x7f0904d6;
	public static final int p_vcode_refresh_text = 0x7f0904d9;
	public static final int p_view_dialog_content = 0x7f0904da;
	public static final int p_view_dialog_msg;
	public static final int p_view_dialog_msgsub;

	public static final int p_security_loading_iv = 0x7f0904d2;


	public static final int p_wb_closed;
	public static final int p_wb_backward;

	/**
	 * bannerContainer has a literal value of 0x7f090061. The blank finals bannerDefaultImage,
	 * bannerTitle and bannerViewPager take the next values, 0x7f090062 to 0x7f090064.
	 */
	public static final int bannerContainer	=	0x7f090061;
	public static final int bannerViewPager;
	public static final int circleIndicator;
	public static final int bannerDefaultImage;
	public static final int indicatorInside;
	public static final int numIndicator;
	public static final int numIndicatorInside;
	public static final int bannerTitle;

	public static final int cancel_btn;

	public static final int phoneRightImg;
	public static final int phoneRightTxt;
	public static final int phone_pay_title	=	0x7f0905e9;
	public static final int notice_tv		=	0x7f0904a4;

	public static final int empty_rl = 0x7f0901c1;
	public static final int phoneEmptyText;
	public static final int loadingtext	=	0x7f090456;

	public static final int progressbar	=	0x7f090639;
	public static final int phone_custom_toast_img;
	public static final int phone_custom_toast_text;
	public static final int phone_empty_img	=	0x7f0905da;

	public static final int show_always = 0x7f09080b;

	public static final int repeat = 0x7f090714;
	public static final int not_show = 0x7f0904a3;

	public static final int animation_img = 0x7f09003e;

	public static final int f_c_circle_loading = 0x7f0901ee;

	/**
	 * Every field from here to the end has a literal initializer. Unlike the blank finals above,
	 * all of them can be used as case labels in a switch over these identifiers.
	 */
	public static final int root= 0x7f090777;

	public static final int free= 0x7f09023b;
	/**
	 * circle is 0x7f0900cc and circle_square is 0x7f0900ce. The value between them belongs to
	 * circleIndicator, which the static block assigns.
	 */
	public static final int circle= 0x7f0900cc;
	public static final int circle_square= 0x7f0900ce;
	/**
	 * The ratio fields are not declared in value order. ratio_16_9 is 0x7f0906f4, ratio_3_4 is
	 * 0x7f0906f5, ratio_4_3 is 0x7f0906f6 and ratio_9_16 is 0x7f0906f7.
	 */
	public static final int ratio_4_3= 0x7f0906f6;
	public static final int ratio_16_9= 0x7f0906f4;
	public static final int ratio_3_4= 0x7f0906f5;
	public static final int custom= 0x7f090173;
	public static final int square= 0x7f09083d;
	public static final int ratio_9_16= 0x7f0906f7;
	public static final int center_inside= 0x7f0900c2;

	public static final int clamp=0x7f090106;
	public static final int mirror=0x7f090487;
	public static final int show_on_touch=0x7f09080c;

	/**
	 * fit_image is 0x7f0901ff, yet it is declared before fit_center (0x7f0901fd) and fit_end
	 * (0x7f0901fe). fit_start and fit_xy follow at 0x7f090200 and 0x7f090201.
	 */
	public static final int fit_image=0x7f0901ff;
	public static final int fit_center=0x7f0901fd;
	public static final int fit_end=0x7f0901fe;
	public static final int fit_start=0x7f090200;
	public static final int fit_xy=0x7f090201;
	public static final int center_crop=0x7f0900c0;
	public static final int center=0x7f0900bd;
	public static final int matrix=0x7f09047e;
	public static final int lab_footer =0x7f0903e7;
	public static final int lab_footer_circle_loading=0x7f0903e8;

	static {
		// This block runs once, when the class is initialized, and assigns the blank finals in
		// ascending order of value. Each must be assigned exactly once here, or the class does not
		// compile.
		bannerDefaultImage = 0x7f090062;
		bannerTitle = 0x7f090063;
		bannerViewPager = 0x7f090064;
		camera_view = 0x7f0900af;
		cancel_btn = 0x7f0900b2;
		cancel_button = 0x7f0900b3;
		circleIndicator = 0x7f0900cd;
		confirm_button = 0x7f090146;
		confirm_result_container = 0x7f090147;
		crop_container = 0x7f090166;
		crop_mask_view = 0x7f090167;
		crop_view = 0x7f090168;
		dialog_divider = 0x7f09019c;
		display_image_view = 0x7f0901a3;
		indicatorInside = 0x7f0902cb;
		light_button = 0x7f09040c;
		mainContainer = 0x7f090477;
		numIndicator = 0x7f0904aa;
		numIndicatorInside = 0x7f0904ab;
		overlay_view = 0x7f0904c3;
		p_common_toast_tv = 0x7f0904c8;
		p_view_dialog_msg = 0x7f0904db;
		p_view_dialog_msgsub = 0x7f0904dc;
		p_wb_backward = 0x7f0905b4;
		p_wb_closed = 0x7f0905b5;
		p_wb_title = 0x7f0905b6;
		p_wb_view = 0x7f0905b7;
		phoneEmptyText = 0x7f0905c7;
		phoneRightImg = 0x7f0905ce;
		phoneRightTxt = 0x7f0905cf;
		phoneTitle = 0x7f0905d1;
		phoneTopBack = 0x7f0905d3;
		phone_custom_toast_img = 0x7f0905d8;
		phone_custom_toast_text = 0x7f0905d9;
		qy_dialog_btn_layout = 0x7f0906ce;
		qy_dialog_line = 0x7f0906cf;
		qy_dialog_orange_btn = 0x7f0906d0;
		qy_dialog_white_btn = 0x7f0906d1;
		rotate_button = 0x7f09077a;
		take_photo_button = 0x7f09087f;
		take_picture_container = 0x7f090881;
		textView1 = 0x7f090896;
		titleView = 0x7f0908ac;
	}
}
