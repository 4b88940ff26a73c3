/*
 * Screen for putting a pendant on the user's avatar and saving the result. On view creation it
 * reads the avatar path, the original avatar URL and the current pendant info from the activity's
 * extra Bundle. It shows the avatar and then loads the pendant list into a five-column grid whose
 * first entry means no pendant. Choosing an entry renders a composite on a background thread.
 * Saving either applies the plain avatar, or uploads the shown composite and calls modifyIcon with
 * pendant JSON. The package's helper callbacks read and write the shared fields items, adapter,
 * avatarBitmap, pendantBitmap, originAvatarUrl and avatarChanged.
 */
package app.pendant;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;

import app.passport.editinfo.AvatarEditView;
import app.passport.editinfo.AvatarUploader;
import app.passport.editinfo.PersonalAvatarEditor;
import passport.core.PassportApi2;
import passport.core.PassportUtils;
import app.util.CommonUtils2;
import app.passport.core.res.IdRes;
import app.passport.core.res.LayoutRes;
import app.passport.core.res.PsdkStringRes;
import passport.ui.dialog.ConfirmDialog;
import account.ui.page.PhoneBaseFragment;
import psdk.ui.dialog.PassportDialogs;
import psdk.view.PDV;
import psdk.view.PRL;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;

public class PendantHandleFragment  extends PhoneBaseFragment implements PendantAdapter.OnPendantSelectedListener, View.OnClickListener, AvatarEditView {

    /**
     * Preview of the avatar or composite; PendantSaveRunnable saves whatever drawable it holds at
     * save time.
     */
    PDV imageView;

    /**
     * Local file of the avatar being edited; replaced when a new photo is picked.
     */
    private String avatarPath;
    /**
     * URL of the avatar without a pendant. When it is empty, a save first uploads the local file
     * to get this URL.
     */
    String originAvatarUrl;
    /**
     * JSON array describing the user's current pendant; PendantListCallback takes the zip_url of
     * its first type 1 entry to preselect that pendant.
     */
    String pendantPosInfo;
    /**
     * Keys shared by the pendant list response, pendantPosInfo and the JSON built in
     * buildPendantJson.
     */
    final static String PERF_ID = "id";
    final static String PERF_SAMPLEURL = "sample_url";
    final static String PERF_ZIPURL = "zip_url";
    final static String PERF_SEQ= "seq";
    final static String PERF_TYPE= "type";
    final static String PERF_PARTS= "parts";


    /**
     * Entry 0 is the empty no-pendant item added in onViewCreated, so the list response's object i
     * is shown at grid position i + 1.
     */
    List<PendantItem> items;
    PendantAdapter adapter;

    /**
     * Avatar without a pendant, used as the base for rendering composites; freed in onDestroy.
     */
    Bitmap avatarBitmap;
    /**
     * Last rendered composite, written by PendantBitmapLoader on a background thread; freed in
     * onDestroy.
     */
    Bitmap pendantBitmap;

    /**
     * 修改头像管理类
     */
    private PersonalAvatarEditor picker;          //处理头像更改的对象

