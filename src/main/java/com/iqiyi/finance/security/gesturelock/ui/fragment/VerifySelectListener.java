/*
 * Judges each drawn pattern for GestureVerifyFragment. A wrong or too-short pattern spends an
 * attempt, and the new count is saved at once, so leaving the page cannot restore it.
 */
package com.iqiyi.finance.security.gesturelock.ui.fragment;

import com.iqiyi.finance.security.gesturelock.ui.NineCircularGridLayout;

import app.resources.ComponentManager;
import app.log.Logger2;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import gesture.lock.cache.GestureLockStorage;

import java.util.List;

class VerifySelectListener implements NineCircularGridLayout.OnSelectListener {
    private final GestureVerifyFragment fragment;

    VerifySelectListener(GestureVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onOkSelect(String str, List<Integer> positionList) {

        // With no stored hash there is nothing to compare against, so the pattern is neither
        // accepted nor counted.
        if (BaseCoreUtil.isEmpty(fragment.rawPwd)) {
            return false;
        }
        String currentPwd = fragment.encodePattern(positionList);
        // Example: with remainingTimes 2, a wrong pattern gives 1, which is saved; the pattern is
        // then reset and the count shown. At 1, a wrong pattern drops the count to 0 and
        // checkExceed takes over.
        if (fragment.remainingTimes > 0 && !fragment.rawPwd.equals(currentPwd)) {

            fragment.consumeAttempt(fragment.remainingTimes);

            fragment.remainingTimes--;

            GestureLockStorage.saveVerifyErrorCount(ComponentManager.getInstance().getContext(),
                    fragment.remainingTimes);

            if (fragment.checkExceed(true)) {
                Logger2.log(GestureVerifyFragment.TAG, "!mStoredRawPwd.equals(currentPwd)  intercept");
                return true;
            }


            fragment.gridLayout.resetPattern();
            fragment.showErrorCount(fragment.remainingTimes);
            return true;
        }

        // This point is reached with a correct pattern or with no attempts left; at 0, even a
        // correct pattern is blocked here.
        if (fragment.checkExceed(true)) {
            Logger2.log(GestureVerifyFragment.TAG, "onOkSelect  intercept");
            return true;
        }

        // This path returns false whether or not the pattern matched; only a match starts the
        // delayed finish.
        if (fragment.rawPwd.equals(fragment.encodePattern(positionList))) {
            fragment.finishDelayed();
        }

        return false;
    }

    /**
     * A pattern with too few points costs an attempt like a wrong one, but here consumeAttempt
     * sees the count after the decrement rather than before.
     */
    @Override
    public void onLessSelectMin(String str, int size) {
        if (fragment.remainingTimes > 0) {
            fragment.remainingTimes--;

            GestureLockStorage.saveVerifyErrorCount(ComponentManager.getInstance().getContext(),
                    fragment.remainingTimes);
        }

        if (fragment.checkExceed(true)) {
            Logger2.log(GestureVerifyFragment.TAG, "onLessSelectMin  intercept");
            return;
        }

        fragment.consumeAttempt(fragment.remainingTimes);
        fragment.showErrorCount(fragment.remainingTimes);

        fragment.gridLayout.resetPattern();

    }
}
