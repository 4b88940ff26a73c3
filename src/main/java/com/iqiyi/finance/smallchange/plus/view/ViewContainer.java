/*
 * A vertical LinearLayout whose one-argument addView gives each child fresh params of full parent
 * width and content height. The other addView overloads keep whatever params they are given.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 统一的子view布局
 */
public class ViewContainer extends LinearLayout
{
	/**
	 * 子view的宽度
	 */
	private int childWidth = LayoutParams.MATCH_PARENT;
	
	/**
	 * 子view的高度
	 */
	private int childHeight = LayoutParams.WRAP_CONTENT;
	
	private int leftMargin = 0;
	private int topMargin = 0;
	private int rightMargin = 0;
	private int bottomMargin = 0;
	
	public ViewContainer(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.setOrientation(VERTICAL);
	}
	
	public ViewContainer(Context context) 
	{
		super(context);
		this.setOrientation(VERTICAL);
	}

	public ViewContainer(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		this.setOrientation(VERTICAL);
	}
	
	@Override
	public void addView(View child) 
	{
		// Built from childWidth and childHeight, which replaces any params the child already had.
		LayoutParams params = new LayoutParams(childWidth, childHeight);
		addView(child, params);
	}
}
