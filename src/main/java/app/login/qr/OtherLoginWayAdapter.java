/*
 * Pager adapter that turns a SparseArray of login-way lists into swipeable pages, each one
 * inflated layout with four icon and title slots. Items fill the slots in list order, and every
 * item after the third goes to the fourth slot. An item whose id matches the last used third-party
 * login, or the recommended id 15, gets a corner badge on its slot. All icons and titles share the
 * OtherLoginWayView passed in as click listener, and each icon carries its item id as its tag.
 */
package app.login.qr;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.UserBehavior;

import java.util.List;

import org.velreren.android.video.ui.account.R;

import passport.ui.dialog2.ActivityTracker;

import psdk.view.OtherLoginWayView;
import psdk.view.PRL;

public class OtherLoginWayAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private OtherLoginWayView clickListener;
    /**
     * Keyed by page index: getCount uses size() while instantiateItem looks up by position, so
     * keys are expected to run from 0 to size-1.
     */
    private SparseArray<List<OtherLoginWayView.LoginWayItem>> pages;

    public OtherLoginWayAdapter(Context context,
                                SparseArray<List<OtherLoginWayView.LoginWayItem>> pages,
                                OtherLoginWayView clickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.pages = pages;
        this.clickListener = clickListener;
    }

    /**
     * Only id 15 counts as recommended, and its badge is used only when the item is not also the
     * last used way.
     */
    private boolean isRecommendedWay (OtherLoginWayView.LoginWayItem item) {
        if (item.id == 15) {
            return true;
        }
        return false;
    }

    // 按登录方式的 id 对比上次使用的第三方登录类型
    private boolean isLastUsedWay (OtherLoginWayView.LoginWayItem item) {
        // Each listed item id is paired with one getLastThirdLogin code, e.g. id 1 matches only
        // when that code is 4; ids 2, 6 and any id not listed never match.
        boolean result = false;
        switch (item.id) {
            case 0: {
                if (UserBehavior.getLastThirdLogin() == 29) {
                    result = true;
                }
                break;
            }
            case 1: {
                if (UserBehavior.getLastThirdLogin() == 4) {
                    result = true;
                }
                break;
            }
            case 3: {
                if (UserBehavior.getLastThirdLogin() == 2) {
                    result = true;
                }
                break;
            }
            case 4: {
                if (UserBehavior.getLastThirdLogin() == 30) {
                    result = true;
                }
                break;
            }
            case 5: {
                if (UserBehavior.getLastThirdLogin() == 1) {
                    result = true;
                }
                break;
            }
            case 7: {
                if (UserBehavior.getLastThirdLogin() == 28) {
                    result = true;
                }
                break;
            }
            case 8: {
                if (UserBehavior.getLastThirdLogin() == 32) {
                    result = true;
                }
                break;
            }
            default:
                break;
        }
        return result;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the root view returned by instantiateItem, so removing it undoes the
        // addView done there.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // One page per SparseArray entry; an empty array gives an empty pager.
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View root = inflater.inflate(R.layout.psdk_other_login_way_item, container, false);

        // Slot counter for this page: 0 to 2 pick the first three slots, and every later value
        // falls to the default fourth slot.
        int indexTmp = 0;
        for (OtherLoginWayView.LoginWayItem item : pages.get(position)) {
            ImageView iconImage;
            TextView titleText;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            ImageView corner = new ImageView(context);
            switch (indexTmp) {
                case 0:
                    iconImage = root.findViewById(R.id.img_one);
                    titleText = root.findViewById(R.id.tv_one);
                    // The badge is aligned to the slot's icon left edge and shifted 60 pixels
                    // right; if the item is both last used and recommended, the last-used badge
                    // wins.
                    if (isLastUsedWay(item) || isRecommendedWay(item)) {
                        RelativeLayout oneRlt = (PRL) root.findViewById(R.id.rl_one);
                        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.img_one);
                        layoutParams.leftMargin = 60;
                        corner.setLayoutParams(layoutParams);
                        if (isLastUsedWay(item)) {
                            corner.setImageResource(R.drawable.psdk_other_way_corner);
                        } else {
                            corner.setImageResource(R.drawable.psdk_recom_login);
                        }
                        oneRlt.addView(corner);
                    }
                    break;
                case 1:
                    iconImage = root.findViewById(R.id.img_two);
                    titleText = root.findViewById(R.id.tv_two);
                    if (isLastUsedWay(item) || isRecommendedWay(item)) {
                        RelativeLayout twoRlt = (PRL) root.findViewById(R.id.rl_two);
                        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.img_two);
                        layoutParams.leftMargin = 60;
                        corner.setLayoutParams(layoutParams);
                        if (isLastUsedWay(item)) {
                            corner.setImageResource(R.drawable.psdk_other_way_corner);
                        } else {
                            corner.setImageResource(R.drawable.psdk_recom_login);
                        }
                        twoRlt.addView(corner);
                    }
                    break;
                case 2:
                    iconImage = root.findViewById(R.id.img_three);
                    titleText = root.findViewById(R.id.tv_three);
                    if (isLastUsedWay(item) || isRecommendedWay(item)) {
                        RelativeLayout threeRlt = (PRL) root.findViewById(R.id.rl_three);
                        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.img_three);
                        layoutParams.leftMargin = 60;
                        corner.setLayoutParams(layoutParams);
                        if (isLastUsedWay(item)) {
                            corner.setImageResource(R.drawable.psdk_other_way_corner);
                        } else {
                            corner.setImageResource(R.drawable.psdk_recom_login);
                        }
                        threeRlt.addView(corner);
                    }
                    break;
                default:
                    // A fifth or later item also lands here and overwrites the fourth slot's icon,
                    // text and tag.
                    iconImage = root.findViewById(R.id.img_four);
                    titleText = root.findViewById(R.id.tv_four);
                    if (isLastUsedWay(item) || isRecommendedWay(item)) {
                        RelativeLayout fourRlt = (PRL) root.findViewById(R.id.rl_four);
                        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.img_four);
                        layoutParams.leftMargin = 60;
                        corner.setLayoutParams(layoutParams);
                        if (isLastUsedWay(item)) {
                            corner.setImageResource(R.drawable.psdk_other_way_corner);
                        } else {
                            corner.setImageResource(R.drawable.psdk_recom_login);
                        }
                        fourRlt.addView(corner);
                    }
                    break;
            }
            iconImage.setImageResource(item.iconId);
            titleText.setText(item.textId);
            // Only the icon carries the item id; the title shares the same listener but has no
            // tag.
            iconImage.setTag(item.id);
            titleText.setOnClickListener(clickListener);
            iconImage.setOnClickListener(clickListener);
            indexTmp++;
        }
        ActivityTracker.track(root);
        // PagerAdapter expects instantiateItem to add the page itself; the returned root is the
        // key later given to destroyItem and isViewFromObject.
        container.addView(root);
        return root;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view.equals(o);
    }

}
