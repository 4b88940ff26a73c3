/*
 * Registers the custom edit text with React Native as QYAndroidTextInput. Each new view gets
 * single-line input, a done key and a 14sp size. The lineSpacing, cursorColor, cursorSize and font
 * size props are mapped onto the view's spacing and cursor setters.
 */
package com.velreren.qyreact.view.textinput;

import android.text.InputType;
import android.util.TypedValue;

import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.textinput.ReactEditText;
import com.facebook.react.views.textinput.ReactTextInputManager;

/**
 * QYReactTextInputManager
 * <p>
 * 仿写官方ReactTextInputManager布局文件声明入口
 */
@ReactModule(name = QYReactTextInputManager.REACT_CLASS)
public class QYReactTextInputManager extends ReactTextInputManager {
    protected static final String REACT_CLASS = "QYAndroidTextInput";

    /**
     * 修改默认声明入口，添加自定义界面
     */
    @Override
    public QYReactEditText createViewInstance(ThemedReactContext themedContext) {
        QYReactEditText editText = new QYReactEditText(themedContext);
        // Clears only the multi-line flag, leaving the other input-type bits as they were.
        editText.setInputType(editText.getInputType() & (~InputType.TYPE_TEXT_FLAG_MULTI_LINE));
        editText.setReturnKeyType("done");
        double fontSize = PixelUtil.toPixelFromSP(14);
        // 14sp in pixels, rounded up, e.g. 28 at a scale of 2.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.ceil(fontSize));
        return editText;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactProp(name = "lineSpacing")
    public void setLineSpacing(QYReactEditText editText, int spaceDP) {
        // Truncated to whole pixels: 3dp at a scale of 2.75 is 8.25, which is stored as 8.
        int spacing = (int) PixelUtil.toPixelFromDIP(spaceDP);
        // 因为setLineSpacing参数单位为px。而lineSpacing传入的是dp，需要转换下
        editText.setLineSpacing(spacing);
    }

    @ReactProp(customType = "Color", name = "cursorColor")
    public void setCursorColor(QYReactEditText view, Integer color) {
        if (view != null) {
            view.setCursorColor(color);
        }
    }

    @ReactProp(name = "cursorSize")
    public void setCursorSize(QYReactEditText view, int size) {
        if (view != null) {
            // The size prop sets only the cursor width, converted from dp; the height follows the
            // font size.
            view.setCursorWidth((int) PixelUtil.toPixelFromDIP(size));
        }
    }

    @Override
    public void setFontSize(ReactEditText view, float fontSize) {
        super.setFontSize(view, fontSize);
        int fontPX = (int) Math.ceil(PixelUtil.toPixelFromSP(fontSize));
        if (view instanceof QYReactEditText) {
            QYReactEditText reactEditText = (QYReactEditText) view;
            // Cursor height is the font size in pixels times 1.25, rounded up: 16sp at a scale of
            // 2 gives 32px and a height of 40. This differs from the 1.35 factor used for the
            // default height.
            reactEditText.setCursorHeight((int) Math.ceil(fontPX * .25 + fontPX));
        }
    }
}