    /**
     * Becomes true after a successful save or after confirming exit; while it is false, back
     * presses open the exit confirm dialog.
     */
    boolean avatarChanged;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An open avatar menu takes the back press first, so back closes the menu and not the
        // page.
        if (picker != null && picker.popupWindow != null && picker.popupWindow.isShowing()) {
            picker.popupWindow.dismiss();
            return true;
        }
        // Unsaved changes: the page stays open and the dialog lets the user leave through
        // ExitConfirmListener or stay through EmptyClickListener.
        if (!avatarChanged) {

            //未保存时弹出退出确认框
            ConfirmDialog.buildChoiceDialog(activity,
                    this.activity.getString(PsdkStringRes.psdk_pendant_exit),
                    this.activity.getString(PsdkStringRes.psdk_pendant_exit_y),
                    new ExitConfirmListener(this),
                    this.activity.getString(PsdkStringRes.psdk_pendant_exit_btn), new EmptyClickListener(this));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getPageName() {
        return "PendantHandleFragment";
    }

    @Override
    public String getPingbackRpage() {
        return "psdk_pendant";
    }

    /**
     * Position 0 is the no-pendant item, shown straight from avatarBitmap. Any other position is
     * rendered from the pendant file on a background thread, and PendantBitmapUpdater hides the
     * loading bar afterward.
     */
    public void onItemSelected(int position, PendantItem item, String pendantFilePath) {
        if(position == 0){
            imageView.setImageBitmap(avatarBitmap);
            return;
        }
        //长时间的工作，显示进度条
        this.activity.showLoginLoadingBar(null);
        PendantUtil.runInBackground(new PendantBitmapLoader(this, pendantFilePath));
    }

    /**
     * Builds a one-element JSON array for the selected pendant: its id, type "1" and zip_url, plus
     * one parts object whose rotations, scale, position and rotation centre are all -1 and whose
     * name is "None". A JSONException is only logged, and the array is still returned.
     */
    private String buildPendantJson(){
        JSONArray allpendant = new JSONArray();
        JSONObject info = new JSONObject();
        // Reads the adapter's current selection; uploadAvatar calls this only when an original URL
        // is set.
        String id = items.get(adapter.getSelectedPosition()).getId();
        try {
            info.put(PendantHandleFragment.PERF_ID, id);
            info.put(PendantHandleFragment.PERF_TYPE, "1");
            info.put(PendantHandleFragment.PERF_ZIPURL,items.get(adapter.getSelectedPosition()).getZipUrl());
            JSONArray partsObjArray = new JSONArray();
            JSONObject partsObj = new JSONObject();
            partsObj.put("xRotation",-1);
            partsObj.put("yRotation",-1);
            partsObj.put("zRotation",-1);
            partsObj.put("scale",-1);

            JSONObject postion = new JSONObject();
            postion.put("x",-1);
            postion.put("y",-1);

            partsObj.put("position", postion);

            JSONObject roateCenter = new JSONObject();
            roateCenter.put("x",-1);
            roateCenter.put("y",-1);

            partsObj.put("roateCenter", roateCenter);
            partsObj.put("name","None");

            partsObjArray.put(partsObj);
            info.put(PendantHandleFragment.PERF_PARTS, partsObjArray);
        } catch (JSONException e) {
            PassportLog.d("PendantHandleUI", e.getMessage());
        }


        allpendant.put(info);
        return allpendant.toString();
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.psdk_pendant_handle_layout;
    }

    /**
     * 关闭正在加载对话框
     */
    @Override
    public void dismissLoading() {
        activity.dismissLoadingBar();
    }

    /**
     * Photo pick and crop results come back through the fragment and are handed on to the avatar
     * editor.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(picker != null){
            picker.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onPickCancelled() {
        // Ignored
    }

    @Override
    public void onCropCancelled() {
        // Ignored
    }

    @Override
    public void onNicknameChanged(String newNickname) {
        // Ignored
    }

    @Override
    public void onNameError(String error) {
        // Ignored
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        //保存事件，改变头像并调接口上传该头像
        if (id == IdRes.psdk_pendent_save_tex) {
            onSaveClicked();
        }
        else if (id == IdRes.psdk_pic_change_tv) {
            showPicker();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(picker != null){
            picker.clearTempImage();
        }

        // Both bitmaps are owned by this fragment and freed together here.
        ImageUtils.recycleBitmap(this.avatarBitmap);
        ImageUtils.recycleBitmap(this.pendantBitmap);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the avatar editor keep its own state; initPicker passes it savedInstanceState again
        // when the view is recreated.
        picker.saveState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.rootView = view;
        //解析头像参数
        super.onViewCreated(rootView, savedInstanceState);
        // The launch arguments come as a Bundle in the activity's extra data; with any other type
        // all three fields stay null.
        Object object = this.activity.getExtraData();
        if (object instanceof Bundle) {
            Bundle bundle = (Bundle)object;
            avatarPath = bundle.getString("PSDK_AVATAR_PATH");
            originAvatarUrl = bundle.getString("PSDK_ORIGIN_AVATAR_URL");
            pendantPosInfo = bundle.getString("KEY_USER_PENDANT_POS_INFO");
        }
        //psdk_src_img
        imageView = rootView.findViewById(IdRes.psdk_src_img);

        rootView.findViewById(IdRes.phoneTopMyAccountBack).setOnClickListener(
                new BackClickListener(this));


        //设置RelativeLayout的宽跟高
        RelativeLayout psdk_fm = (PRL) rootView.findViewById(IdRes.psdk_fm);
        // Makes the preview frame a square as wide as the screen.
        int width = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams layoutParams =  psdk_fm.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        psdk_fm.setLayoutParams(layoutParams);

        //get element
        // psdk_pendant_list_rv
        RecyclerView pendantList = rootView.findViewById(IdRes.psdk_pendant_list_rv);
        TextView saveBtn = rootView.findViewById(IdRes.psdk_pendent_save_tex);

        TextView modifyText = rootView.findViewById(IdRes.psdk_pic_change_tv);

        // The editor is created before the change-photo button is wired, so a tap always finds a
        // picker.
        initPicker(view, savedInstanceState);
        modifyText.setOnClickListener(this);
        saveBtn.setEnabled(true);
        saveBtn.setOnClickListener(this);
        // Seeds the grid with the selected no-pendant entry; PendantListCallback appends the
        // fetched pendants after it.
        items = new ArrayList<>();
        PendantItem pendantItem = new PendantItem();
        pendantItem.setSelected(true);
        items.add(pendantItem);
        adapter = new PendantAdapter(activity, items, this);
        pendantList.setLayoutManager(new GridLayoutManager(activity, 5));
        pendantList.setAdapter(adapter);

        // A local file takes priority over the URL. With only a URL, the avatar is fetched first
        // and PendantImageCallback loads the list afterward. With neither, the list is never
        // requested.
        if (!CommonUtils2.isEmpty(avatarPath)) {
            avatarBitmap = BitmapFactory.decodeFile(avatarPath);
            imageView.setImageBitmap(avatarBitmap);
            loadPendantList();
        } else if (!CommonUtils2.isEmpty(originAvatarUrl)) {
            PassportApi2.basecore().getBitmapRawData(activity,originAvatarUrl,false,new PendantImageCallback(this));
        }

    }

    /**
     * 未选挂件时直接应用头像，否则合成挂件后上传
     */
    private void onSaveClicked() {
        // Position 0 (no pendant) saves the plain avatar; any other position uploads a composite.
        if(adapter.getSelectedPosition() == 0){
            applyAvatar();
        }else{
            submitPendant();
        }
    }

    private void showPicker() {
        picker.showAvatarMenu();
    }

    /**
     * 请求挂件列表
     */
    final void loadPendantList() {
        if(!isAdded()){
            return;
        }

        // A status of "-1" makes it toast the psdk_net_err text and skip the request.
        if("-1".equals(CommonUtils2.getNetWorkStatus(activity))){
            PToast.toast(activity, activity.getString(PsdkStringRes.psdk_net_err));
            return;
        }
        activity.showLoadingBar(activity.getString(PsdkStringRes.psdk_obtain_pendant_list), false);
        PassportExtraApi.getPendantList(new PendantListCallback(this));

    }

    /**
     * With no original URL, the local file is uploaded, and PendantUploadCallback then calls
     * uploadAvatar with an empty original, giving type 0. With a URL, nothing is uploaded: the URL
     * goes to the editor, avatarChanged is set and the page goes back.
     */
    private void applyAvatar() {
        if (CommonUtils2.isEmpty(originAvatarUrl)) {
            uploadPicture(avatarPath,originAvatarUrl);
        } else {
            LoginFlow.get().setChangeAvatar(true);
            picker.setAvatarUrl(originAvatarUrl);
            avatarChanged = true;
            activity.handleBackKey();
        }
    }

    /**
     * 在子线程保存当前显示的合成头像并上传
     */
    final void saveComposedPendant() {
        PassportApi2.basecore().asyncPost(new PendantSaveRunnable(this));
    }

    /**
     * The full chain is: upload the original file (PendantPicUrlCallback stores originAvatarUrl),
     * save the composite, upload it, then call modifyIcon with type 1.
     */
    private void submitPendant() {
        showLoading();
        //本地头像上传不成功，原始头像url为空，先将原始头像上传，获取url，然后将合成后头像上传
        if (CommonUtils2.isEmpty(originAvatarUrl)) {
            AvatarUploader.postAvatarFile(avatarPath, PassportUtils.getAuthcookie(),new PendantPicUrlCallback(this));
        } else {
            saveComposedPendant();
        }
    }

    @Override
    public void showLoading() {
        activity.showLoginLoadingBar(getString(PsdkStringRes.psdk_tips_upload_avator_going));
    }

    /**
     * 调用接口修改头像，这个是调用合成后头像
     */
    final void uploadAvatar(String avatarUrl,String originAvatarUrl) {
        int type = 0;
        String  pendant = "";
        // An empty original URL means a plain avatar (type 0, empty pendant string). Otherwise the
        // uploaded image is a composite, and type 1 carries the pendant JSON.
        if(!CommonUtils2.isEmpty(originAvatarUrl)){
            type = 1;
            //拼接挂件json
            pendant = buildPendantJson();
        }
        PassportExtraApi.modifyIcon(avatarUrl,originAvatarUrl,pendant,type,new AvatarUploadCallback(this,avatarUrl));
    }

    /**
     * 上传本地图片
     */
    final void uploadPicture(String path,String originAvatarUrl) {
        // Uploads the given file; PendantUploadCallback then passes the new URL and
        // originAvatarUrl on to uploadAvatar.
        this.activity.showLoginLoadingBar(activity.getString(PsdkStringRes.psdk_tips_upload_avator_going));
        AvatarUploader.postAvatarFile(path, PassportUtils.getAuthcookie(),
                new PendantUploadCallback(this, originAvatarUrl));
    }

    /**
     * A newly picked photo clears originAvatarUrl, so the next save uploads it. It also selects
     * entry 0 again.
     */
    public void onAvatarPicked(String path) {
        this.avatarPath = path;
        originAvatarUrl = "";
        avatarBitmap = BitmapFactory.decodeFile(this.avatarPath);
        imageView.setImageBitmap(avatarBitmap);
        PendantItem item = items.get(0);
        adapter.selectPendant(0, item);
    }

    /**
     * Shared success end for every save path: store the new URL on the editor, mark the avatar
     * changed and go back without the exit dialog.
     */
    @Override
    public void showMessage(String avatarUrl) {
        if(!isAdded()){
            return;
        }
        this.activity.dismissLoadingBar();
        PToast.toast(PassportApi2.app(), this.activity.getString(PsdkStringRes.psdk_tips_upload_avator_success));
        LoginFlow.get().setChangeAvatar(true);
        this.picker.setAvatarUrl(avatarUrl);
        avatarChanged = true;
        this.activity.handleBackKey();
    }

    /**
     * Errors come as "code#msg" strings from the upload callbacks. For "P00181#Too many", a dialog
     * shows "Too many", the text after the first '#'. Any other value, including a non-String,
     * gets the generic failure toast.
     */
    final void showError(Object obj) {
        if ((obj instanceof String)) {
            String s = (String) obj;
            if (((String) obj).startsWith("P00181")) {
                int i = s.indexOf("#");
                PassportDialogs.showErrorDialog(this.activity, s.substring(i + 1), null);
                return;
            }
        }
        PassportApi2.basecore().toast(this.activity, PsdkStringRes.psdk_tips_upload_avator_failure);
    }

    /**
     * 初始化头像编辑器
     */
    private void initPicker(View view, Bundle savedInstanceState) {
        // The fragment is passed twice, filling two of the editor's constructor parameters.
        this.picker = new PersonalAvatarEditor(activity, this,this, view, savedInstanceState);
    }

    @Override
    public void onPendantSelected(int position, PendantItem item, String pendantFilePath) {
        // The adapter's selection callback is routed to onItemSelected, which is also called from
        // PendantListCallback.
        this.onItemSelected(position,item,pendantFilePath);
    }

}
