/*
 * Handles the pendant list reply. It first looks in pendantPosInfo for the zip URL of the user's
 * current pendant. It then adds one PendantItem per list object after the no-pendant entry,
 * preselecting and rendering the one whose zip URL matches. Failures hide the loading bar and show
 * a failure dialog or a network toast.
 */
package app.pendant;

import com.iqiyi.passportsdk.register.IAuthCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.CommonUtils2;
import app.passport.core.res.PsdkStringRes;
import psdk.ui.dialog.PassportDialogs;

class PendantListCallback implements IAuthCallback<JSONArray> {
    final PendantHandleFragment fragment;

    PendantListCallback(PendantHandleFragment pendanthandlefragment) {
        this.fragment = pendanthandlefragment;
    }

    @Override
    public void onSuccess(JSONArray jsonarray) {
        // The reply can arrive after the fragment is removed; in that case nothing is touched.
        if(!fragment.isAdded()){
            return;
        }

        this.fragment.activity.dismissLoadingBar();
        String zipUrl = null;
        // Only the first entry with type 1 counts. Malformed JSON is logged and leaves zipUrl
        // null, so nothing is preselected.
        if(!CommonUtils2.isEmpty(fragment.pendantPosInfo)){
            try {
                JSONArray jsonArray = new JSONArray(fragment.pendantPosInfo);
                for(int i = 0;i < jsonArray.length();i++){
                    JSONObject byPassInfo = jsonArray.optJSONObject(i);
                    if(byPassInfo != null && byPassInfo.optInt("type") == 1){
                        zipUrl = byPassInfo.optString(PendantHandleFragment.PERF_ZIPURL);
                        break;
                    }
                }
            } catch (JSONException e) {
                PassportLog.d("PendantHandleUI", e.getMessage());
            }
        }
        for (int i = 0; i < jsonarray.length(); i++) {
            JSONObject jsonObject = jsonarray.optJSONObject(i);
            if(jsonObject == null)
                continue;
            PendantItem pendantItem = new PendantItem();
            pendantItem.setId(jsonObject.optString(PendantHandleFragment.PERF_ID));
            String currZipUrl = jsonObject.optString(PendantHandleFragment.PERF_ZIPURL);
            pendantItem.setSampleUrl(jsonObject.optString(PendantHandleFragment.PERF_SAMPLEURL));
            // The matching pendant is selected and entry 0 is deselected. Its position is i + 1
            // because of the no-pendant entry, so the object at i = 2 is rendered at position 3.
            if(!CommonUtils2.isEmpty(zipUrl) && zipUrl.equals(currZipUrl)){
                pendantItem.setSelected(true);
                fragment.items.get(0).setSelected(false);
                // Rendering starts right away from the local path for that zip URL; the item joins
                // the list just below, and notifyDataSetChanged refreshes the grid afterward.
                fragment.onPendantSelected(i + 1 ,pendantItem,fragment.adapter.getPendantPath(currZipUrl));
            }

            //不管是否下载，都要将其添加到要展示的List中
            pendantItem.setZipUrl(jsonObject.optString(PendantHandleFragment.PERF_ZIPURL));
            pendantItem.setSeq(jsonObject.optInt(PendantHandleFragment.PERF_SEQ));

            fragment.items.add(pendantItem);
        }
        // Called once after all items are added, so the grid rebuilds a single time.
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailed(String s, String s2) {
        if(!fragment.isAdded()){
            return;
        }
        this.fragment.activity.dismissLoadingBar();
        PassportDialogs.showFailureDialog(this.fragment.activity,s2,null);
    }

    @Override
    public void onNetworkError() {
        if(!fragment.isAdded()){
            return;
        }
        this.fragment.activity.dismissLoadingBar();
        PToast.toast(this.fragment.activity, this.fragment.activity.getString(PsdkStringRes.psdk_net_err));
    }
}
