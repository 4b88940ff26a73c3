/*
 * An editable text view with a custom cursor and a fixed extra line spacing. The constructor sets
 * a default cursor height from 14sp, points the framework's private cursor-resource field at a
 * default_cursor drawable, and adds a watcher that re-applies the stored spacing on each edit. The
 * cursor setters store a value, use reflection to place LineSpaceCursorDrawable objects in the
 * view's editor, and then redraw; reflection failures are only logged.
 */
package com.velreren.qyreact.view.textinput;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.views.textinput.ReactEditText;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.velreren.basecore.utils.ExceptionUtils;

/**
 * QYReactEditText
 * <p>
 * 支持设置游标颜色、宽度、高度以及行间距的输入框
 *
 */
public class QYReactEditText extends ReactEditText {
    /**
     * Extra spacing between lines, in pixels; set by setLineSpacing(int) and re-applied by the
     * text watcher.
     */
    private float mSpacingAdd = 0.0F;
    /**
     * Base context of the wrapped context, used to look up the default cursor drawable.
     */
    private Context mBase;
    private int cursorHeight;

    // 游标颜色
    private int cursorColor = Color.parseColor("#008000");
    // 设置游标的宽度
    private int cursorWidth = 0X6;

    public QYReactEditText(Context context) {
        super(context);
        // 设置游标高度
        double fontSize = PixelUtil.toPixelFromSP(14);
        // Cursor height is 1.35 times 14sp in pixels, rounded up; at a scale of 2, 28px gives 37.8
        // and so 38.
        cursorHeight = (int) Math.ceil(fontSize * 1.35);

        // Needs a ContextWrapper; setDefaultDrawable reads mBase, so this assignment must come
        // first.
        mBase = ((ContextWrapper) context).getBaseContext();
        setDefaultDrawable();
        listenTextChange();
    }

    /**
     * 监听输入内容
     */
    private void listenTextChange(){
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // 先复位行间距，再重新应用mSpacingAdd
                setLineSpacing(0F, 1F);
                setLineSpacing(mSpacingAdd, 1.0F);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 处理默认drawable
     */
    private void setDefaultDrawable() {
        try {

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                // 获取包名
                final String mPackageName = mBase.getPackageName();
                // 获取光标所在资源文件对应的字段 mCursorDrawableRes
                Field mCursorDrawableRes;
                mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                mCursorDrawableRes.setAccessible(true);

                // 获取资源id
                int _drawable = mBase.getResources().getIdentifier("default_cursor", "drawable", mPackageName);

                if (_drawable > 0) {
                    mCursorDrawableRes.set(this, _drawable);
                } else {
                    // Falls back to the view's own context; if neither context has the drawable,
                    // the field is left unchanged.
                    _drawable = getResources().getIdentifier("default_cursor", "drawable", getContext().getPackageName());
                    if (_drawable > 0) {
                        mCursorDrawableRes.set(this, _drawable);
                    }
                }
            }

        } catch (NoSuchFieldException | SecurityException | IllegalAccessException | IllegalArgumentException e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     *
     * 修改游标样式
     * @param resetDrawable 是否先将mCursorDrawableRes置为0
     */
    private void setTextCursorDrawable(boolean resetDrawable) {

        try {
            // The editor's cursor drawables are replaced only below API 28; on later levels the
            // setters just store the value and redraw.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                // 获取光标所在资源文件对应的字段
                if (resetDrawable) {
                    Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                    mCursorDrawableRes.setAccessible(true);
                    // The resource id is cleared only when resetDrawable is true, which
                    // setCursorColor requests and the height and width setters do not.
                    mCursorDrawableRes.set(this, 0);
                }
                // 获取编辑器
                Method mMethodCreateEditor = TextView.class.getDeclaredMethod("createEditorIfNeeded");
                mMethodCreateEditor.setAccessible(true);
                // Creates the editor if the view has none yet, so the mEditor read below finds an
                // object.
                mMethodCreateEditor.invoke(this);

                //获取Editor对象
                Field mEditor = TextView.class.getDeclaredField("mEditor");
                mEditor.setAccessible(true);
                Object editor = mEditor.get(this);

                //获取对应字段对象
                Field mCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
                mCursorDrawable.setAccessible(true);
                //新建两个自定义drawable对象
                LineSpaceCursorDrawable[] sources = new LineSpaceCursorDrawable[2];
                // Both slots get identical drawables built from the current color, width and
                // height.
                sources[0] = new LineSpaceCursorDrawable(getCursorColor(), getCursorWidth(), getCursorHeight());
                sources[1] = new LineSpaceCursorDrawable(getCursorColor(), getCursorWidth(), getCursorHeight());

                //设置自定义drawable对象至Editor
                mCursorDrawable.set(editor, sources);

            }

        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException | NoSuchFieldException e) {
            // On any reflection failure the cursor keeps its previous look and the error is only
            // logged.
            ExceptionUtils.logException(e);
        }
    }

    /**
     * 获取游标颜色
     */
    public int getCursorColor(){
        return this.cursorColor;
    }

    /**
     * 获取游标高度
     */
    public int getCursorHeight(){
        return this.cursorHeight;
    }

    /**
     * 获取游标宽度
     */
    public int getCursorWidth(){
        return this.cursorWidth;
    }


    /**
     * 设置游标的颜色
     */
    public void setCursorColor(int cursorColor){
        this.cursorColor = cursorColor;
        setTextCursorDrawable(true);
        postInvalidate();
    }


    /**
     * 设置游标的高度
     */
    public void setCursorHeight(int cursorHeight){
        this.cursorHeight = cursorHeight;
        setTextCursorDrawable(false);
        postInvalidate();
    }

    /**
     * 设置游标的宽度
     */
    public void setCursorWidth(int cursorWidth){
        this.cursorWidth = cursorWidth;
        setTextCursorDrawable(false);
        postInvalidate();
    }

    public void setLineSpacing(int height){
        this.mSpacingAdd = height;
        // Stored first so the text watcher can re-apply the same value on later edits.
        setLineSpacing(mSpacingAdd, 1.0f);
    }

}
