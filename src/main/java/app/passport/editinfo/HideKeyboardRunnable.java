/*
 * Hides the soft keyboard for the fragment's root view when an input method manager exists and is
 * active; flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
 */
package app.passport.editinfo;

class HideKeyboardRunnable implements Runnable {
    final PhoneEditPersonalInfoUI fragment;

    HideKeyboardRunnable(PhoneEditPersonalInfoUI fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (this.fragment.inputMethodManager != null && this.fragment.inputMethodManager.isActive()) {
            this.fragment.inputMethodManager.hideSoftInputFromWindow(this.fragment.rootView.getWindowToken(), 2);
        }
    }
}
