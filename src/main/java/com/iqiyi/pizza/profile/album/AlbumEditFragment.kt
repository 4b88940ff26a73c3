/*
 * Provides the screen for creating a new album or editing an existing one. All album state lives
 * in an AlbumEditViewModel controller taken from an activity-scoped AlbumViewModel. On save, input
 * is checked, the name and description are copied from the text fields into the controller's
 * editInfo, and the controller either submits a new album or updates the existing one. Results
 * come back through the controller's LiveData, watched by the observer classes registered here.
 * The cover flow runs camera or gallery, then a 600x600 square crop, then a re-encoded local file,
 * then uploadCover. The call* and mode accessors let the separate helper listeners and observers
 * reach private steps.
 */
package com.iqiyi.pizza.profile.album

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.iqiyi.sdk.common.toolbox.DisplayUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.base.PermissionFragment
import com.iqiyi.pizza.app.callback.MaxLengthWatcher
import com.iqiyi.pizza.app.callback.UnderlineStrippingWatcher
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.app.view.RoundImageView
import com.iqiyi.pizza.data.local.db.entities.ClickStatistic
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.Category
import com.iqiyi.pizza.profile.ModifyProfileActivity
import com.iqiyi.pizza.repository.StatisticsReporter
import com.iqiyi.pizza.util.loadWithRadius
import com.iqiyi.pizza.util.setRatioText
import com.iqiyi.pizza.util.showToastWithGravity
import com.iqiyi.pizza.util2.BitmapUtils2
import com.iqiyi.pizza.util2.ImageFileHelper
import java.io.File
import java.io.IOException
import com.iqiyi.pizza.ext.requireView

/**
 * The fragment of creating or updating an album
 */

class AlbumEditFragment : PermissionFragment(), View.OnClickListener {

    /**
     * Set only in onAttach, and only when the host context implements OnAlbumSelectedListener;
     * otherwise it stays null.
     */
    internal var listener: OnAlbumSelectedListener? = null

    /**
     * Written by cropImage before the crop activity starts, then read when request code 3 returns,
     * to find the cropped file.
     */
    private var cropImageUri: Uri? = null

    /**
     * Built lazily by showLoading and reused afterwards; dismissLoading closes it if it exists.
     */
    private var loadingDialog: Dialog? = null

    /**
     * Stays null until showCategoryPicker builds it; openCategoryPicker uses that null to choose
     * between requesting categories and showing the popup.
     */
    internal var categoryPopup: cn.qqtheme.framework.picker.OptionPicker? = null

    /**
     * Defaults to true. It decides whether save calls createAlbum or updateAlbum, which strings
     * the exit reminder uses, and whether the save button gets restyled.
     */
    private var createMode: Boolean = true

    /**
     * Scoped to the activity rather than the fragment, so other fragments of the same activity get
     * the same instance.
     */
    private var viewModel: AlbumViewModel? = null

    /**
     * Every field, action and observer in this screen goes through this controller; when it is
     * null, most steps return early or do nothing.
     */
    internal var viewController: AlbumEditViewModel? = null

    /**
     * Becomes true in onViewCreated; helpers read it through isViewCreated.
     */
    private var viewCreated = false

    private var initialSeat = ""

    /**
     * One instance is shared by all clicks; its seat is reassigned before each
     * submitClickStatistic call.
     */
    private var statistic = ClickStatistic("album_cre", "album_crelist", initialSeat, null, null, "", null)

    interface OnAlbumSelectedListener {

        fun onAlbumSelected(album: Album?)
    }

    companion object {

        /**
         * Takes no arguments; callers switch to edit mode afterwards through setCreateMode.
         */
        fun createInstance(): AlbumEditFragment = AlbumEditFragment()
    }

