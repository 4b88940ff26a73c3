/*
 * Title bar that inflates a fixed layout holding a logo, a title, optional custom content, a row
 * of action buttons and a divider, then applies any styling given in XML attributes. Action
 * buttons come from menu resources, inflated into a PopupMenu's Menu that serves as the item
 * store. Each new item becomes an ImageView if it has an icon and a TextView otherwise, placed in
 * the menu container. A button click reaches onClick, which finds the button's position in the
 * container and passes the menu item at the same index to the listener. Container order and menu
 * order must therefore stay in step.
 */
package org.velreren.basecore.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.velreren.basecore.widget.qytitlebar.R;

/**
 * 标题栏，支持显示logo，显示标题，显示操作按钮（menu资源），设置内容等。
 * */
public class Titlebar extends RelativeLayout implements View.OnClickListener {

    protected RelativeLayout titleBar;
    /**
     * 显示logo以及返回
     */
    protected ImageView logoView;
    protected TextView titleView;
    /**
     * 显示 menu 内容
     */
    protected LinearLayout menuContainer;
    /**
     * 内容容器
     */
    private FrameLayout contentContainer;
    /**
     * 分割线
     */
    private View dividerView;

    /**
     * Supplies the Menu and MenuInflater that inflateMenu fills; no code here calls show on it.
     */
    protected PopupMenu popupMenu;

    private MenuItem.OnMenuItemClickListener menuItemClickListener;

    /**
     * menu item 字体大小,px
     */
    private int menuItemTextSize = -1;
    /**
     * menu item 字体颜色
     */
    protected int menuItemTextColor = Color.parseColor("#d0d0d0");
    /**
     * menu item 字体样式, 使用 BOLD常量，
     */
    private int menuItemTextStyle = -1;

    /**
     * 设置menu的button的水平间隔
     */
    private int menuSpacing = dpToPx(6);

    protected boolean hasLogo = false;

