/*
 * Gives a RecyclerView one icon per third-party login key. onCreateViewHolder builds a plain
 * square ImageView, and onBindViewHolder picks a drawable by key and attaches an
 * IconClickListener. Taps reach the OnIconClickListener held in the package-visible listener
 * field. The keys list sets both the item count and the position order.
 */
package account.lite.ui;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.CommonUtils2;

import java.util.List;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

/**
 * 快速登录页面的第三方登录入口适配器
 */
public class LoginIconAdapter extends RecyclerView.Adapter<LoginIconAdapter.IconViewHolder> {
	
	private LiteAccountActivity activity;
	/** 第三方登录入口对应的key */
	private List<String> keys;
	
	/**
	 * Package-private so IconClickListener can read it at click time; it may be null, and then
	 * taps are ignored.
	 */
	OnIconClickListener listener;
	
	public LoginIconAdapter(LiteAccountActivity activity, List<String> keys, OnIconClickListener listener) {
		this.activity = activity;
		this.keys = keys;
		this.listener = listener;
	}
	
	@Override
	public int getItemCount() {
		// A null key list counts as empty, so nothing is ever bound.
		return keys == null ? 0 : keys.size();
	}
	
	@Override
	public void onBindViewHolder(IconViewHolder holder, int position) {
		String key = keys.get(position);
		// A switch on a String compares with equals, so keys must match exactly; a null key throws
		// NullPointerException here.
		switch (key) {
			case "PSDK_EMAIL":
				holder.itemView.setImageResource(R.drawable.psdk_lite_share_login_email);
				break;
			
			case "PSDK_IQIYI":
				holder.itemView.setImageResource(R.drawable.psdk_lite_login_iqiyi);
				break;
			
			case "PSDK_WECHAT":
				holder.itemView.setImageResource(R.drawable.psdk_lite_share_login_wx);
				break;
			
			case "PSDK_QR":
				holder.itemView.setImageResource(R.drawable.psdk_lite_share_login_qr);
				break;
			
			case "PSDK_BAIDU":
				holder.itemView.setImageResource(R.drawable.psdk_lite_share_login_baidu);
				break;
			
			case "PSDK_QQ":
				holder.itemView.setImageResource(R.drawable.psdk_lite_share_login_qq);
				break;
			
			case "PSDK_SINA":
				holder.itemView.setImageResource(R.drawable.psdk_lite_share_login_sina);
				break;
			
			// Unknown keys set no drawable but still get a click listener below.
			default:
				break;
		}
		
		// A new listener on each bind replaces the one from any earlier binding of a recycled
		// holder, so a tap reports the key now shown.
		holder.itemView.setOnClickListener(new IconClickListener(this, key));
	}
	
	@Override
	public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ImageView icon = new ImageView(activity);
		
		// The icon is a fixed 39dp square converted to pixels; CENTER_INSIDE only scales the
		// drawable down to fit, without cropping.
		int iconSizeInPix = CommonUtils2.dip2px(39.0f);
		icon.setLayoutParams(new LinearLayout.LayoutParams(iconSizeInPix, iconSizeInPix));
		icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		
		return new IconViewHolder(icon);
	}
	
	/**
	 * 第三方快捷登录入口的ViewHolder
	 */
	class IconViewHolder extends RecyclerView.ViewHolder {
		/** 实际上的ImageView */
		ImageView itemView;
		
		/**
		 * Keeps the view typed as ImageView so binding can call setImageResource without a cast;
		 * this field hides ViewHolder's own itemView.
		 */
		IconViewHolder(ImageView itemView) {
			super(itemView);
			this.itemView = itemView;
		}
	}
	
	
	public interface OnIconClickListener {
		void onItemClick(String key);
	}
}
