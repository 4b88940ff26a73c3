/*
 * Paints a View placed behind the status bar with the skin's top-bar color. On Android M and later
 * it also switches the status bar font between dark and light through ImmersionBar. Theme skins
 * read topBarBgColor and the raw blackStatusBar value. The default skin picks an opacity-gradient,
 * gradient or plain color background from two flags and turns the dark font off. Each constructor
 * clears both flags before calling the initView hook.
 */
package org.velreren.video.qyskin.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.velreren.baselib.immersion.ImmersionBar;

import org.velreren.video.qyskin.R;
import org.velreren.video.qyskin.base.ISkinView;
import org.velreren.video.qyskin.base.PrioritySkin;
import org.velreren.video.qyskin.utils.SkinUtils;

public class SkinStatusBar extends View implements ISkinView {

    private boolean needNewUI;
    private boolean needOpacityNewUI;

    public SkinStatusBar(Context context) {
        super(context);
        needNewUI = false;
        needOpacityNewUI = false;
        // initView runs from the constructor, so an override runs before the subclass's own field
        // initializers.
        initView(context);
    }

    public SkinStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        needNewUI = false;
        needOpacityNewUI = false;
        initView(context);
    }

    public SkinStatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        needNewUI = false;
        needOpacityNewUI = false;
        initView(context);
    }

    @TargetApi(21)
    public SkinStatusBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        needNewUI = false;
        needOpacityNewUI = false;
        initView(context);
    }
    
    protected void initView(Context context) {
        
    }
    
    @Override
    public void applySkin(PrioritySkin skin) {
        if (skin == null) {
            return;
        }

        switch (skin.getSkinType()) {
            case TYPE_THEME:
                applyThemeSkin(skin);
                break;
            case TYPE_OPERATION:
                applyOperationSkin(skin);
                break;
            case TYPE_DEFAULT:
                applyDefaultSkin(skin);
                break;
        }
    }

    protected void applyOperationSkin(PrioritySkin skin) {
    }

    protected void applyDefaultSkin(PrioritySkin skin) {
        // The opacity flag is checked first. setNeedOpacityNewUI sets both flags, so the opacity
        // background wins whenever it is on.
        if (needOpacityNewUI) {
            setBackgroundResource(R.drawable.titlebar_gradient_opacity_bg);
        } else if (needNewUI) {
            setBackgroundResource(R.drawable.titlebar_gradient_bg);
        } else {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.title_bar_bg_color));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The default skin turns the dark status bar font off. Below M this step is skipped.
            toggleStatusBar2(false);
        }
    }

    protected void applyThemeSkin(PrioritySkin skin) {
        String bgColor = skin.getColor("topBarBgColor");
        int fallbackColor = ContextCompat.getColor(getContext(), R.color.title_bar_bg_color);
        // Only the exact raw value "1" counts. Any other value or null keeps the font light.
        boolean blackStatusBar = "1".equals(skin.getRawColor("blackStatusBar"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SkinUtils.setBackgroundColorWithFallback(this, bgColor, fallbackColor);
            toggleStatusBar2(blackStatusBar);
        } else {
            // Below M the font is never changed, so a skin asking for a black status bar gets the
            // fallback color instead of its own bgColor.
            if (blackStatusBar) {
                setBackgroundColor(fallbackColor);
            } else {
                SkinUtils.setBackgroundColorWithFallback(this, bgColor, fallbackColor);
            }
        }
    }

    public void setNeedNewUI(boolean newUI) {
        this.needNewUI = newUI;
    }

    public void setNeedOpacityNewUI(boolean opacityNewUI) {
        // Also sets needNewUI, so passing false turns off the new UI set earlier by setNeedNewUI.
        this.needNewUI = opacityNewUI;
        this.needOpacityNewUI = opacityNewUI;
    }
    
    protected void toggleStatusBar2(boolean needNightTheme) {
        // Only an Activity context reaches ImmersionBar. Any other context, such as the
        // application context, leaves the status bar as it is.
        if (getContext() instanceof Activity) {
            ImmersionBar.with((Activity) getContext()).statusBarDarkFont(needNightTheme).init();
        }
    }
}
