/*
 * Describes a page to open: its URL, title, three flags and an optional Bundle of start
 * parameters. Fields have no public setters; only the nested Builder writes them, and
 * PayBaseInfoUtils.toWebview reads the URL to choose how the page is opened.
 */
package com.iqiyi.basefinance.api.bean;

import android.os.Bundle;

public class QYPayWebviewBean {
    /**
     * Defaults to empty, which makes toWebview do nothing; the strings stay non-null unless a
     * setter is given null.
     */
    private String url = "";
    private String title = "";
    private boolean haveMoreOpts = false;
    private boolean creditCard = false;
    private boolean loan = false;
    /**
     * No default: it stays null unless setInitParams is called, and it is passed on only for URLs
     * starting with rn:.
     */
    private Bundle initParams;

    public QYPayWebviewBean(){}

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHaveMoreOpts() {
        return haveMoreOpts;
    }

    public boolean isCreditCard() {
        return creditCard;
    }

    public boolean isLoan() {
        return loan;
    }

    public Bundle getInitParams() {
        return initParams;
    }

    public static final class Builder {
        private QYPayWebviewBean bean = new QYPayWebviewBean();

        public Builder() {

        }

        public QYPayWebviewBean.Builder setUrl(String url) {
            bean.url = url;
            return this;
        }

        public QYPayWebviewBean.Builder setTitle(String title) {
            bean.title = title;
            return this;
        }

        public QYPayWebviewBean.Builder setHaveMoreOpts(boolean haveMoreOpts) {
            bean.haveMoreOpts = haveMoreOpts;
            return this;
        }

        public QYPayWebviewBean.Builder setCreditCard(boolean creditCard) {
            bean.creditCard = creditCard;
            return this;
        }

        public QYPayWebviewBean.Builder setLoan(boolean loan) {
            bean.loan = loan;
            return this;
        }

        public QYPayWebviewBean.Builder setInitParams(Bundle bundle) {
            bean.initParams = bundle;
            return this;
        }

        /**
         * Returns the builder's own bean, so later setter calls still change a bean that was
         * already built.
         */
        public QYPayWebviewBean build() {
            if (bean == null) {
                bean = new QYPayWebviewBean();
            }
            return bean;
        }
    }
}
