/*
 * Skins a plain View's background from a PrioritySkin. applySkin tags the view with the skin type
 * and sends theme and operation skins through a fallback chain: image, gradient, default drawable
 * tinted by a skin color, solid skin color, then the stored default color or drawable. Operation
 * skins look keys up as prefixKey, an underscore and the key, while theme skins use the bare keys.
 * The key and default setters must run before applySkin, since each step reads those fields.
 */
package org.velreren.video.qyskin.view;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import java.util.Map;

import org.velreren.video.qyskin.base.ISkinRenovator;
import org.velreren.video.qyskin.base.ISkinView;
import org.velreren.video.qyskin.base.PrioritySkin;
import org.velreren.video.qyskin.config.SkinType;
import org.velreren.video.qyskin.utils.SkinViewUtils;

/**
 * 换肤-控件父类
 * 背景换肤、皮肤色换肤
 */

public class SkinView extends View implements ISkinView, ISkinRenovator{
	//默认背景色
	protected int      defaultBgColor;
	//默认背景Drawable
	protected Drawable defaultBgDrawableCopy;
	/**
	 * The tint step receives this original, while applyDefaultSkin shows only the copy made from
	 * its constant state.
	 */
	protected Drawable defaultBgDrawable;

	//实时皮肤key值
	protected String bgColorKey;
	protected String gradientStartColorKey;
	protected String gradientEndColorKey;
	protected String gradientOrientationKey;
	protected String bgImageKey;
	protected String bgImageUrlKey;
	protected String bgDrawableColorKey;

	//key
	private   String prefixKey;
	//ui相关Drawble集合
	private Map<String, Drawable> skinDrawables;


	/**
	 * 获取主题渐变色Drawable
	 */
	private Drawable loadGradientDrawable(PrioritySkin themeSkin) {
		// Needs both ends, so with either key empty it returns null. Keys are prefixed, e.g.
		// prefixKey "nav" and start key "start" become "nav_start".
		if(!TextUtils.isEmpty(gradientStartColorKey) && !TextUtils.isEmpty(gradientEndColorKey)){
			Drawable drawable = SkinViewUtils.getGradientDrawable(themeSkin,skinDrawables, prefixKey + "_" + gradientStartColorKey, prefixKey + "_" + gradientEndColorKey);
			return drawable;
		}
		return null;
	}


	@Override
	public void applySkin(PrioritySkin skin) {
		if (skin == null) {
			return;
		}
		// Records the requested type. applyDefaultSkin overwrites it with TYPE_DEFAULT whenever a
		// chain falls through to the default.
		setTag(skin.getSkinType());

		switch (skin.getSkinType()) {
			case TYPE_THEME:
				applyThemeSkin(skin);
				break;
			case TYPE_OPERATION:
				applyOperationSkin(skin);
				break;
			case TYPE_DEFAULT:
				applyDefaultSkin();
				break;
		}
	}

	/**
	 * 运营皮肤：
	 * 1.背景图
	 * 2.主题色
	 * 3.常量色
	 * 4.默认背景图
	 */
	protected void applyOperationSkin(PrioritySkin operationSkin) {

		// Built before the URL check and handed to the image loader. It is built even when the URL
		// key is empty and the loader is skipped.
		Drawable themeDrawable = loadGradientDrawable(operationSkin);

		// Each step returns once it sets a background, so earlier keys win over later ones.
		if(!TextUtils.isEmpty(bgImageUrlKey) && SkinViewUtils.loadBackgroundImage(operationSkin,this,prefixKey + "_" + bgImageUrlKey,themeDrawable)){
				return;
		}else if(!TextUtils.isEmpty(gradientStartColorKey) && !TextUtils.isEmpty(gradientEndColorKey)){
			// Unlike loadGradientDrawable, this uses the cached variant with an orientation. An
			// empty orientation key gives TOP_BOTTOM, and a null result falls through to the tint
			// step.
			Drawable drawable = SkinViewUtils.getCachedGradientDrawable(operationSkin,skinDrawables, prefixKey + "_" + gradientStartColorKey,
					prefixKey + "_" + gradientEndColorKey,TextUtils.isEmpty(gradientOrientationKey)?
							GradientDrawable.Orientation.TOP_BOTTOM:
							getGradientOrientation(operationSkin,prefixKey + "_" + gradientOrientationKey));
			if(drawable!=null){
				setBackgroundDrawable(drawable);
				return;
			}
		}
		if(!TextUtils.isEmpty(bgDrawableColorKey) && SkinViewUtils.setTintedBackground(operationSkin, this, defaultBgDrawable, prefixKey + "_" + bgDrawableColorKey)){
			return;
		}
		if(!TextUtils.isEmpty(bgColorKey) && SkinViewUtils.setColorBackground(operationSkin, this, prefixKey + "_" + bgColorKey)){
			return;
		}
		applyDefaultSkin();
	}

