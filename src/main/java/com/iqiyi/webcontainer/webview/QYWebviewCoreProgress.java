/*
 * Draws a thin bar whose filled width is the view width times a progress fraction, painted with a
 * two-colour linear gradient from `mStartColor` to `mEndColor`. Progress is either set at once or
 * animated by `QYWebAnimation`, which feeds each step to `onCalc` and reports start, finish and
 * cancel. Those three events are forwarded to the `Callback` given to the last
 * `animationProgressTo`.
 */
package com.iqiyi.webcontainer.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import com.iqiyi.webcontainer.utils.QYWebAnimation;

public class QYWebviewCoreProgress extends View implements QYWebAnimation.Callback
{

	public interface Callback
	{
			
		abstract public void onAnimationStart();
		abstract public void onAnimationFinish();
		abstract public void onAnimationCancel();
		
	}
	
	// 渐变开始色
	public int mStartColor = 0;
	// 渐变结束色
	public int mEndColor = 0;
	
	private float mProgress = 0.0f;
	private Paint mDrawPaint = null;
    private QYWebAnimation mAnimation = null;
    private Callback mCallback = null;
    
    
	public QYWebviewCoreProgress(Context context)
	{
		
		super(context);
		
		this.mDrawPaint = new Paint();
		this.mAnimation = new QYWebAnimation(this);

	}
	
	/**
	 * Cancels any running animation first so that its later `onCalc` steps cannot overwrite the
	 * value set here.
	 */
	public void setProgress(float progress)
	{
		
		this.invalidateAnimation();
		
		this.mProgress = progress;
		this.invalidate();

	}
	
	/**
	 * Uses a duration of 800, in whatever unit `QYWebAnimation.start` expects.
	 */
	public void animationProgressTo(float progress_to, Callback callback)
	{
		this.animationProgressTo(progress_to, 800, callback);

	}
	
	public void animationProgressTo(float progress_to, int time, 
			Callback callback)
	{
		
		// Animates from the current progress, so a second call in the middle of an animation
		// continues from the bar's present position; the new callback replaces the old one.
		this.mAnimation.start(this.mProgress, progress_to, time);
		this.mCallback = callback;

	}
	
	public void invalidateAnimation()
	{
		
		if(null != this.mAnimation)
		{
			
			this.mAnimation.invalidate();
			
		}

	}
	
	@Override
	public void onCalc(float value)
	{
		
		this.mProgress = value;
		this.invalidate();

	}

	@Override
	public void onStart()
	{
		
		if(null != this.mCallback)
		{
			
			this.mCallback.onAnimationStart();
			
		}

	}

	@Override
	public void onFinish()
	{
		
		if(null != this.mCallback)
		{
			
			this.mCallback.onAnimationFinish();
			
		}

	}

	@Override
	public void onCancel()
	{
		
		if(null != this.mCallback)
		{
			
			this.mCallback.onAnimationCancel();
			
		}

	}

	@Override
	public void draw(Canvas canvas)
	{
		
		super.draw(canvas);
		
		// Example: a width of 400 and progress 0.25 give a filled width of 100 px; a progress of 1
		// fills the whole width.
		float h = this.getHeight(),
				w = this.getWidth() * this.mProgress;
		
		// The gradient runs diagonally from the top-left corner to the far corner of the filled
		// part, so the full colour range is stretched over the current fill, and CLAMP holds the
		// end colours beyond it. A new shader is built on every draw because the width changes.
		LinearGradient gradient = new LinearGradient(0, 0, w, h, 
				new int[]{this.mStartColor, this.mEndColor}, null, Shader.TileMode.CLAMP);
		
		this.mDrawPaint.setShader(gradient);
		canvas.drawRect(0, 0, w, h, this.mDrawPaint);

	}
	
}
