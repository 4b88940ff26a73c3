/*
 * Opens the ID-card upload page. It copies the launch extras into the fragment's arguments and
 * attaches a presenter before the fragment is shown.
 */
package com.iqiyi.finance.smallchange.plus.activity;

import android.os.Bundle;

import app.auth.name.PlusPresenter2;
import app.pay.withdraw.ui.IdCardUploadFragment;
import app.resource.ids.LayoutIds;
import ui.base.BaseActivity2;

/**
 * 上传身份证
 * ocr
 */
public class PlusUploadIDCardActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.p_base_white_maincontainer);
        showUploadPage();
    }

    private void showUploadPage() {
        // Unlike the deep-link screens, this one does not finish on a missing intent. It just
        // leaves the container empty.
        if (getIntent() == null){
            return;
        }
        Bundle bundle = new Bundle();
        // Each extra is copied under its own key, so an absent extra becomes a null entry in the
        // arguments. The protocol list is the only parcelable value.
        bundle.putString("v_fc",getIntent().getStringExtra("v_fc"));
        bundle.putString("UPLOAD_IDCARD_OCR_DESC",getIntent().getStringExtra("UPLOAD_IDCARD_OCR_DESC"));
        bundle.putString("UPLOAD_IDCARD_PROTOCOLS_DESC",getIntent().getStringExtra("UPLOAD_IDCARD_PROTOCOLS_DESC"));
        bundle.putString("UPLOAD_IDCARD_ENTER_type",getIntent().getStringExtra("UPLOAD_IDCARD_ENTER_type"));
        bundle.putParcelableArrayList("UPLOAD_IDCARD_OCR_PROTOCOL",getIntent().getParcelableArrayListExtra("UPLOAD_IDCARD_OCR_PROTOCOL"));
        IdCardUploadFragment fragment = IdCardUploadFragment.newInstance(bundle);
        fragment.setPresenter(new PlusPresenter2(fragment));
        showFragment(fragment,true,false);
    }
}
