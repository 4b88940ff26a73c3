/*
 * Header for new customers. bindView writes the home title, and a subtitle whose marked parts
 * TextViewUtil colours blue. setContainer adds one HomeInterestHeaderItemView per detail line to
 * the header container. Both methods read the model's newCustomer data, and neither depends on the
 * other having run.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iqiyi.commonbusiness.util.TextViewUtil;
import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.model.InterestHomeModel;

public class HomeInterestNoRecordHeaderView extends FrameLayout {

    public HomeInterestNoRecordHeaderView(@NonNull Context context) {
        super(context);
        initView();
    }

    public HomeInterestNoRecordHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeInterestNoRecordHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    TextView mLeftTitle1;
    TextView mLeftTitle2;
    ViewContainer mHeaderContainer;

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.f_plus_view_interest_home_header_no_record, this);
        mLeftTitle1 = view.findViewById(R.id.tv_left1);
        mLeftTitle2 = view.findViewById(R.id.tv_left2);
        mHeaderContainer = view.findViewById(R.id.header_container);
    }

    /**
     * Expects a non-null model and newCustomer; unlike setContainer, this method has no null
     * check.
     */
    public void bindView(InterestHomeModel interestHomeModel) {
        mLeftTitle1.setText(interestHomeModel.newCustomer.homeTitle);
        mLeftTitle2.setText(TextViewUtil.getHandleString(interestHomeModel.newCustomer.homeSubTitle,
                getContext().getResources().getColor(R.color.f_plus_item_blue)));
    }

    public void setContainer(Context context, InterestHomeModel interestHomeModel) {
        if (interestHomeModel != null) {
            // The homeDetail list sets the row count, and homeSubDetail is paired by index and may
            // be shorter. For example, 3 details and 1 sub-detail give the rows (d0, s0), (d1, "")
            // and (d2, ""). The item view hides the empty subtitles, and sub-details past the
            // detail count are ignored.
            int homeSubDetailCount = interestHomeModel.newCustomer.homeSubDetail.size();
            for (int i = 0; i < interestHomeModel.newCustomer.homeDetail.size(); i++) {
                String homeDetail = interestHomeModel.newCustomer.homeDetail.get(i);
                String homeSubDetail = "";
                if (i < homeSubDetailCount) {
                    homeSubDetail = interestHomeModel.newCustomer.homeSubDetail.get(i);
                }
                HomeInterestHeaderItemView homeInterestHeaderItemView = new HomeInterestHeaderItemView(context);
                homeInterestHeaderItemView.bindView(homeDetail, homeSubDetail);
                // Rows are appended, so calling setContainer again on the same view adds a second
                // set.
                mHeaderContainer.addView(homeInterestHeaderItemView);
            }
        }
    }
}
