package lib.base.plus.core;

import android.content.Context;

import app.finance.FinanceSdk;
import lib.base.plus.core.config.PlusConfigBuilder;

/**
 * The finance SDK's entry at the application's start: hands the host's bridges to FinanceSdk.
 */
public class PlusManager {

    private static final PlusManager INSTANCE = new PlusManager();

    public static PlusManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, PlusConfigBuilder builder) {
        FinanceSdk.getInstance().init(context, builder.build());
    }
}
