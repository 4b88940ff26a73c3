/*
 * Slides a ViewGroup's children up into place with a Rebound spring chain, fading each child in as
 * it starts to move. start() builds the chain from the static tuning values, hides every child and
 * posts springRunnable 400 ms later. The runnable adds one spring per child, sets every spring to
 * an offset taken from the first child's height, and sends the control spring to 0 so the children
 * settle in a cascade. The tuning values are static, so every animator shares them;
 * showChainAnimSetting edits them, and the edits take effect on the next start(). release()
 * cancels a pending runnable and detaches the spring listeners.
 */
package com.velreren.share.anim;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringChain;
import com.velreren.share.R;
import com.velreren.share.toast.ToastUtils;
import com.velreren.share.utils.FloatUtils;

import java.util.List;

public class SpringChainAnimator {

	/**
	 * Created anew by each start() and filled by springRunnable; release() checks it for null
	 * because start() may never have run.
	 */
	private SpringChain springChain;
	
	//=========== 动画效果参数 ============//
	private static double heightRatio = 0.4;         //子view初始高度占第一个view的比例
    /**
     * The four spring values are passed to SpringChain.create in this order (tension, friction,
     * mass, rest value), so a change only affects chains built by later start() calls.
     */
    private static int springTension = 120;
    private static int springFriction = 5;
    private static int springMass = 100;
    private static int springRestValue = 10;
    private static long fadeDuration = 200;  //子view透明度渐变动画的时间
    
    private ViewGroup viewGroup;
    /**
     * Reads the first child's measured height, which is 0 until the group has been measured, so it
     * runs from a delayed post instead of inside start().
     */
    private Runnable springRunnable = new Runnable() {

		@Override
        public void run() {
			// With no group or no children, no springs are added and the children keep the alpha
			// of 0 that start() gave them.
			if(viewGroup == null || viewGroup.getChildAt(0) == null ) {
				return;
			}
			
			// 初始化 弹簧链
	        final double beginH = viewGroup.getChildAt(0).getMeasuredHeight() * heightRatio;
	        
	        // Adds one spring per child, in child order; the chain's order sets which child
	        // follows which.
	        final int ct = viewGroup.getChildCount();
	        for (int i=0;i < ct;i++) {
	            final View view = viewGroup.getChildAt(i);
	            springChain.addSpring(new SimpleSpringListener() {
	                @Override
	                public void onSpringUpdate(Spring spring) {
	                    double currentValue = spring.getCurrentValue();

	                    // The fade starts once, when the spring first falls 5 px below its start:
	                    // with a 200 px first child and ratio 0.4, beginH is 80, so the fade
	                    // begins once the value is below 75. Setting alpha to 0.01 makes the zero
	                    // check false on later frames, before the fade has raised alpha.
	                    if (FloatUtils.floatsEqual(view.getAlpha(), 0.0f) && currentValue < beginH - 5) {
	                        view.setAlpha(0.01f);
	                        view.animate().setDuration(fadeDuration).setInterpolator(new DecelerateInterpolator()).alpha(1.0f);
	                    }
						// Positive values push the child down, so each child starts beginH below
						// its place and rises to 0, including any overshoot the spring makes.
						view.setTranslationY((float) currentValue);
	                }
	            });
	        }
	        // Every spring gets the same start offset, so each child begins lowered by the same
	        // distance.
	        List<Spring> springs = springChain.getAllSprings();
	        for (int i=0;i<springs.size();i++) {
	        	springs.get(i).setCurrentValue(beginH);
	        }
	        
	        // Manually index the control spring.
	        springChain.setControlSpringIndex(0).getControlSpring().setEndValue(0.0f);
        }
    };

    /**
     * Only stores the group; nothing moves until start().
     */
    public SpringChainAnimator(ViewGroup viewGroup){
    	this.viewGroup = viewGroup;
    }
    
