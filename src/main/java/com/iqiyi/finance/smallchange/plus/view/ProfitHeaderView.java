/*
 * Header of the profit home screen showing balance, yield, yesterday's profit and total profit,
 * each with a description text. bindData copies these strings from the model into the inflated
 * views and then calls setImageLocation. setImageLocation registers a global layout listener on
 * the yield text and loads the yield tip image into the icon. The views are public fields so that
 * helper classes that receive this header can reach them, as HeaderImageCallback does with
 * iconView.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.colors.ResourceIds;
import app.colors.ResourceIds2;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;

import com.iqiyi.finance.smallchange.plus.model.InterestOldCustomerModel;

public class ProfitHeaderView extends FrameLayout {

    public RelativeLayout headerLayout;

    public TextView balanceText;
    public TextView yieldText;

    public TextView yesterdayProfitText;
    public TextView totalProfitText;

    public TextView balanceDescText;
    public TextView yieldDescText;
    public TextView yesterdayProfitDescText;
    public TextView totalProfitDescText;

    public ImageView iconView;

    public ProfitHeaderView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(ResourceIds2.f_plus_view_profit_home_header_recorder, this);

        balanceText = view.findViewById(ResourceIds.tv_total_money_content);
        yieldText = view.findViewById(ResourceIds.tv_percent_content);
        yesterdayProfitText = view.findViewById(ResourceIds.tv_yesterday_profit_content);
        totalProfitText = view.findViewById(ResourceIds.tv_total_profit_content);

        balanceDescText = view.findViewById(ResourceIds.tv_total_money_title);
        yieldDescText = view.findViewById(ResourceIds.tv_percent);
        yesterdayProfitDescText = view.findViewById(ResourceIds.tv_yesterday_profit);
        totalProfitDescText = view.findViewById(ResourceIds.tv_total_profit);

        headerLayout = view.findViewById(ResourceIds.header_rl);
        iconView = view.findViewById(ResourceIds.iv_icon);
    }

    /**
     * 设置图标的显示位置
     *
     * @param model 模型
     */
    private void setImageLocation(InterestOldCustomerModel model) {
        // The listener is registered through the yield text's view tree, so it runs on global
        // layout passes, after sizes and positions are set.
        yieldText.getViewTreeObserver().addOnGlobalLayoutListener(new PopupPositionListener(this));
        // The tip URL is loaded twice. The first load goes through HeaderImageCallback, which sets
        // the bitmap on success. The second passes the tagged view itself.
        iconView.setTag(model.yieldTipUrl);
        FinanceImageLoader.loadImage(getContext(), model.yieldTipUrl, new HeaderImageCallback(this));
        FinanceImageLoader.loadImage(iconView);
    }

    /**
     * model must be non-null. Its fields are set as they are, and a null field leaves that text
     * view empty.
     */
    public void bindData(InterestOldCustomerModel model) {
        balanceText.setText(model.balance);
        totalProfitText.setText(model.totalGainAmount);
        totalProfitDescText.setText(model.totalGainDesc);

        yieldText.setText(model.yield);
        yieldDescText.setText(model.yieldDesc);

        yesterdayProfitText.setText(model.lastGainAmount);
        yesterdayProfitDescText.setText(model.lastGainDesc);

        balanceDescText.setText(model.balanceDesc);

        setImageLocation(model);
    }
}