    /**
     * Every constructor ends by calling init, so the layout and the child references exist once
     * construction returns.
     */
    public Titlebar(Context context) {
        super(context);
        init(context, null);
    }

    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public Titlebar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Titlebar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Child views are looked up before attributes are read, because several attributes are applied
     * to them directly. Without an AttributeSet, none of the attribute handling runs, including
     * the logo's back action.
     */
    protected void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.phone_title_bar, this, true);
        titleBar = findViewById(R.id.phone_title_bar);
        logoView = findViewById(R.id.phone_title_logo);
        titleView = findViewById(R.id.phone_title_text);
        contentContainer = findViewById(R.id.phone_title_content_view);
        menuContainer = findViewById(R.id.phone_title_menu_container);
        dividerView = findViewById(R.id.phone_title_divider);

        // Anchored on the menu container and created before attributes are read, so the menu
        // attribute can inflate into it.
        popupMenu = new PopupMenu(context, menuContainer);
        //解析属性集合
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Titlebar);
            if (array.hasValue(R.styleable.Titlebar_tb_logo)) {
                hasLogo = true;
                Drawable drawable = array.getDrawable(R.styleable.Titlebar_tb_logo);
                logoView.setImageDrawable(drawable);
            }

            // homeAsUp defaults to true, so a title bar declared in XML gets a logo that finishes
            // its Activity on click unless the attribute is false.
            setHomeAsUp(array.hasValue(R.styleable.Titlebar_homeAsUp) ? array.getBoolean(R.styleable.Titlebar_homeAsUp, true) : true);
            boolean showTitle = array.hasValue(R.styleable.Titlebar_showTitle) ? array.getBoolean(R.styleable.Titlebar_showTitle, true) : true;
            titleView.setVisibility(showTitle ? VISIBLE : GONE);

            if (array.hasValue(R.styleable.Titlebar_tb_title)) {
                titleView.setText(array.getText(R.styleable.Titlebar_tb_title));
            }

            if (array.hasValue(R.styleable.Titlebar_titleTextColor)) {
                titleView.setTextColor(array.getColor(R.styleable.Titlebar_titleTextColor, Color.parseColor("#ffffff")));
            }
            if (array.hasValue(R.styleable.Titlebar_titleTextSize)) {
                // getDimensionPixelSize already returns whole pixels, so the size is applied in px
                // units.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimensionPixelSize(R.styleable.Titlebar_titleTextSize, dpToPx(18)));
            }

            if (array.hasValue(R.styleable.Titlebar_dividerColor)) {
                int color = array.getColor(R.styleable.Titlebar_dividerColor, Color.parseColor("#e7e7e7"));
                dividerView.setBackgroundDrawable(new ColorDrawable(color));
            }

            if (array.hasValue(R.styleable.Titlebar_menuItemTextSize)) {
                // A value above 0 later overrides the 15 dp default for text buttons; the initial
                // -1 means no override.
                menuItemTextSize = array.getDimensionPixelSize(R.styleable.Titlebar_menuItemTextSize, -1);
            }

            if (array.hasValue(R.styleable.Titlebar_menuItemTextColor)) {
                menuItemTextColor = array.getColor(R.styleable.Titlebar_menuItemTextColor, Color.parseColor("#d0d0d0"));
            }

            if(array.hasValue(R.styleable.Titlebar_menuItemTextStyle)){
                // Passed to setTypeface for text buttons; the initial -1 leaves the typeface
                // unchanged.
                menuItemTextStyle = array.getInt(R.styleable.Titlebar_menuItemTextStyle, -1);
            }

            if (array.hasValue(R.styleable.Titlebar_menuSpace)) {
                menuSpacing = array.getDimensionPixelSize(R.styleable.Titlebar_menuSpace, dpToPx(6));
            }

            // The menu is inflated last so its buttons use the text size, color, style and spacing
            // read above.
            if (array.hasValue(R.styleable.Titlebar_tb_menu)) {
                int menuId = array.getResourceId(R.styleable.Titlebar_tb_menu, 0);
                inflateMenu(menuId);
            }

            array.recycle();
        }
    }

    private int dpToPx(int dp) {
        // Scales by display density and adds 0.5 before truncating, which rounds. Example: 6 dp at
        // density 2.75 gives 16.5 + 0.5 = 17 px. The menuSpacing field initializer also calls
        // this, and it runs after the superclass constructor has set the context.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5);
    }

    /**
     * 标题栏背景颜色
     */
    public void setTitlebarBackground(int color) {
        setBackgroundColor(color);
    }


    public ImageView getLogoView() {
        return logoView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleVisibility(boolean visible) {
        if (titleView != null) {
            titleView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setLogo(Drawable logo) {
        if(logoView != null){
            logoView.setImageDrawable(logo);
        }
    }

    public void setLogoVisibility(boolean visible) {
        if(logoView != null) {
            logoView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setOnLogoClickListener(OnClickListener click) {
        if(logoView != null) {
            logoView.setOnClickListener(click);
        }
    }

    public void setOnTitleClickListener(OnClickListener click){
        if(titleView != null) {
            titleView.setOnClickListener(click);
        }
    }

    /**
     * Passing false installs nothing and removes no listener set earlier. Because a view holds one
     * click listener, this and setOnLogoClickListener replace each other.
     */
    public void setHomeAsUp(boolean enable) {
        if (enable) {
            if(logoView != null) {
                logoView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishActivity();
                    }
                });
            }
        }
    }

    private void finishActivity() {
        // Only a context that is itself an Activity is finished; a wrapped context does nothing.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    @SuppressLint("WrongConstant")
    public void inflateMenu(int menuRes) {
        Menu menu = popupMenu.getMenu();
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        // The item count before inflating, so a repeated call builds views only for the newly
        // added items and appends them after the existing buttons.
        int start = menu.size();
        menuInflater.inflate(menuRes, menu);

        for (int i = start; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            //处理操作按钮布局
            //有icon按 ImageView的方式处理
            //没icon按 TextView的方式处理
            View v;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = 0;
            params.topMargin = 0;
            params.leftMargin = 0;
            // Icon items become 32 dp square image buttons with 6 dp on each side and their menu
            // index as tag; items without an icon become text buttons.
            if (item.getIcon() != null) {
                ImageView imageView = new ImageView(getContext());
                v = imageView;

                imageView.setImageDrawable(item.getIcon());
                imageView.setBackgroundResource(R.drawable.title_bar_back_bg_dark);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                params.width = params.height = dpToPx(32);

                params.rightMargin = dpToPx(6);
                params.leftMargin = dpToPx(6);
                // 加入index，即按钮位置
                imageView.setTag(i);
            } else {
                TextView textView = new TextView(getContext());
                v = textView;

                textView.setText(item.getTitle());
                textView.setTextColor(menuItemTextColor);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                if (menuItemTextSize > 0) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuItemTextSize);
                }
                if(menuItemTextStyle >= 0) {
                    textView.setTypeface(textView.getTypeface(), menuItemTextStyle);
                }

                params.rightMargin = dpToPx(12);

            }
            // The view id mirrors the menu item id, but click handling matches by position, not by
            // id.
            v.setId(item.getItemId());
            // 点击统一在onClick中处理
            v.setOnClickListener(this);

            // Weight 1 lets the buttons share any spare width the container gives them.
            params.weight = 1.0f;
            menuContainer.addView(v, params);
            // Hidden items still get a view, so the container index keeps matching the menu index.
            v.setVisibility(item.isVisible() ? VISIBLE : GONE);
        }
        updateMenuMargins();
    }

    /**
     * 更新操作按钮的右边距
     */
    private void updateMenuMargins() {
        boolean isFirst = true;

        // Walks backward so the rightmost visible button comes first; it gets 6 dp if it is an
        // image and 12 dp if it is text. Other visible images get menuSpacing, and text always
        // gets 12 dp. Hidden children are skipped and keep their earlier margins.
        for (int i = menuContainer.getChildCount() - 1; i >= 0; i--) {
            View child = menuContainer.getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                if (!isFirst) {
                    if (child instanceof TextView) {
                        params.rightMargin = dpToPx(12);
                    } else {
                        params.rightMargin = menuSpacing;
                    }
                } else {
                    if (child instanceof TextView) {
                        params.rightMargin = dpToPx(12);
                    } else {
                        params.rightMargin = dpToPx(6);
                    }
                    isFirst = false;
                }
            }
        }
    }

    /**
     * Adding or removing children here directly would break the index match that onClick relies
     * on.
     */
    public LinearLayout getmMenuContainer() {
        return menuContainer;
    }

    public void setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    /**
     * Hides the logo and adds to the content container on each call, so repeated calls stack views
     * instead of replacing them.
     */
    public void setContentView(View view) {
        if (logoView != null)
            logoView.setVisibility(GONE);
        contentContainer.setVisibility(VISIBLE);

        contentContainer.addView(view);
    }

    @Override
    public void onClick(View v) {
        // Finds the clicked view by identity and uses its position to fetch the menu item; a view
        // not in the container is ignored.
        for (int i = 0, n = menuContainer.getChildCount(); i < n; i++) {
            View view = menuContainer.getChildAt(i);
            if (view == v) {
                // 按钮回调
                // MenuItem取自popupMenu中的Menu
                if (menuItemClickListener != null) {
                    menuItemClickListener.onMenuItemClick(popupMenu.getMenu().getItem(i));
                }
                return;
            }
        }
    }
}
