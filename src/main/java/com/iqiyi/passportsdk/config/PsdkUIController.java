package com.iqiyi.passportsdk.config;

/**
 * Holds the colours the passport pages draw with: the default bean until init hands the client's.
 */
public class PsdkUIController {

    private static final PsdkUIController INSTANCE = new PsdkUIController();

    private PsdkUIBean uiBean = new PsdkDefaultUIBean();

    public static PsdkUIController getInstance() {
        return INSTANCE;
    }

    public PsdkUIBean getUIBean() {
        return uiBean;
    }

    public void setUIBean(PsdkUIBean uiBean) {
        this.uiBean = uiBean;
    }
}
