/*
 * Skins a title bar built on Titlebar: the back button, the background, the title text and each
 * child of menuContainer. applySkin handles only theme and default skins. Theme skins take colors
 * from the topBarBgColor, titleTextColor and titleBarTextColor keys. They also give each known
 * menu ImageView an icon name, matched by ids resolved by name at runtime. The default skin
 * restores built-in back icons, a background chosen from the new-UI flags or titlebarBackground,
 * white title text, and menu icons from popupMenu items indexed by each view's Integer tag.
 */
package org.velreren.video.qyskin.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.baselib.utils.app.ResourcesTool;

import org.velreren.basecore.widget.Titlebar;
import org.velreren.video.qyskin.R;
import org.velreren.video.qyskin.base.ISkinView;
import org.velreren.video.qyskin.base.PrioritySkin;
import org.velreren.video.qyskin.utils.SkinUtils;

public class SkinTitleBar extends Titlebar implements ISkinView {

    private boolean onlyLogoView;
    private int titlebarBackground;
    private boolean needNewUI;
    private boolean needOpacityNewUI;

    public SkinTitleBar(Context context) {
        super(context);
        onlyLogoView = false;
        // Opaque ARGB color used by the default skin until setTitlebarBackground replaces it.
        titlebarBackground = 0xff2e2e30;
        needNewUI = false;
        needOpacityNewUI = false;
    }

