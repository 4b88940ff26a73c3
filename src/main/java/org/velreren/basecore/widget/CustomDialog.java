/*
 * Builds and shows a themed Android dialog from an inflated layout that holds a title, a message
 * or custom view, and up to three buttons. Callers set options on the nested Builder and then call
 * create() or show(). create() picks a theme, inflates one of two layouts, hides buttons and
 * divider lines that have no text, and wires click handlers that call the given listener and then
 * dismiss when dismissOnClick is set. When a message is shown, a posted runnable checks after
 * layout whether it wraps, and if so shrinks the text and then widens line spacing over two
 * passes.
 */
package org.velreren.basecore.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.velreren.widget.R;

public class CustomDialog extends Dialog {
	public CustomDialog(Activity context, int theme) {
		super(context, theme);
	}
	
	/**
	 * Gravity is applied only when positive, so the Builder's starting value of -1 leaves the
	 * window gravity from the theme unchanged.
	 */
	private void setWindowGravity(int gravity){
		if (gravity > 0){
			Window window = getWindow();
			window.setGravity(gravity);
		}
	}
	
	/**
	 * The two-argument constructor runs first so the Dialog and its window exist before gravity is
	 * set on it.
	 */
	public CustomDialog(Activity context, int theme, int gravity) {
		this(context, theme);
		setWindowGravity(gravity);
	}

	public static class Builder {
        /**
         * create() compares each button colour against this value, so a colour equal to it is
         * never applied and the layout's own button colour stays.
         */
        private static final int defaultButtonTextColor = Color.parseColor("#222222");
        
		private Activity activity;
		private String title;
		private String message;
		private String neutralText;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener neutralListener;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		private DialogInterface.OnCancelListener cancelListener;
		private DialogInterface.OnDismissListener dismissListener;
		private View contentView;
		private View customView;
		private boolean greenMiddleButton = false;
		private int contentHeight;
		private int contentWidth;
		private int imageRes;
		private boolean removeContentMargins = false;
		/**
		 * -1 marks gravity, topMargin and messageGravity as unset; create() only acts on them when
		 * they are positive or differ from -1.
		 */
		private int gravity = -1;
		private int topMargin = -1;
		private int buttonMarginRight;
		/**
		 * When true, every button handler dismisses the dialog right after its listener, if any,
		 * has run.
		 */
		private boolean dismissOnClick = true;
		private boolean canceledOnTouchOutside = false;
		private int messageGravity = -1;
		private boolean verticalLayout = false;
		private int positiveTextColor = defaultButtonTextColor;
		private int negativeTextColor = defaultButtonTextColor;
		private int neutralTextColor = defaultButtonTextColor;
		private boolean boldPositive = false;
		private boolean boldNegative = false;
		private boolean boldNeutral = false;
		private boolean notCancelable = false;
		/**
		 * Passed to the window's setDimAmount in create(); 0.5 half-darkens what lies behind the
		 * dialog.
		 */
		private float dimAmount = 0.5f;

