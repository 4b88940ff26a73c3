package account.inspection;

// Run in place of opening the verify page
public interface InspectAction {
    /**
     * Callers pass null instead to get the default jump to the verify page.
     */
    void perform();
}