    public SkinTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        onlyLogoView = false;
        titlebarBackground = 0xff2e2e30;
        needNewUI = false;
        needOpacityNewUI = false;
    }

    public SkinTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These two constructors leave needNewUI and needOpacityNewUI at Java's default of false
        // without setting them.
        onlyLogoView = false;
        titlebarBackground = 0xff2e2e30;
    }

    @TargetApi(21)
    public SkinTitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        onlyLogoView = false;
        titlebarBackground = 0xff2e2e30;
    }

    private void applyThemeSkin(PrioritySkin skin) {
        // When the bar has no logo, logoView acts as the back button and gets the skin's
        // title_back image.
        if (!hasLogo) {
            SkinUtils.setTitleBarBack(logoView, skin, "title_back");
        }

        // With onlyLogoView set, the background, title and menu are left alone, and only the back
        // button changes.
        if (!onlyLogoView) {
            // setup background color
            SkinUtils.setBackgroundColorByName(this, skin.getColor("topBarBgColor"));
            // setup title color
            SkinUtils.setTextColorByName(titleView, skin.getColor("titleTextColor"));

            // Children are matched by type. TextViews get titleBarTextColor, ImageViews get an
            // icon chosen by id, and other views are skipped.
            for (int i = 0; i < menuContainer.getChildCount(); i++) {
                View view = menuContainer.getChildAt(i);
                if (view instanceof TextView) {
                    SkinUtils.setTextColorByName((TextView) view, skin.getColor("titleBarTextColor"));
                } else if (view instanceof ImageView) {
                    // Ids are resolved by name each time an ImageView is met. An ImageView whose
                    // id matches none of them keeps its icon.
                    int searchId = ResourcesTool.getResourceIdForID("title_bar_search");
                    int scanHelpId = ResourcesTool.getResourceIdForID("title_bar_scan_help");
                    int feedbackHelpId = ResourcesTool.getResourceIdForID("title_bar_feedback_help");
                    int commonShareId = ResourcesTool.getResourceIdForID("title_bar_common_share");
                    int shareId = ResourcesTool.getResourceIdForID("title_bar_share");
                    int phoneLocalScanId = ResourcesTool.getResourceIdForID("phone_localvideo_scan");
                    int phoneLocalDelId = ResourcesTool.getResourceIdForID("phone_localvideo_del");
                    int filterId = ResourcesTool.getResourceIdForID("title_bar_filter");
                    int dotMoreId = ResourcesTool.getResourceIdForID("title_bar_dot_more");

                    int resId = view.getId();
                    if (resId == searchId) {
                        SkinUtils.setTitleBarBack(
                                (ImageView) view, skin, "search_root");
                    } else if (resId == commonShareId || resId == shareId) {
                        SkinUtils.setTitleBarBack(
                                (ImageView) view, skin, "top_channel_share");
                    } else if (resId == scanHelpId) {
                        SkinUtils.setTitleBarBack(
                                (ImageView) view, skin, "scan_help");
                    } else if (resId == feedbackHelpId) {
                        SkinUtils.setTitleBarBack(
                                (ImageView) view, skin, "feedback_help");
                    } else if (resId == phoneLocalScanId) {
                        SkinUtils.setTitleBarBack(
                                (ImageView) view, skin, "phone_search_scanning_n");
                    } else if (resId == phoneLocalDelId) {
                        SkinUtils.setTitleBarBack(
                                (ImageView) view, skin, "phone_offline_delete_n");
                    } else if (resId == filterId) {
                        SkinUtils.setTitleBarBack(
                                (ImageView) view, skin, "top_cateLib_more");
                    } else if (resId == dotMoreId) {
                        SkinUtils.setTitleBarBack(
                                (ImageView) view, skin, "action_dot_more");
                    }
                }
            }
        }
    }

    private void applyDefaultSkin() {
        if (!hasLogo) {
            // needNewUI picks the new back icon, while the back button's background is the same
            // dark one in both cases.
            if (needNewUI) {
                logoView.setImageResource(org.velreren.video.qyskin.R.drawable.phone_title_bar_back_normal_new);
            } else {
                logoView.setImageResource(org.velreren.video.qyskin.R.drawable.phone_title_bar_back_normal);
            }
            logoView.setBackgroundResource(org.velreren.video.qyskin.R.drawable.title_bar_back_bg_dark);
        }

        if (!onlyLogoView) {
            // Opacity is checked before needNewUI because setNeedOpacityNewUI turns both on.
            if (needOpacityNewUI) {
                setBackgroundResource(R.drawable.titlebar_gradient_opacity_bg);
            } else if (needNewUI) {
                setBackgroundResource(R.drawable.titlebar_gradient_bg);
            } else {
                setBackgroundColor(titlebarBackground);
            }

            // Title text is reset to opaque white whatever the skin was.
            titleView.setTextColor(0xffffffff);
            for (int i = 0; i < menuContainer.getChildCount(); i++) {
                View view = menuContainer.getChildAt(i);
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(menuItemTextColor);
                } else if (view instanceof ImageView) {
                    Object tag = view.getTag();
                    // Only ImageViews tagged with an Integer are restored. The tag is the index of
                    // the matching item in popupMenu's menu.
                    if (tag instanceof Integer) {
                        Menu menu = popupMenu.getMenu();

                        int resId = (Integer) tag;
                        // Under the new UI, the search and filter views get their new icons and
                        // skip the menu lookup.
                        if (needNewUI) {
                            int searchId = ResourcesTool.getResourceIdForID("title_bar_search");
                            int filterId = ResourcesTool.getResourceIdForID("title_bar_filter");

                            int id = view.getId();
                            if (id == searchId) {
                                ((ImageView) view).setImageResource(R.drawable.title_bar_search_new);
                                continue;
                            } else if (id == filterId) {
                                ((ImageView) view).setImageResource(R.drawable.category_filter_icon_new);
                                continue;
                            }
                        }

                        // Guards the index. With a menu of 3 items, tags 0 to 2 pass, while a tag
                        // of 3 or -1 is skipped.
                        if (menu == null || resId < 0 || resId >= menu.size()) {
                            continue;
                        }
                        MenuItem menuItem = menu.getItem(resId);
                        // Items without an icon leave the view's current image in place.
                        if (menuItem == null || menuItem.getIcon() == null) {
                            continue;
                        }
                        ((ImageView) view).setImageDrawable(menuItem.getIcon());
                    }
                }
            }
        }
    }

    @Override
    public void applySkin(PrioritySkin skin) {
        if (skin == null) {
            return;
        }

        // There is no TYPE_OPERATION case, so an operation skin changes nothing on this bar.
        switch (skin.getSkinType()) {
            case TYPE_THEME:
                applyThemeSkin(skin);
                break;
            case TYPE_DEFAULT:
                applyDefaultSkin();
                break;
        }
    }

    public void setNeedNewUI(boolean newUI) {
        this.needNewUI = newUI;
    }

    public void setNeedOpacityNewUI(boolean opacityNewUI) {
        // Turning the opacity UI on or off sets needNewUI the same way.
        this.needNewUI = opacityNewUI;
        this.needOpacityNewUI = opacityNewUI;
    }
    
    public void setOnlyLogoView(boolean onlyLogo) {
        this.onlyLogoView = onlyLogo;
    }
    
    @Override
    public void setTitlebarBackground(int background) {
        super.setTitlebarBackground(background);
        
        // Stored after the parent call so a later default skin reapplies this color instead of the
        // built-in one.
        this.titlebarBackground = background;
    }
}
