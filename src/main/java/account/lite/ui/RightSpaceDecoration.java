/*
 * Adds a 27dp right gap to list items, but only while the list has more items than it currently
 * holds as child views.
 */
package account.lite.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.util.CommonUtils2;

public class RightSpaceDecoration extends RecyclerView.ItemDecoration {
    @Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// 屏幕完全放下所有项目时，则不添加右间距
		int itemCount = parent.getAdapter().getItemCount();
		if (parent.getChildCount() == itemCount) {
			return;
		}
		
		// When the gap applies, every item gets the same right offset, the last one included.
		outRect.right = CommonUtils2.dip2px(27.0f);
	}
}
