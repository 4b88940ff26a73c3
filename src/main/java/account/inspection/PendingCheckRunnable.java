/*
 * Deferred task that refreshes the inspection page only if both of its pending requests have
 * finished; otherwise it does nothing.
 */
package account.inspection;

    class PendingCheckRunnable implements Runnable {
        @Override
        public void run() {
            if (this.fragment.isBothRequestsDone()) {
                this.fragment.refreshPage();
            }
        }
        
        final PhoneSafetyInspectionUI fragment;

        PendingCheckRunnable(final PhoneSafetyInspectionUI fragment) {
            this.fragment = fragment;
        }
    }
