/*
 * Lets the bind and main-device flows run the fragment's secondary result check instead of opening
 * the verify page.
 */
package account.inspection;

class InspectActionImpl implements InspectAction {
    @Override
    public void perform() {
        fragment.checkSecondaryResult();
    }

    final PhoneSafetyInspectionUI fragment;

    InspectActionImpl(final PhoneSafetyInspectionUI fragment) {
        this.fragment = fragment;
    }
}
