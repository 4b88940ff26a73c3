/*
 * Lets a developer edit a ShareParams before sharing. newInstance puts the bean into the
 * arguments; onCreate reads it back; onCreateView binds the views, then fills the fields and the
 * type radio. Confirm writes the fields and the chosen type back into the bean and dismisses;
 * Restore reloads the fields from the bean; Cancel just dismisses. Every dismissal passes through
 * onDismiss, which hands the bean, edited or not, to the listener.
 */
package com.velreren.share.debug;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.velreren.share.R;

import org.velreren.share.bean.ShareParams;

public class ShareDebugDialog extends DialogFragment implements RadioGroup.OnCheckedChangeListener,View.OnClickListener{

	private ShareDebugDismissListener mDismissInterface;
	private static final String KEY_SHARE = "bean";
	private ShareParams mShareBean;
	private Context mContext;
	
	private Button mCancelBtn; 
	private Button mConfrimBtn; 
	private Button mRepealBtn; 
	private RadioGroup mRadioGroup;
	private EditText mTitleEditTex,mDesEditTex,mImgUrlEditTex,mUrlEditTex;
	
	private void dismissDialog(ShareParams bean){
		if(mDismissInterface != null){
			mDismissInterface.onDismiss(bean);
		}
	}
	
	/**
	 * Maps the share type string to an index, then the index to a radio button; an unknown type
	 * leaves -1 and no button checked. A null type throws NullPointerException, because the switch
	 * is on a String.
	 */
	private void initData() {
		// 初始化EditText内容
		initEditTextViewDatas();
		
		// 分享类型选择响应
		String shareType = mShareBean.getShareType();
		int type = -1; // -1不选中
		switch(shareType){
		case "video":
			type = 0;
			break;
		case "webpage":
			type = 1;
			break;
		case "text":
			type = 2;
			break;
		case "image":
			type = 3;
			break;
		case "gif":
			type = 4;
			break;
		}
		switch (type) {
		case 0:
			mRadioGroup.check(R.id.share_type_video);
			break;
		case 1:
			mRadioGroup.check(R.id.share_type_webpage);
			break;
		case 2:
			mRadioGroup.check(R.id.share_type_text);
			break;
		case 3:
			mRadioGroup.check(R.id.share_type_img);
			break;
		case 4:
			mRadioGroup.check(R.id.share_type_gif);
			break;
		}
	}
	
	/**
	 * Used both at creation and by Restore, so Restore shows the bean's values as they were
	 * loaded.
	 */
	private void initEditTextViewDatas(){
		mTitleEditTex.setText(mShareBean.getTitle());
		mDesEditTex.setText(mShareBean.getDescription());
		mUrlEditTex.setText(mShareBean.getUrl());
		mImgUrlEditTex.setText(mShareBean.getImgUrl());
	}

	private void initViews(View view) {
		mTitleEditTex = view.findViewById(R.id.share_debug_title);
		mDesEditTex = view.findViewById(R.id.share_debug_des);
		mUrlEditTex = view.findViewById(R.id.share_debug_url);
		mImgUrlEditTex = view.findViewById(R.id.share_debug_img_url);
		mRadioGroup = view.findViewById(R.id.share_debug_share_type);
		
		mCancelBtn = view.findViewById(R.id.share_debug_cancel);
		mConfrimBtn = view.findViewById(R.id.share_debug_confirm);
		mRepealBtn = view.findViewById(R.id.share_debug_repeal);
		
		// onCheckedChanged does nothing; the selection is read only when Confirm is pressed.
		mRadioGroup.setOnCheckedChangeListener(this);
		mCancelBtn.setOnClickListener(this);
		mConfrimBtn.setOnClickListener(this);
		mRepealBtn.setOnClickListener(this);
	}

	public static ShareDebugDialog newInstance(ShareParams bean){
		Bundle bundle = new Bundle();
		bundle.putParcelable(KEY_SHARE, bean);
		ShareDebugDialog fragment = new ShareDebugDialog();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.share_debug_repeal){
			initEditTextViewDatas();
		}else if(id == R.id.share_debug_confirm){
			// 保存修改
			mShareBean.setTitle(mTitleEditTex.getText().toString());
			mShareBean.setDescription(mDesEditTex.getText().toString());
			mShareBean.setUrl(mUrlEditTex.getText().toString());
			mShareBean.setImgUrl(mImgUrlEditTex.getText().toString());
			
			// 类型
			int checkedRadioButtonId = mRadioGroup.getCheckedRadioButtonId();
			// If no radio button is checked, the share type is set to an empty string.
			String shareType = "";
			if(checkedRadioButtonId == R.id.share_type_video){
				shareType = "video";
			} else if(checkedRadioButtonId == R.id.share_type_webpage){
				shareType = "webpage";
			} else if(checkedRadioButtonId == R.id.share_type_text){
				shareType = "text";
			} else if(checkedRadioButtonId == R.id.share_type_img){
				shareType = "image";
			} else if(checkedRadioButtonId == R.id.share_type_gif){
				shareType = "gif";
			}
			mShareBean.setShareType(shareType);
			
			// dismiss() leads to onDismiss, which passes the edited bean to the listener.
			dismiss();
		}else if(id == R.id.share_debug_cancel){
			// Cancel still reaches the listener, with the bean left as it was.
			dismiss();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Arguments are set only by newInstance; a fragment built any other way has none, and this
		// line throws.
		mShareBean = args.getParcelable(KEY_SHARE);
		// setStyle must come before the dialog is created, which is why it is called in onCreate.
		setStyle(DialogFragment.STYLE_NO_TITLE,R.style.ShareDebugDialogStyle);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.debug_for_all_share, container, false);
		initViews(view);
		// initData needs the views that initViews binds, so the order matters.
		initData();
		return view;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Runs on every way the dialog can close, including a tap outside it and the back button.
		dismissDialog(mShareBean);
	}
	
	public void setDismissInterface(ShareDebugDismissListener listener){
		this.mDismissInterface = listener;
	}
}
