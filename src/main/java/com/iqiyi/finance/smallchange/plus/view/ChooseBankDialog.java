/*
 * A sliding panel that lists the user's bank cards for selection. Every constructor inflates the
 * layout and caches its views. setBankList then makes the panel visible, slides it in, and
 * rebuilds one row per card showing an icon, the bank name with the card's last digits, and a
 * check mark on the selected index, followed by an add-bank entry. Clicks on rows, the close
 * button and the add-bank entry go to separate listener classes that receive this dialog.
 * chooseCallback, set through setOnChooseBankCallback, is package-visible so those listeners can
 * reach it.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.colors.DrawableIds;
import app.colors.ResourceIds;
import app.colors.ResourceIds2;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;

import com.iqiyi.finance.smallchange.plus.model.CardData;
import com.iqiyi.finance.wrapper.ui.dialog.SlideLinearLayout;

import java.util.List;

public class ChooseBankDialog extends SlideLinearLayout {

   public interface  OnChooseBankCallback{
       void onBankSelected(String bankNum, String bankCode, int index);
       void onCancel();
   }

    View rootView;
    View transparentLayout;
    OnChooseBankCallback chooseCallback;
    private ImageView closeButton;
    LinearLayout bankPanel;

    public ChooseBankDialog(Context context) {
        super(context);
        initViews();
    }

    public void setOnChooseBankCallback(OnChooseBankCallback callback){
        chooseCallback = callback;
    }

    public void initViews(){
        // Inflates with this view as root, so rootView is this dialog itself and the views found
        // below are its children.
        rootView = LayoutInflater.from(getContext()).inflate(ResourceIds2.p_plus_choose_bank_dialog,this);
        transparentLayout = rootView.findViewById(ResourceIds.transparent_layout);
        closeButton = rootView.findViewById(ResourceIds.phoneTopBack);
        bankPanel = rootView.findViewById(ResourceIds.bank_pannel);
    }

    public ChooseBankDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ChooseBankDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChooseBankDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public void setBankList(List<CardData> bankList, int selectedIndex){
        setVisibility(View.VISIBLE);
        //动画显示面板，
        slideIn(transparentLayout, rootView);
        // A new cancel listener is attached on every call and replaces the previous one.
        closeButton.setOnClickListener(new ChooseBankDialogCancelListener(this));
        // Clears the rows from any earlier call, so calling again does not stack duplicate cards.
        bankPanel.removeAllViews();
        // With a null or empty list the panel stays empty and no add-bank entry is added.
        if(bankList != null && bankList.size() > 0){
            for(int i = 0;i<bankList.size();i++){
                RelativeLayout item = (RelativeLayout) View.inflate(getContext(), ResourceIds2.p_w_plus_choose_bank_card_unit,null);
                ImageView bankIcon = item.findViewById(ResourceIds.bankIcon);
                // The icon URL is stored in the tag, and the loader is given only the view.
                bankIcon.setTag(bankList.get(i).bank_icon);
                FinanceImageLoader.loadImage(bankIcon);
                TextView bankName = item.findViewById(ResourceIds.bankName);
                bankName.setText(bankList.get(i).bank_name + "(" + bankList.get(i).card_num_last +")");
                ImageView selectIcon = item.findViewById(ResourceIds.select);
                // An index that matches no row, such as -1, leaves every row unchecked.
                if(i == selectedIndex){
                    selectIcon.setBackgroundResource(DrawableIds.p_w_check_1);
                }else{
                    selectIcon.setBackgroundResource(DrawableIds.p_w_uncheck_1);
                }
                // The row's position is stored as a String tag, so the third card gets "2". The
                // row listener receives the whole list alongside it.
                item.setTag(String.valueOf(i));
                item.setOnClickListener(new ChooseBankItemClickListener(this,bankList));
                bankPanel.addView(item);
            }
            // attachToRoot is true, so this returns bankPanel itself
            View addbankItemView = LayoutInflater.from(getContext()).inflate(ResourceIds2.f_plus_upgrade_add_bank_tv,bankPanel,true);
            addbankItemView.setOnClickListener(new ChooseBankConfirmListener(this));
        }
    }
}