    // The album edit helpers (observers, listeners, actions) reach the fragment's own steps here.
    internal fun callUpdateSaveButton() = updateSaveButton()
    internal fun callDismissLoading() = dismissLoading()
    internal fun callShowCategoryPicker() = showCategoryPicker()
    internal fun callValidateInput() = validateInput()
    internal fun callCreateAlbum() = createAlbum()
    internal fun callBindAlbumInfo() = bindAlbumInfo()
    internal fun callRequestCameraPermission() = requestCameraPermission()
    internal fun callPickImage() = pickImage()
    internal fun isCreateMode() = createMode
    /**
     * Only stores the flag. The UI is not refreshed until bindAlbumInfo runs again.
     */
    internal fun setCreateMode(mode: Boolean) {
        createMode = mode
    }
    internal fun isViewCreated() = viewCreated

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_album_edit, container, false)
    }

    /**
     * The controller must be resolved before the three setup steps, because each of them reads
     * viewController.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewCreated = true
        viewModel = activity?.let { ViewModelProviders.of(it).get(AlbumViewModel::class.java) }
        viewController = viewModel?.getController(AlbumEditViewModel::class.java)

        // setUpListeners already calls bindAlbumInfo, and loadInitialData calls it again, so the
        // fields are bound twice during setup.
        setUpListeners()

        loadInitialData()

        // Observers use the fragment as their lifecycle owner, which is why onDestroyView removes
        // them by hand.
        observeViewModel()

    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnAlbumSelectedListener) {
            listener = context
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        // album category
            R.id.cl_album_category -> {
                openCategoryPicker()
            }

        // album cover upload
            R.id.iv_album_edit_cover -> {
                showCoverOptions()
            }

        // album create or update confirm
            R.id.btn_save -> {
                // Set the seat before submitting, otherwise the report would carry the seat of the
                // previous click.
                statistic.seat = "createalbum_btn"
                StatisticsReporter.submitClickStatistic(statistic)
                if (createMode) {
                    createAlbum()
                } else {
                    updateAlbum()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 reads the camera image from the path ModifyProfileActivity exposes, 2 is
        // the gallery pick from pickImage, and 3 is the crop result from cropImage.
        if (requestCode == 1) {
            // A null path becomes an empty File that does not exist, so no crop is started.
            val file = File(ModifyProfileActivity.getCapturedImagePath() ?: "")
            if (file.exists()) {
                val uri = Uri.fromFile(file)
                cropImage(uri)
            }
        } else if (requestCode == 2) {
            if (null != data) {
                val uri = data.data
                cropImage(uri)
            }
        } else if (requestCode == 3) {
            if (cropImageUri != null) {
                try {
                    // The cropped image is decoded at a sampled size and saved as upload.jpg in
                    // the helper directory, replacing any earlier copy; that path is what gets
                    // uploaded.
                    val bitmap: Bitmap = BitmapUtils2.decodeSampledBitmap(requireContext(), cropImageUri!!)
                    val filePath = ImageFileHelper.getDir(AppContext.sharedInstance) + File.separator + "upload.jpg"
                    BitmapUtils2.saveBitmap(filePath, bitmap)
                    viewController?.uploadCover(filePath)
                } catch (e: Exception) {
                    e.printStackTrace()
                    dismissLoading()
                }
            }
        }
    }

    /**
     * Add a behaviour reminder to confirm if user choose to exit
     */
    fun showExitReminder(onConfirm: (() -> Unit)? = null, onCancel: (() -> Unit)? = null) {
        // updateSaveButton also refreshes the button as a side effect. Its result, the
        // controller's hasChanges, decides the path: with no changes, onCancel runs at once and no
        // dialog is shown.
        if (updateSaveButton()) {
            var contentRes: Int = R.string.album_exit_reminder
            var specificRes: Int = R.string.album_continue
            // Create mode switches both the message and the positive label to the create-specific
            // strings.
            if (createMode) {
                contentRes = R.string.album_create_exit_reminder
                specificRes = R.string.album_create_save
            }
            // Throws if the fragment is not attached to an activity when the reminder is
            // requested.
            val activity = activity ?: throw NullPointerException()
            // The first lambda forwards to onConfirm and the second to onCancel; both callbacks
            // are optional.
            DialogFactory(activity).showConfirmDialog(getString(contentRes),
                    getString(specificRes),
                    getString(R.string.album_abandon),
                    {
                        onConfirm?.invoke()
                    },
                    {
                        onCancel?.invoke()
                    })
        } else {
            onCancel?.invoke()
        }
    }

    /**
     * Observers were registered with the fragment itself as owner, which stays alive after its
     * view is destroyed. Removing them here stops a recreated view from adding a second set in
     * observeViewModel.
     */
    override fun onDestroyView() {
        viewController?.categoriesData?.removeObservers(this)
        viewController?.updateEvent?.removeObservers(this)
        viewController?.privacyData?.removeObservers(this)
        viewController?.albumData?.removeObservers(this)
        viewController?.coverUploadData?.removeObservers(this)
        viewController?.closeEvent?.removeObservers(this)
        super.onDestroyView()
    }

    override fun onFragmentViewDestroyed() {
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * AlbumDialogClickListener handles the chosen item, which leads either to
     * requestCameraPermission or pickImage through the call* bridges.
     */
    private fun showCoverOptions() {
        statistic.seat = "selealbum_cover"
        StatisticsReporter.submitClickStatistic(statistic)
        // The first two labels come from resources; the third is a literal string.
        val items = arrayOf(
                resources.getString(R.string.profile_change_avatar_shot),
                resources.getString(R.string.profile_change_avatar_select),
                "\u53d6\u6d88"
        )
        AlertDialog.Builder(context)
                .setItems(items, AlbumDialogClickListener(this))
                .create()
                .show()
    }

    /**
     * Update "create or update" button
     */
    private fun updateSaveButton(): Boolean {
        // With no controller it returns false, which also makes showExitReminder skip its dialog.
        val controller = viewController ?: return false
        val enabled = controller.hasChanges
        // In create mode the button is left as it is and only the result is used; in edit mode it
        // is enabled and styled to match hasChanges.
        if (!createMode) {
            requireView()
                    .findViewById<TextView>(R.id.btn_save)
                    .apply {
                        if (enabled) {
                            setBackgroundResource(R.drawable.bg_enable_btn)
                        } else {
                            setBackgroundResource(R.drawable.bg_disable_btn)
                        }
                    }
                    .also {
                        it.isEnabled = enabled
                    }
        }
        return enabled
    }

    /**
     * To confirm if input is valid before saving the album
     */
    private fun validateInput(): Boolean {
        // Two name checks run with the same toast: an empty name fails the first, while a name of
        // only spaces such as "   " passes it and fails the isBlank check.
        if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_album_name).text)) {
            context?.let {
                it.showToastWithGravity(getString(R.string.album_no_name))
            }
            return false
        }
        if (requireView().findViewById<EditText>(R.id.et_album_name).text.isBlank()) {
            context?.let {
                it.showToastWithGravity(getString(R.string.album_no_name))
            }
            return false
        }
        // The field itself accepts up to 100 characters, but saving needs 60 or fewer. For
        // example, an 80-character description can be typed but is rejected here.
        if (requireView().findViewById<EditText>(R.id.et_album_description).text.length > 60) {
            context?.let {
                it.showToastWithGravity(getString(R.string.album_oversize_desc))
            }
            return false
        }
        // Resolves to null when the controller, its editInfo or the categoryId is missing; any of
        // these blocks saving.
        val category = if (viewController?.let { it.editInfo != null } == true) viewController!!.editInfo!!.categoryId else null
        if (category == null) {
            context?.let {
                it.showToastWithGravity(getString(R.string.album_no_category))
            }
            return false
        }
        return true
    }

    /**
     * Create an album
     */
    private fun createAlbum() {
        // Validation runs before the loading dialog, so invalid input only shows a toast. Passing
        // it also guarantees editInfo is non-null below.
        if (!validateInput()) return

        showLoading()

        // The text fields are copied into editInfo just before submit, so the controller sends the
        // latest typed values.
        viewController?.let {
            it.editInfo?.apply {
                name = requireView().findViewById<EditText>(R.id.et_album_name).text.toString()
                description = requireView().findViewById<EditText>(R.id.et_album_description).text.toString()
            }?.also { _ ->
                viewController?.submit()
            }
        }
    }

    /**
     * Show popup window to pick an album category
     */
    private fun openCategoryPicker() {
        statistic.seat = "selecate_btn"
        StatisticsReporter.submitClickStatistic(statistic)
        // The first tap only asks the controller for categories and shows nothing; the popup is
        // opened directly only once showCategoryPicker has built it.
        if (categoryPopup == null) {
            // Load data if popup window has not initialized
            viewController?.loadCategories()
        } else {
            //  Show existed popup
            categoryPopup!!.show()
        }
    }

    /**
     * Load data and initialize UI
     */
    private fun loadInitialData() {
        // If category names are already loaded, the picker is built up front so the first tap can
        // show it at once.
        if (viewController?.getCategoryNames()?.isNotEmpty() == true) {
            showCategoryPicker()
        }
        bindAlbumInfo()
    }

    /**
     * Each call builds a fresh OptionPicker and replaces any earlier one in categoryPopup.
     */
    private fun showCategoryPicker() {
        val controller = viewController ?: return

        val categories: MutableList<Category>? = controller.categories
        val labels: List<String>? = controller.getCategoryNames()

        // The labels come from getCategoryNames, while the selector at the end receives the
        // categories list itself.
        categoryPopup = cn.qqtheme.framework.picker.OptionPicker(activity, labels)

        categoryPopup?.apply {
            // basic window config
            window.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_popup_window_cancel))
            setOffset(2)
            setHeight(DisplayUtils.dipToPx(activity, 215f))
            setWidth(screenWidthPixels)

            // create top button bar
            val buttonBar: RelativeLayout = RelativeLayout(this@AlbumEditFragment.activity)
            // A 50dp header replaces the picker's default top bar, with a cancel icon pinned left
            // and a confirm icon pinned right, each padded 12dp on both sides.
            buttonBar.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dipToPx(activity, 50f))
            buttonBar.gravity = Gravity.CENTER_VERTICAL

            val clickCancel: TextView = TextView(this@AlbumEditFragment.activity)
            val cancelParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            cancelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
            cancelParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
            clickCancel.layoutParams = cancelParams
            clickCancel.gravity = Gravity.CENTER
            clickCancel.setCompoundDrawablesWithIntrinsicBounds(
                    resources.getDrawable(R.mipmap.ic_picker_cancel),
                    null,
                    null,
                    null)
            clickCancel.setPadding(DisplayUtils.dipToPx(activity, 12f), 0, DisplayUtils.dipToPx(activity, 12f), 0)
            // ActionClickListener and ConfirmClickListener are given the picker itself, not the
            // fragment.
            clickCancel.setOnClickListener(ActionClickListener(this@apply))

            val clickConfirm: TextView = TextView(this@AlbumEditFragment.activity)
            val confirmParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            confirmParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
            confirmParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
            clickConfirm.layoutParams = confirmParams
            clickConfirm.gravity = Gravity.CENTER
            clickConfirm.setCompoundDrawablesWithIntrinsicBounds(
                    resources.getDrawable(R.mipmap.ic_picker_confirm),
                    null,
                    null,
                    null)
            clickConfirm.setPadding(DisplayUtils.dipToPx(activity, 12f), 0, DisplayUtils.dipToPx(activity, 12f), 0)
            clickConfirm.setOnClickListener(ConfirmClickListener(this@apply))

            buttonBar.addView(clickCancel)
            buttonBar.addView(clickConfirm)
            setHeaderView(buttonBar)

            // set picker's background
            setTopLineVisible(false)

            // The divider is 2dp thick, fully opaque, and uses a 0.22 ratio.
            val background = cn.qqtheme.framework.widget.WheelView.DividerConfig()
            background.setThick(DisplayUtils.dipToPx(activity, 2f).toFloat())
            background.setAlpha(255)
            setLineSpaceMultiplier(3f)
            background.setColor(resources.getColor(R.color.color_f7f8fa))
            background.setRatio(0.22f)
            background.setVisible(true)

            setDividerConfig(background)

            // set pick text style
            setTextSize(16)
            setTextColor(resources.getColor(R.color.color_191d2f), resources.getColor(R.color.color_969baf))
            setLineSpaceMultiplier(3f)

            // CategorySelector gets both the fragment and the same categories list whose names
            // built the labels.
            setOnOptionPickListener(CategorySelector(this@AlbumEditFragment, categories))
        }
    }

    private fun setUpListeners() {
        // Fields are filled before the text watchers are attached below.
        bindAlbumInfo()

        requireView().findViewById<TextView>(R.id.btn_save).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.cl_album_category).setOnClickListener(this)
        requireView().findViewById<RoundImageView>(R.id.iv_album_edit_cover).setOnClickListener(this)
        requireView()
                .findViewById<EditText>(R.id.et_album_name)
                .apply {
                    // The name is capped at 17 characters, with OversizeToastAction as the
                    // watcher's action; AlbumNameWatcher is attached as a second watcher.
                    addTextChangedListener(MaxLengthWatcher(17, OversizeToastAction(this@AlbumEditFragment)))
                    addTextChangedListener(AlbumNameWatcher(this@AlbumEditFragment))
                }

        requireView()
                .findViewById<EditText>(R.id.et_album_description)
                .apply {
                    // The description is capped at 100 characters with no action. A separate
                    // watcher passes changes to DescriptionWatcherAction.
                    addTextChangedListener(MaxLengthWatcher(100))
                    addTextChangedListener(UnderlineStrippingWatcher(DescriptionWatcherAction(this@AlbumEditFragment)))
                }

        requireView()
                .findViewById<RadioGroup>(R.id.rg_public)
                .apply {
                    setOnCheckedChangeListener(PrivacyCheckListener(this@AlbumEditFragment))
                }
    }

    /**
     * The camera path only runs through PermissionFragment.requestPermission, which receives the
     * rationale text and a CameraCaptureAction bound to this fragment.
     */
    private fun requestCameraPermission() {
        val rationale = getString(R.string.permission_rationale_camera)
        requestPermission(Manifest.permission.CAMERA, rationale, CameraCaptureAction(this))
    }

    /**
     * The gallery result returns under request code 2, and onActivityResult sends its URI to
     * cropImage.
     */
    private fun pickImage() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        startActivityForResult(intent, 2)
    }

    /**
     * Start the system crop activity for the picked image, writing a square result to a local file
     */
    private fun cropImage(uri: Uri) {
        // Uses one fixed file that is deleted and recreated on each crop. An IOException is only
        // logged, and the crop is still launched with that URI.
        val file = File(ImageFileHelper.getDir(AppContext.sharedInstance), "crop_image.jpg")
        try {
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        cropImageUri = Uri.fromFile(file)
        val intent = Intent("com.android.camera.action.CROP")
        // From API 24 the crop activity is granted read access to the source URI through this
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        intent.setDataAndType(uri, "image/*")
        // Asks for a 1:1 crop scaled to 600x600 JPEG. With return-data false, the image is written
        // to cropImageUri instead of being returned in the Intent, which request code 3 relies on.
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        intent.putExtra("crop", "true")
        intent.putExtra("outputX", 600)
        intent.putExtra("outputY", 600)
        intent.putExtra("scale", true)
        intent.putExtra("scaleUpIfNeeded", true)
        intent.putExtra("return-data", false)
        intent.putExtra("output", cropImageUri)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        intent.putExtra("noFaceDetection", true)
        startActivityForResult(intent, 3)
    }

    /**
     * Each observer holds a reference to this fragment and reacts through the call* bridges;
     * onDestroyView removes the same six streams.
     */
    private fun observeViewModel() {
        viewController?.categoriesData?.observe(this, CategoriesObserver<Any>(this))
        viewController?.updateEvent?.observe(this, SaveObserver<Any>(this))
        viewController?.privacyData?.observe(this, ModifyResultObserver<Any>(this))
        viewController?.albumData?.observe(this, CreateResultObserver<Any>(this))
        viewController?.coverUploadData?.observe(this, CoverObserver<Any>(this))
        viewController?.closeEvent?.observe(this, UploadFailureObserver<Any>(this))
    }

    /**
     * Update an album
     */
    private fun updateAlbum() {
        // Mirrors createAlbum but ends in controller.updateAlbum, so the same validation rules
        // apply to edits.
        if(!validateInput()) {
            return
        }
        showLoading()

        viewController?.let {
            it.editInfo?.apply {
                name = requireView().findViewById<EditText>(R.id.et_album_name).text.toString()
                description = requireView().findViewById<EditText>(R.id.et_album_description).text.toString()
            }?.also { _ ->
                viewController?.updateAlbum()
            }
        }
    }

    private fun bindAlbumInfo() {
        // Nothing is bound until the controller has editInfo, so a later call through
        // callBindAlbumInfo is needed once it arrives.
        if (viewController == null || viewController!!.editInfo == null) return
        requireView().findViewById<RoundImageView>(R.id.iv_album_edit_cover).loadWithRadius(viewController!!.editInfo!!.coverUrl, R.mipmap.bg_album_cover_default)
        requireView().findViewById<EditText>(R.id.et_album_name).setText(viewController!!.editInfo!!.name)
        // Puts the cursor after the existing name so editing continues at its end.
        if (viewController!!.editInfo!!.name?.isNotEmpty() == true) {
            requireView().findViewById<EditText>(R.id.et_album_name).setSelection(viewController!!.editInfo!!.name!!.length)
        }
        requireView().findViewById<EditText>(R.id.et_album_description).setText(viewController!!.editInfo!!.description)
        // The counter is set from the bound description length, because setText alone is not shown
        // updating it.
        requireView().findViewById<TextView>(R.id.tv_description_count).setRatioText(viewController!!.editInfo!!.description.length)
        // Privacy 0 checks public; any other value checks private. The checked option is drawn in
        // bold and the other in the default typeface.
        if (viewController!!.editInfo!!.privacy == 0) {
            requireView().findViewById<RadioButton>(R.id.rb_album_public).isChecked = true
            requireView().findViewById<RadioButton>(R.id.rb_album_public).typeface = Typeface.DEFAULT_BOLD
            requireView().findViewById<RadioButton>(R.id.rb_album_private).typeface = Typeface.DEFAULT
        } else {
            requireView().findViewById<RadioButton>(R.id.rb_album_private).isChecked = true
            requireView().findViewById<RadioButton>(R.id.rb_album_public).typeface = Typeface.DEFAULT
            requireView().findViewById<RadioButton>(R.id.rb_album_private).typeface = Typeface.DEFAULT_BOLD
        }
        // The category label is set only when the list is non-empty. If no category matches
        // editInfo.categoryId, the label is cleared to null.
        val categories = viewController!!.categories
        categories?.apply {
            if (categories.isNotEmpty()) {
                val category = categories?.firstOrNull { it.id == viewController?.editInfo?.categoryId }
                requireView().findViewById<TextView>(R.id.tv_content_category).text = category?.name
            }
        }
        // In edit mode the button reads as submit and starts disabled; updateSaveButton enables it
        // once the controller reports changes.
        if (!createMode) {
            requireView()
                    .findViewById<TextView>(R.id.btn_save)
                    .apply {
                        setText(R.string.profile_submit)
                        background = resources.getDrawable(R.drawable.bg_disable_btn)
                        isEnabled = false
                    }
        }
    }

    /**
     * Does nothing when detached. The first call only creates the dialog, and later calls show the
     * cached one.
     */
    private fun showLoading() {
        activity?.let {
            if (loadingDialog == null) {
                loadingDialog = DialogFactory(it).createProgressDialog()
            } else {
                loadingDialog?.show()
            }
        }
    }
}
