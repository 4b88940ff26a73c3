/*
 * Declares a flat table of public static final int values that other code reads by name; there are
 * no methods, instances or mutable state. Most fields are compile-time constants, so javac copies
 * their values into the classes that read them, and those reads never touch this class. Three
 * fields are blank finals assigned in the static block at the end. They are not constant
 * expressions, so reading one loads and initializes this class and returns the value set there.
 */
package app.res;

/**
 * Final and holding only static members, so nothing subclasses it to hide a field and no instance
 * is needed to read the values.
 */
public final class ColorRes {
    public static final int black = 2131099685;
    public static final int black_trans_10 = 2131099688;
    public static final int blue_loading = 2131099694;
    public static final int green_loading = 2131100047;

    /**
     * Blank final whose value, 2131100385, comes from the static block. Unlike its neighbours it
     * cannot be a switch case label or an annotation value, and callers see a changed value there
     * without being recompiled.
     */
    public static final int transparent;
    /**
     * The transparentNN run climbs by one per field, from 2131100386 to 2131100390, with
     * transparent just below at 2131100385 and white continuing the count at 2131100391.
     */
    public static final int transparent10 = 2131100386;
    public static final int transparent20 = 2131100387;
    public static final int transparent50 = 2131100388;
    public static final int transparent60 = 2131100389;
    public static final int transparent80 = 2131100390;
    public static final int white = 2131100391;
    public static final int white_transparent20 = 2131100398;

    /**
     * Values in this group rise in declaration order, mostly by one, from 2131100106 here to
     * 2131100227 at p_color_ffffff; two of the fields take their values from the static block
     * instead of an initializer.
     */
    public static final int p_color_0abe06 = 2131100106;
    public static final int p_color_0fd651 = 2131100107;
    public static final int p_color_19181A = 2131100108;
    public static final int p_color_191919 = 2131100109;
    public static final int p_color_23d41e = 2131100110;
    public static final int p_color_252625 = 2131100111;
    public static final int p_color_333333 = 2131100112;
    public static final int p_color_333337 = 2131100113;
    /**
     * A separate field from p_color_333337, one higher at 2131100114; code that wants this variant
     * must name the suffixed field.
     */
    public static final int p_color_333337_trans_90 = 2131100114;
    public static final int p_color_3a3a3a = 2131100115;
    public static final int p_color_3d3d40 = 2131100116;
    public static final int p_color_464646 = 2131100117;
    public static final int p_color_4Dffd8b2 = 2131100118;
    public static final int p_color_4c000000 = 2131100119;
    public static final int p_color_4c4c4c = 2131100120;
    public static final int p_color_4d4d4d = 2131100121;
    public static final int p_color_5e3b20 = 2131100122;
    public static final int p_color_666666 = 2131100123;
    public static final int p_color_66ffffff = 2131100124;
    public static final int p_color_68400b = 2131100125;
    /**
     * Blank final set to 2131100126 in the static block, which fills the slot between
     * p_color_68400b at 2131100125 and p_color_7FFFFFFF at 2131100127.
     */
    public static final int p_color_7F000000;
    /**
     * Java identifiers are case-sensitive, so this field and p_color_7fffffff below are two fields
     * with two values, 2131100127 and 2131100128. Matching the wrong case reads the wrong one.
     */
    public static final int p_color_7FFFFFFF = 2131100127;
    public static final int p_color_7fffffff = 2131100128;
    public static final int p_color_808080 = 2131100129;
    public static final int p_color_85c210 = 2131100130;
    public static final int p_color_875e3c = 2131100131;
    public static final int p_color_8C735A = 2131100132;
    public static final int p_color_8a93ff = 2131100133;
    /**
     * Blank final assigned 2131100134 in the static block, between p_color_8a93ff at 2131100133
     * and p_color_96704a at 2131100136.
     */
    public static final int p_color_8b8b8b;
    public static final int p_color_96704a = 2131100136;
    public static final int p_color_999999 = 2131100137;
    public static final int p_color_9e9e9e = 2131100138;
    public static final int p_color_C8C8C8 = 2131100139;
    public static final int p_color_D0D0D0 = 2131100140;
    public static final int p_color_EDEDED = 2131100141;
    public static final int p_color_EEEEEE = 2131100142;
    /**
     * Differs only in case from p_color_f5f5f5 further down, yet holds 2131100143 against that
     * field's 2131100198.
     */
    public static final int p_color_F5F5F5 = 2131100143;

    public static final int p_color_FBAB7A = 2131100144;
    public static final int p_color_FEFEFE = 2131100145;
    public static final int p_color_FF6100 = 2131100146;
    public static final int p_color_FF6200 = 2131100147;
    public static final int p_color_FF6201 = 2131100148;
    public static final int p_color_FF7E00 = 2131100149;
    public static final int p_color_FFE457 = 2131100150;
    public static final int p_color_FFF0F0F0 = 2131100151;
    public static final int p_color_a57459 = 2131100152;

    public static final int p_color_aaaaaa = 2131100153;
    public static final int p_color_ad8d68 = 2131100154;
    public static final int p_color_b0b0b0 = 2131100155;
    public static final int p_color_b1b1b1 = 2131100156;
    public static final int p_color_b1b6bf = 2131100157;
    public static final int p_color_b27a5c = 2131100158;
    public static final int p_color_b2b2b2 = 2131100159;
    public static final int p_color_b9b9b9 = 2131100160;
    public static final int p_color_ba8d50 = 2131100161;
    public static final int p_color_bb8b51 = 2131100162;
    public static final int p_color_bbbbbb = 2131100163;

