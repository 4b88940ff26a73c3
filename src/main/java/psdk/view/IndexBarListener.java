/*
 * Drives an IndexBar's pressed-letter feedback. While an index is held, it shows that tag in the
 * bar's pressed-text view and looks up the tag's position for the layout manager. On release it
 * hides the text view again.
 */
package psdk.view;

import android.view.View;

class IndexBarListener implements IndexBar.OnIndexPressedListener {

    final IndexBar indexBar;

    IndexBarListener(IndexBar bar) {

        indexBar = bar;
    }

    @Override
    public void onIndexSelected(int index, String tag) {

        if (indexBar.mPressedShowTextView != null) {
            indexBar.mPressedShowTextView.setVisibility(View.VISIBLE);
            indexBar.mPressedShowTextView.setText(tag);
        }

        if (indexBar.mLayoutManager != null) {

            int pos = indexBar.getPosByTag(tag);
            // Only a position at or beyond the size of mCustomDatas is passed on. A smaller
            // position leaves the layout manager untouched.
            if (pos >= indexBar.mCustomDatas.size()) {

                indexBar.mLayoutManager.f(pos, 0);
            }
        }
    }

    @Override
    public void onTouchReleased() {

        if (indexBar.mPressedShowTextView != null) {
            indexBar.mPressedShowTextView.setVisibility(View.GONE);
        }
    }
}
