package passport.ui.dialog2;

/**
 * A passport view that recolours itself with the host's IUIConfig colours.
 */
public interface ThemeApplier {
    void apply();
}