    /**
     * The six edit fields map in order to heightRatio, tension, friction, mass, rest value and
     * fade duration.
     */
    public static void showChainAnimSetting(final Activity activity){
    	final Dialog dialog = new Dialog(activity, R.style.Theme_dialog);
		View view = LayoutInflater.from(activity).inflate(R.layout.phone_chainanim_setting,null);
		final EditText et__1 = view.findViewById(R.id.et__1);
		final EditText et__2 = view.findViewById(R.id.et__2);
		final EditText et__3 = view.findViewById(R.id.et__3);
		final EditText et__4 = view.findViewById(R.id.et__4);
		final EditText et__5 = view.findViewById(R.id.et__5);
		final EditText et__6 = view.findViewById(R.id.et__6);
		et__1.setText(String.valueOf(SpringChainAnimator.heightRatio));
		et__2.setText(String.valueOf(SpringChainAnimator.springTension));
		et__3.setText(String.valueOf(SpringChainAnimator.springFriction));
		et__4.setText(String.valueOf(SpringChainAnimator.springMass));
		et__5.setText(String.valueOf(SpringChainAnimator.springRestValue));
		et__6.setText(String.valueOf(SpringChainAnimator.fadeDuration));
		view.findViewById(R.id.bt_chainanim).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fields are parsed in order, so if one fails, the values parsed before it keep
				// their new settings and the dialog stays open.
				try{
					SpringChainAnimator.heightRatio = Double.parseDouble(et__1.getText().toString());
					SpringChainAnimator.springTension = Integer.parseInt(et__2.getText().toString());
					SpringChainAnimator.springFriction = Integer.parseInt(et__3.getText().toString());
					SpringChainAnimator.springMass = Integer.parseInt(et__4.getText().toString());
					SpringChainAnimator.springRestValue = Integer.parseInt(et__5.getText().toString());
					SpringChainAnimator.fadeDuration = Long.parseLong(et__6.getText().toString());
					ToastUtils.defaultToast("设置成功");
					dialog.dismiss();
				}catch(Throwable e){
					ToastUtils.defaultToast("输入有误");
				}
			}
		});
		// Writes a fixed set of values, which differ from the initial field values, and refreshes
		// the fields without closing the dialog.
		view.findViewById(R.id.bt_fuwei).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					SpringChainAnimator.heightRatio = 1.0f;
					SpringChainAnimator.springTension = 55;
					SpringChainAnimator.springFriction = 6;
					SpringChainAnimator.springMass = 85;
					SpringChainAnimator.springRestValue = 9;
					SpringChainAnimator.fadeDuration = 250;
					et__1.setText(String.valueOf(SpringChainAnimator.heightRatio));
					et__2.setText(String.valueOf(SpringChainAnimator.springTension));
					et__3.setText(String.valueOf(SpringChainAnimator.springFriction));
					et__4.setText(String.valueOf(SpringChainAnimator.springMass));
					et__5.setText(String.valueOf(SpringChainAnimator.springRestValue));
					et__6.setText(String.valueOf(SpringChainAnimator.fadeDuration));
			}
		});
		dialog.setTitle(null);
	    dialog.setContentView(view);
	    dialog.show();
    }
    
    /**
     * Acts only when navigationBar is a TextView: it turns red, and tapping it closes the given
     * dialog and opens the settings dialog.
     */
    public void debugSetting(final Activity activity,final Dialog dialog,View navigationBar){
		if(navigationBar instanceof TextView){
			TextView tv = ((TextView) navigationBar);
			tv.setText("点此调试动画参数");
			tv.setTextColor(Color.RED);
			tv.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					showChainAnimSetting(activity);
				}
			});
		}
    }
    
    /**
     * removeCallbacks stops springRunnable if it has not run yet; removing the listeners stops the
     * springs from moving the children.
     */
    public void release() {
        viewGroup.removeCallbacks(springRunnable);
        
        if(springChain != null){
        	List<Spring> springs = springChain.getAllSprings();
            for (Spring s : springs) {
                s.removeAllListeners();
            }
        }
    }

    /**
     * Each call builds a new chain from the current static values.
     */
    public void start() {
    	springChain = SpringChain.create(springTension, springFriction, springMass, springRestValue);
		 // 初始化子view透明度
        int ct = viewGroup.getChildCount();
        for (int i=0;i < ct;i++) {
        	// An alpha of 0 is the marker that the fade check in the spring listener looks for.
        	viewGroup.getChildAt(i).setAlpha(0.0f);
        }
        
        viewGroup.postDelayed(springRunnable, 400);
    }
}