    public static final int p_color_c07c57 = 2131100164;
    public static final int p_color_c35aff = 2131100165;
    public static final int p_color_c8a06a = 2131100166;
    public static final int p_color_ca5f00 = 2131100167;
    public static final int p_color_cccccc = 2131100168;
    public static final int p_color_d2d5dc = 2131100169;
    public static final int p_color_d3a25f = 2131100170;
    public static final int p_color_d4b27e = 2131100171;
    public static final int p_color_d5d5d5 = 2131100172;

    public static final int p_color_d7d7d7 = 2131100173;
    public static final int p_color_dab176 = 2131100174;
    public static final int p_color_dab176_trans20 = 2131100175;
    public static final int p_color_db2540 = 2131100176;
    public static final int p_color_dbb286 = 2131100177;
    public static final int p_color_dcbb88 = 2131100178;
    public static final int p_color_e0e0e0 = 2131100179;
    public static final int p_color_e1c08d = 2131100180;
    public static final int p_color_e2bc81 = 2131100181;
    public static final int p_color_e32024 = 2131100182;

    public static final int p_color_e4e4e4 = 2131100183;
    public static final int p_color_e5e5e5 = 2131100184;
    public static final int p_color_e64550 = 2131100185;
    public static final int p_color_e6e6e6 = 2131100186;
    public static final int p_color_e7bb78 = 2131100187;
    public static final int p_color_e7e7e7 = 2131100188;
    public static final int p_color_eaba78 = 2131100189;
    public static final int p_color_ebebeb = 2131100190;
    public static final int p_color_ececec = 2131100191;
    public static final int p_color_f0d19e = 2131100192;

    public static final int p_color_f0f0f0 = 2131100193;
    public static final int p_color_f2f2f2 = 2131100194;
    public static final int p_color_f3510e = 2131100195;
    public static final int p_color_f3f3f3 = 2131100196;
    public static final int p_color_f4f6f8 = 2131100197;
    public static final int p_color_f5f5f5 = 2131100198;
    public static final int p_color_f6f6f6 = 2131100199;
    public static final int p_color_f6f6f7 = 2131100200;
    public static final int p_color_f7f7f7 = 2131100201;
    public static final int p_color_f86414 = 2131100202;

    public static final int p_color_f8f0e3 = 2131100203;
    public static final int p_color_f9f9f9 = 2131100204;
    public static final int p_color_fafafa = 2131100205;
    public static final int p_color_fea270 = 2131100206;
    public static final int p_color_fef6e9 = 2131100207;
    public static final int p_color_ff0000 = 2131100208;
    public static final int p_color_ff2727 = 2131100209;
    public static final int p_color_ff3333 = 2131100210;
    public static final int p_color_ff6000 = 2131100211;
    public static final int p_color_ff6a30 = 2131100212;

    public static final int p_color_ff6b4e = 2131100213;
    public static final int p_color_ff6c2b = 2131100214;
    public static final int p_color_ff8437 = 2131100215;
    public static final int p_color_ff9000_trans_10 = 2131100216;
    public static final int p_color_ff9f00 = 2131100217;
    public static final int p_color_ff9f00_trans_10 = 2131100218;
    public static final int p_color_ffa15a = 2131100219;
    public static final int p_color_ffd4ae = 2131100220;
    public static final int p_color_ffd8b2 = 2131100221;
    public static final int p_color_ffea7c = 2131100222;

    public static final int p_color_fff5e6 = 2131100223;
    public static final int p_color_fff7ea = 2131100224;
    public static final int p_color_fff7f0 = 2131100225;
    public static final int p_color_fffaf2 = 2131100226;
    public static final int p_color_ffffff = 2131100227;

    /**
     * The f_plus values are not consecutive (2131099990, 2131099997 and 2131100016), so a value
     * here cannot be derived from its neighbour by adding one.
     */
    public static final int f_plus_divider = 2131099990;
    public static final int f_plus_home_translate = 2131099997;
    public static final int f_plus_update_step_blue = 2131100016;


    public static final int f_list_divider_color = 2131099969;
    public static final int f_list_divider_color_ececec = 2131099970;


    /**
     * Declaration order is not value order here: f_c_authenticate_step_gray1 is listed last but
     * holds 2131099951, below this field's 2131099954.
     */
    public static final int f_c_dialog_left_color = 2131099954;
    public static final int f_c_dialog_title_color = 2131099955;
    public static final int f_c_authenticate_step_gray1 = 2131099951;

    /**
     * Not the same field as p_color_7F000000: this one holds 2131100340, that one 2131100126.
     */
    public static final int q_color_7f000000 = 2131100340;

    static {
        // Runs once during class initialization. Java requires each blank static final above to be
        // assigned exactly once on this path, so dropping or repeating an assignment is a compile
        // error. The three assignments read nothing else, so their order does not matter.
        p_color_7F000000 = 2131100126;
        p_color_8b8b8b = 2131100134;
        transparent = 2131100385;
    }
}