	/**
	 * 主题色： 优先加载
	 * 1.主题背景图
	 * 2.主题渐变色
	 * 3.常量色
	 */
	protected void applyThemeSkin(PrioritySkin themeSkin) {

		// Keys are used without prefixKey here. With prefixKey "nav", bgColorKey "bg" is read as
		// "bg" on this path but as "nav_bg" on the operation path.
		if(!TextUtils.isEmpty(bgImageKey)){
			Drawable drawable = SkinViewUtils.getDrawable(themeSkin,bgImageKey);
			if(drawable!=null){
				setBackgroundDrawable(drawable);
				return;
			}
		}
		if(!TextUtils.isEmpty(gradientStartColorKey) && !TextUtils.isEmpty(gradientEndColorKey)){
			Drawable drawable = SkinViewUtils.getGradientDrawable(themeSkin,skinDrawables,gradientStartColorKey, gradientEndColorKey);
			if(drawable!=null){
				setBackgroundDrawable(drawable);
				return;
			}
		}
		if(!TextUtils.isEmpty(bgDrawableColorKey) && SkinViewUtils.setTintedBackground(themeSkin, this, defaultBgDrawable, bgDrawableColorKey)){
			return;
		}
		if(!TextUtils.isEmpty(bgColorKey) && SkinViewUtils.setColorBackground(themeSkin, this, bgColorKey)){
			return;
		}
		applyDefaultSkin();

	}

	public void setDefaultBgColor(int defaultBgColor) {
		this.defaultBgColor = defaultBgColor;
	}

	public void setDefaultBgDrawable(Drawable drawable) {
		this.defaultBgDrawable = drawable;
		// Without a constant state the copy keeps its earlier value, so applyDefaultSkin shows an
		// older copy or, if there is none, the default color. newDrawable gives an instance
		// separate from the original.
		if(drawable.getConstantState()!=null){
			this.defaultBgDrawableCopy = drawable.getConstantState().newDrawable();
		}
	}


	public void setPrefixKey(String prefixKey) {
		this.prefixKey = prefixKey;
	}

	/**
	 * 静态施放控件
	 * 1.动态换肤背景色Key
	 */
	public void setSkinBgColorKey(String skinBgColorKey) {
		this.bgColorKey = skinBgColorKey;

	}
	/**
	 * 静态施放控件
	 * 1.动态换肤背景Drawablekey
	 */
	public void setSkinBgDrawableColorKey(String skinBgDrawableColorKey) {
		this.bgDrawableColorKey = skinBgDrawableColorKey;
	}

	/**
	 * 静态施放控件
	 * 1.动态换肤背景图片key
	 */
	public void setSkinBgImageKey(String skinBgImageKey) {
		this.bgImageKey = skinBgImageKey;
	}
	/**
	 * 静态施放控件
	 * 1.动态换肤背景图片Urlkey
	 */
	public void setSkinBgImageUrlKey(String skinBgImageKey) {
		this.bgImageUrlKey = skinBgImageKey;
	}

	/**
	 * 静态施放控件
	 * 1.动态换肤主题渲染色终点颜色
	 */
	public void setSkinGradientEndColorKey(String gradientEndColorKey) {
		this.gradientEndColorKey = gradientEndColorKey;
	}

	/**
	 * 静态施放控件
	 * 1.动态换肤主题渲染色起始颜色
	 */

	public void setSkinGradientStartColorKey(String gradientStartColorKey) {
		this.gradientStartColorKey = gradientStartColorKey;
	}

	/***
	 * 获取渲染方向
	 */
	private GradientDrawable.Orientation getGradientOrientation(PrioritySkin skin,String key){
		// Only an exact raw value "0" makes the gradient horizontal; any other value, null
		// included, keeps it vertical.
		if("0".equals(skin.getRawColor(key))){
			return GradientDrawable.Orientation.LEFT_RIGHT;
		}else{
			return GradientDrawable.Orientation.TOP_BOTTOM;
		}
	}


	protected void applyDefaultSkin() {
		setTag(SkinType.TYPE_DEFAULT);
		// A never-set color is 0, which Android draws as fully transparent.
		if (defaultBgDrawableCopy != null) {
			//默认背景图
			setBackgroundDrawable(defaultBgDrawableCopy);
		} else {
			//默认背景色
			setBackgroundColor(defaultBgColor);
		}
	}
}
