/*
 * Adapts CountDownHandler's listener to a page's IUI: each tick passes the remaining time to
 * countDown, and the finish calls reCount. Once the page is collected, both callbacks do nothing,
 * so a pending countdown never reaches a dead page.
 */
package org.velreren.android.video.ui.account.verify;

import java.lang.ref.WeakReference;

import app.phonelogin.CountDownHandler;

/**
 * The SMS code pages' resend countdown: CountDownHandler (message 1 ticks, message 2 resets),
 * told to a page through IUI. The page is held weakly.
 */
public class ReceiveSmsHandler extends CountDownHandler {

    public interface IUI {
        void countDown(int counter);

        void reCount();
    }

    private final UiListener listener;

    public ReceiveSmsHandler(IUI ui) {
        this(new UiListener(ui));
    }

    /**
     * Lets one UiListener be passed to super and also stored in the field, which a single
     * constructor can't do before super runs.
     */
    private ReceiveSmsHandler(UiListener listener) {
        super(listener);
        this.listener = listener;
    }

    private static class UiListener implements CountDownListener {
        private final WeakReference<IUI> uiRef;

        UiListener(IUI ui) {
            uiRef = new WeakReference<>(ui);
        }

        @Override
        public void onCountdownTick(int remainTime) {
            IUI ui = uiRef.get();
            if (ui != null) {
                ui.countDown(remainTime);
            }
        }

        @Override
        public void onCountdownFinished() {
            IUI ui = uiRef.get();
            if (ui != null) {
                ui.reCount();
            }
        }
    }
}