		public Builder(Activity context) {
			this.activity = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * getText returns a CharSequence that is cast to String, so the resource must be plain
		 * unstyled text.
		 */
		public Builder setTitle(int resId) {
			this.title = (String) activity.getText(resId);
			return this;
		}

		public Builder setMessage(int resId) {
			this.message = (String) activity.getText(resId);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setCustomView(View v) {
			this.customView = v;
			return this;
		}
		

		public Builder setPositiveButton(int resId,
				DialogInterface.OnClickListener listener) {
			this.positiveText = (String) activity.getText(resId);
			this.positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(String doText,
                DialogInterface.OnClickListener listener) {
			this.positiveText = doText;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * Builds through create() and then shows the dialog, returning it so the caller can
		 * dismiss or update it later.
		 */
		public CustomDialog show() {
			CustomDialog dialog = create();
			dialog.show();
			return dialog;
		}

		public Builder setNegativeButton(int resId,
				DialogInterface.OnClickListener listener) {
			this.negativeText = (String) activity.getText(resId);
			this.negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text,
				DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public Builder setPositiveButtonTxtColor(int color) {
			this.positiveTextColor = color;
			return this;
		}

		public Builder setNegativeButtonTxtColor(int color) {
			this.negativeTextColor = color;
			return this;
		}

		public Builder setBtnConfirmBlod(boolean bold) {
			this.boldPositive = bold;
			return this;
		}

		/**
		 * Assembles a new dialog from the current builder fields each time it is called; views are
		 * inflated anew, so two calls give two independent dialogs.
		 */
		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			int dialogThemeId = R.style.custom_dialog_style;
			// Either a positive topMargin or a positive buttonMarginRight switches to the
			// alternate theme; both checks pick the same style.
			if (topMargin > 0){
				dialogThemeId = R.style.age_select_dialog_style;
			} 
			
			if (buttonMarginRight > 0) {
				dialogThemeId = R.style.age_select_dialog_style;
			}
			
			final CustomDialog dialog = new CustomDialog(activity, dialogThemeId, gravity);
			
			// The vertical layout adds an image view that is shown only for a positive imageRes
			// and removed from layout otherwise.
			if (!verticalLayout) {
				contentView = inflater.inflate(R.layout.customdialog, null);
			} else {
				contentView = inflater.inflate(R.layout.customdialog_vertical_layout, null);
				ImageView img = contentView.findViewById(R.id.img);
				
				if (imageRes > 0) {
					img.setVisibility(View.VISIBLE);
					img.setBackgroundResource(imageRes);
				} else {
					img.setVisibility(View.GONE);
				}
			}
			dialog.getWindow().setDimAmount(dimAmount);
			TextView textTitle = contentView.findViewById(R.id.title);
			Button posBtn = contentView.findViewById(R.id.confirm_btn);
			// The existing LayoutParams objects are changed in place; this works without
			// setLayoutParams because the view has not been laid out yet.
			if (buttonMarginRight > 0) {
				View divider = contentView.findViewById(R.id.divider);
				LinearLayout.LayoutParams divider_lp = (LinearLayout.LayoutParams)divider.getLayoutParams();
				divider_lp.rightMargin = buttonMarginRight;
				LinearLayout.LayoutParams posBtn_lp = (LinearLayout.LayoutParams)posBtn.getLayoutParams();
				posBtn_lp.rightMargin = buttonMarginRight;
			}
			Button negBtn = contentView.findViewById(R.id.cancel_btn);
			Button neutralBtn = contentView.findViewById(R.id.neutral_btn);	
			
			LinearLayout ll_content = contentView.findViewById(R.id.ll_content);
			LinearLayout layout = contentView.findViewById(R.id.layout);
			// These are the live params of the title and content views, so later changes to params
			// and lp2 take effect when the layout is first measured.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textTitle.getLayoutParams();
			LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) ll_content.getLayoutParams();
			
			// set the dialog title
			if (!TextUtils.isEmpty(title)) {
				textTitle.setText(title);
				textTitle.getPaint().setFakeBoldText(true);
			} else {
				// Without a title and without a fixed content height, the content area gets weight
				// 1 to take the room the hidden title leaves.
				textTitle.setVisibility(View.GONE);
				if (contentHeight <= 0) {
					lp2.weight = 1;
				}
			}
			
			// A fixed width is set on both the outer layout and the content area, the content
			// height is copied as given, and the content's vertical margins are cleared.
			if (contentWidth > 0){
				FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) layout.getLayoutParams();
				lp1.width = contentWidth;
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_content.getLayoutParams();
				lp.width = contentWidth;
				lp.height = contentHeight;
				lp.bottomMargin = 0;
				lp.topMargin = 0;				
			}
			
			if (boldPositive) {
			    posBtn.getPaint().setFakeBoldText(true);
			}
			if (boldNegative) {
			    negBtn.getPaint().setFakeBoldText(true);
			}
			if (boldNeutral) {
			    neutralBtn.getPaint().setFakeBoldText(true);
			}
			
			// Colours are set only when they differ from the default, so the layout's button
			// colours apply otherwise.
			if (positiveTextColor != defaultButtonTextColor) {
			    posBtn.setTextColor(positiveTextColor);
			}
			
			if (negativeTextColor != defaultButtonTextColor) {
			    negBtn.setTextColor(negativeTextColor);
			}
			
			if (neutralTextColor != defaultButtonTextColor) {
			    neutralBtn.setTextColor(neutralTextColor);
			}
			
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			
			// The neutral button appears only when all three button texts are set; with, say,
			// positive and neutral text but no negative text, it is hidden along with the
			// single_line divider.
			if (neutralText != null && positiveText != null && negativeText != null) {			    
			    neutralBtn.setText(neutralText);
			    if (neutralListener != null) {
	                // The listener receives the dialog and BUTTON_NEUTRAL and runs before any
	                // dismiss, so it still sees the dialog showing.
	                neutralBtn.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                        neutralListener.onClick(
	                                dialog,
	                                DialogInterface.BUTTON_NEUTRAL);
	                        if (dismissOnClick) {
	                            dialog.dismiss();
	                        }
	                    }
	                });
	            } else {
	                // With no listener the button still closes the dialog when dismissOnClick is
	                // true.
	                neutralBtn.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                        if (dismissOnClick) {
	                            dialog.dismiss();
	                        }
	                    }
	                });
	            }
			} else {
			    neutralBtn.setVisibility(View.GONE);
			    contentView.findViewById(R.id.single_line).setVisibility(View.GONE);
			}

			if (positiveText != null) {
				posBtn.setText(positiveText);
				if (positiveListener != null) {
				    posBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							positiveListener.onClick(
									dialog,
									DialogInterface.BUTTON_POSITIVE);
							if (dismissOnClick) {
							    dialog.dismiss();
							}
						}
					});
				} else {
				    posBtn.setOnClickListener(new View.OnClickListener() {
				        @Override
				        public void onClick(View v) {
				            if (dismissOnClick) {
				                dialog.dismiss();
				            }
				        }
				    });
				}				
			} else {
			    // Without positive text the negative button stands alone, so it takes the
			    // single-button background and the second_line divider is hidden.
			    posBtn.setVisibility(View.GONE);
			    contentView.findViewById(R.id.second_line).setVisibility(View.GONE);
			    negBtn.setBackgroundResource(R.drawable.single_btn_select);
			}
			
			if (negativeText != null) {
				negBtn.setText(negativeText);
				if (negativeListener != null) {
				    negBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							negativeListener.onClick(
									dialog,
									DialogInterface.BUTTON_NEGATIVE);
							if (dismissOnClick) {
							    dialog.dismiss();
							}
						}
					});
				} else {
				    negBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dismissOnClick) {
                                dialog.dismiss();
                            }
                        }
                    });
				}				
			} else {
			    // Without negative text the positive button stands alone; the green variant also
			    // forces white text, which overrides any positiveTextColor set earlier in this
			    // method.
			    negBtn.setVisibility(View.GONE);
			    contentView.findViewById(R.id.second_line).setVisibility(View.GONE);
			    if (greenMiddleButton) {
			        posBtn.setBackgroundResource(R.drawable.custom_dialog_middle_btn_green_select);
			        posBtn.setTextColor(Color.WHITE);
			    } else {
			        posBtn.setBackgroundResource(R.drawable.single_btn_select);
			    }
			}
			
			// set the message or the custom view
			TextView textMessage = contentView.findViewById(R.id.message);
			
			// A non-empty message wins over a custom view; if both are set, the custom view is not
			// added.
			if (!TextUtils.isEmpty(message)) {
				textMessage.setText(message);
				if (messageGravity != -1) {
					textMessage.setGravity(messageGravity);
				}
				// Posting defers the check until the text view has been laid out, when its line
				// count is known.
				AdjustTextViewRunnable runnable = new AdjustTextViewRunnable(textMessage);
				runnable.stage = AdjustTextViewRunnable.TEXT_SIZE;
				textMessage.post(runnable);
			} else if (customView != null) {
				if (removeContentMargins) {
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_content.getLayoutParams();
					lp.bottomMargin = 0;
					lp.topMargin = 0;
				}
				// A View can have only one parent, so the custom view is removed from any former
				// parent before addView, which would otherwise throw IllegalStateException.
				ll_content.removeAllViews();
				if (customView.getParent() instanceof ViewGroup) {
					((ViewGroup) customView.getParent()).removeView(customView);
				}
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				ll_content.addView(customView, lp);
			} else {
			    ll_content.setVisibility(View.GONE);
			    params.weight = 1; //标题在单独显示时,占满整个空间
				params.bottomMargin = params.topMargin; //标题上下距离相等,显示时在Dialog中间
			}
			// Only ever sets false; otherwise the Dialog keeps its default cancelable state.
			if (notCancelable) {
				dialog.setCancelable(false);
			}
			if (cancelListener != null){
				dialog.setOnCancelListener(cancelListener);
			}
			if (dismissListener != null){
				dialog.setOnDismissListener(dismissListener);
			}
			// adjust the content margins for the message
			if (!verticalLayout) {
				// The margin and text-size tweaks apply only to the horizontal layout; the
				// vertical layout keeps its inflated values.
				adjustLayout(title, textMessage, message, ll_content);
			}
			// This must come before the topMargin block: the view was inflated with no root, so it
			// only has FrameLayout params once the window attaches it here.
			dialog.setContentView(contentView);
			
			if (topMargin > 0){
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
				layoutParams.topMargin = topMargin;
				// Looks up the same confirm button as posBtn and swaps its background for the
				// rectangular variant used with a top margin.
				Button confirmBtn = contentView.findViewById(R.id.confirm_btn);
				confirmBtn.setBackgroundResource(R.drawable.custom_dialog_right_btn_select_rect);
			}
			
			return dialog;
		}

		/**
		 * Does nothing without a message. With a title, the content gets a 12.4dp top margin;
		 * without one, it gets 23dp top and 20dp bottom margins and an 18sp message. The posted
		 * runnable runs later and may still shrink a wrapping message to 15dp.
		 */
		private void adjustLayout(String title, TextView textMessage,
				                  String message, LinearLayout ll_content) {            
            if (TextUtils.isEmpty(message)) {
                return;
            }
            if (!TextUtils.isEmpty(title)) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_content.getLayoutParams();
                activity.getResources().getDisplayMetrics();
                lp.topMargin = dipToPx(activity, 12.4f);
                ll_content.setLayoutParams(lp);
            } else {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_content.getLayoutParams();
                activity.getResources().getDisplayMetrics();

                lp.topMargin = dipToPx(activity, 23);
                lp.bottomMargin = dipToPx(activity, 20);

                ll_content.setLayoutParams(lp);                
                textMessage.setTextSize(18f);
            }
        }
        
        /**
         * Adding 0.5 before the int cast rounds to the nearest pixel; at density 2.0, 12.4dp gives
         * 24.8 + 0.5 = 25.3, which becomes 25.
         */
        private int dipToPx(Context context, float dpValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5);
        }
        
        /**
         * Two-stage adjuster that stage selects: TEXT_SIZE shrinks the text and re-posts itself,
         * LINE_SPACE_EXTRA widens line spacing, and 0 does nothing.
         */
        private static class AdjustTextViewRunnable implements Runnable {
            static final int TEXT_SIZE = 1;
            static final int LINE_SPACE_EXTRA = 2;
                        
            int stage = 0;
            
            TextView textView;
            
            AdjustTextViewRunnable(TextView textView) {
                this.textView = textView;
            }
            
            @Override
            public void run() {
                // The line count is checked again on each pass, so if the smaller size makes the
                // text fit on one line, the spacing stage is skipped.
                if (textView.getLineCount() <= 1) {
                    return;
                }
                if (stage == TEXT_SIZE) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    stage = LINE_SPACE_EXTRA;
                    // Re-posting gives the size change a chance to be laid out before the second
                    // pass reads the line count.
                    textView.post(this);
                } else if (stage == LINE_SPACE_EXTRA) {
                    // Keeps zero extra spacing with a 1.2 multiplier, then resets stage to 0 so
                    // any later run does nothing.
                    textView.setLineSpacing(0.0f, 1.2f);
                    stage = 0;
                }
            }
        }
	}
}
