package psdk.resource;

import org.velreren.android.video.ui.account.R;

/**
 * The styleable resources of the passport edit text and line views (aliases of R.styleable).
 */
public final class PsdkStyleable {
    public static final int[] PE = R.styleable.PE;
    public static final int PE_edit_type = R.styleable.PE_edit_type;
    public static final int[] PLV = R.styleable.PLV;
    public static final int PLV_line_level = R.styleable.PLV_line_level;
}
