/*
 * Holds integer style resource ids as named constants, listed in no numeric order, for callers
 * that need a style id. Every field except popwindow_anim_style has a constant initializer; that
 * one is assigned in the static block.
 */
package app.resource.ids;

/**
 * styleId常量列表
 */
public final class StyleIds {

    public static final int animation_suddenly_change = 2131886665;
    public static final int Pay_Activity_Animation = 2131886317;
    public static final int inputDialog = 2131886684;
    public static final int BackOutAndFrontEnterActivityAnimator = 2131886099;
    public static final int Transparent_Page = 2131886538;
    /**
     * Left blank and set to 2131886686 in the static block, so it is not a constant expression and
     * cannot appear as a switch case label. Reading it initializes StyleIds.
     */
    public static final int popwindow_anim_style;
    public static final int gesture_tip_text_style = 2131886682;
    public static final int v7 = 2131886727;
    public static final int fPlusLandscapeDivideLine = 2131886673;
    public static final int fPlusLandscapeDivideLine2 = 2131886674;
    public static final int fPlusRechageSubTitleStyle = 2131886678;
    public static final int VCodeEditorStyle = 2131886541;
    public static final int fSingleLineTextStyle = 2131886679;
    public static final int fPlusLandscapeDivideLinef5 = 2131886676;
    public static final int dialogTitleStyle = 2131886672;
    public static final int dialogContentStyle = 2131886671;
    public static final int dialogButtonStyle = 2131886670;
    public static final int VCodeEditorStyle_SingleChar = 2131886542;
    public static final int DefaultCursorTextViewStyle = 2131886301;
    public static final int fPlusPortraitDivideLine = 2131886677;
    public static final int fPlusLandscapeDivideLine3 = 2131886675;

    static {
        popwindow_anim_style = 2131886686;
    }

}
