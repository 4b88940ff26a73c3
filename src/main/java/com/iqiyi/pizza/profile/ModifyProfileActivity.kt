/*
 * Lets the signed-in user edit their profile (avatar, nickname, pizza id, gender, birthday,
 * location and signature), starting from the profile cached in PizzaRepo. onCreate fills the views
 * from that cached profile, and buildEditableProfile later reads the views back into a
 * ProfileEditable. On back press or save, that snapshot is compared field by field with the cached
 * profile, either to ask before discarding changes or to send only the changed fields through
 * PizzaRepo.modifyProfile. An avatar change passes through three activity results: camera (1) or
 * gallery (2), then crop (3), then a size check and an upload in a coroutine. Helper listener and
 * callback objects read and write this screen's private state through the companion's accessors.
 */
package com.iqiyi.pizza.profile

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.widget.Toolbar
import android.text.ClipboardManager
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import cn.qqtheme.framework.picker.DatePicker
import cn.qqtheme.framework.widget.WheelView
import com.android.iqiyi.sdk.common.toolbox.DisplayUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.base.BaseSwipeBackActivity
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.data.local.db.entities.ClickStatistic
import com.iqiyi.pizza.data.model.ProfileEditable
import com.iqiyi.pizza.profile.task.CityDataTask
import com.iqiyi.pizza.profile.task.ModifyProfileViewModel
import com.iqiyi.pizza.profile.ui.ProfileInputFilters
import com.iqiyi.pizza.repository.PizzaRepo
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.applyStatusBarMargin
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.loadCircleImage
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util.showToastWithGravity
import com.iqiyi.pizza.util2.BitmapUtils2
import com.iqiyi.pizza.util2.CategoryHelper
import com.iqiyi.pizza.util2.ImageFileHelper
import com.iqiyi.pizza.util2.KeyboardUtils2
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.StatusBarHelper

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

import org.json.JSONException
import org.json.JSONObject

class ModifyProfileActivity : BaseSwipeBackActivity<ModifyProfileViewModel>(), View.OnClickListener {

    /**
     * Stays null until an upload stores a new URL through setAvatar; while it is null,
     * buildEditableProfile falls back to the cached avatar, so the avatar counts as unchanged.
     */
    private var avatarUrl: String? = null
    /**
     * Set from outside through the companion and copied into every modify request, even when null.
     */
    private var iconFieldId: String? = null
    private var cropOutputUri: Uri? = null
    private var profileModified = false
    /**
     * Written by the region picker's callback through setLocationJson; buildEditableProfile turns
     * it into the location string, and a serialized form of two characters or fewer, such as "{}",
     * counts as no location.
     */
    private var locationJson: JSONObject? = null

    private val viewModelClass = ModifyProfileViewModel::class.java

    private var referrer = ""

    /**
     * Built while the instance is constructed, so it captures referrer's initial value; later
     * assignments to referrer do not reach it.
     */
    private var clickStatistic = ClickStatistic("data_detail", "data_editblk", referrer, null, null, "", null)

    /**
     * Attached to et_signature only in setupViews, after fillProfileData has set the initial text.
     */
    private val signatureWatcher = SignatureLengthWatcher(this)


    override fun getViewModelClass(): Class<ModifyProfileViewModel> {
        return viewModelClass
    }

    /**
     * The layout must be set before fillProfileData looks up views. fillProfileData runs before
     * setupViews, so the signature watcher and nickname filters are not yet attached when the
     * cached text is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        setContentView(R.layout.activity_modify_profile)
        StatusBarHelper.instance.setDarkIconUiFlag(this, true)
        fillProfileData()
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        PageStatisticReporter.reportDataDetail()
    }


    override fun onFirstResume() {
        super.onFirstResume()
        DisplayBlockReporter.instance.reportDataEdit()
    }


    /**
     * Cancelled or failed results return early. Code 2 is a gallery pick, 1 a camera capture and 3
     * a finished crop; codes 1 and 2 both lead to cropImage, which starts request 3.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {

            2 -> {
                // The picked image's content Uri is the intent's data; with no intent, nothing
                // happens.
                data?.let {
                    cropImage(it.data)
                }
            }

            1 -> {
                // The path comes from the companion, set through setImageTempPath before the
                // capture; if it is null or the file is missing, the result is dropped.
                cameraImagePath?.let {
                    val cameraImageFile = File(it)
                    if (cameraImageFile.exists()) {
                        val imageUri = Uri.fromFile(cameraImageFile)
                        cropImage(imageUri)
                    }
                }
            }

            3 -> {
                cropOutputUri?.apply {
                    // Decodes a sampled bitmap from the crop output and rewrites it as upload.jpg
                    // in the image directory, replacing any earlier upload file.
                    val bitmap = BitmapUtils2.instance.decodeSampledBitmap(this@ModifyProfileActivity, this)
                    val uploadPath = ImageFileHelper.getDir(AppContext.sharedInstance).toString() + File.separator + "upload.jpg"
                    BitmapUtils2.instance.saveBitmap(uploadPath, bitmap)
                    val origin = File(uploadPath)
                    // 6 MB
                    if (origin.exists() && origin.length() > 6291456) {
                        showToastWithGravity(resources.getString(R.string.profile_modify_avatar_too_large))
                    } else {
                        launchWithContext {
                            AvatarUploadCoroutine(this@ModifyProfileActivity, uploadPath, origin).upload()
                        }
                    }
                }
            }
        }

    }

    /** The discard-changes dialog's confirm action leaves the screen through this. */
    internal fun callSuperOnBackPressed() = super.onBackPressed()

    /**
     * With no cached profile there is nothing to compare, so the screen closes at once. Otherwise
     * the current views are diffed against the cached profile the same way saveProfile does.
     */
    override fun onBackPressed() {
        if (PizzaRepo.getUserProfile() == null) {
            super.onBackPressed()
        } else {
            val pizzaProfile = buildEditableProfile()
            val profile = PizzaRepo.getUserProfile()!!
            profileModified = !CategoryHelper.instance.isSameText(pizzaProfile.avatar, profile.avatar) ||
                    !isSameBirthday(pizzaProfile.birthday, profile.birthday) ||
                    pizzaProfile.gender != profile.gender ||
                    !TextUtils.isEmpty(pizzaProfile.location) && !CategoryHelper.instance.isSameText(pizzaProfile.location, profile.location) ||
                    !CategoryHelper.instance.isSameText(pizzaProfile.signature, profile.signature) ||
                    pizzaProfile.pizzaId != profile.pizzaId ||
                    !CategoryHelper.instance.isSameText(pizzaProfile.nickname, profile.nickname)
            if (profileModified) {
                // Confirming leaves the screen through ModifyProfileRefreshAction; cancelling
                // passes NoOpAction, so the screen stays open with the edits kept.
                DialogFactory(this).showConfirmDialog(resources.getString(R.string.profile_modify_abandon), resources.getString(R.string.profile_picker_finish),
                        resources.getString(R.string.profile_picker_cancel), ModifyProfileRefreshAction(this), NoOpAction)
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_avatar_cover_camera -> showAvatarDialog()
            R.id.tv_modify_pizza_id -> {
                val profile = PizzaRepo.getUserProfile()
                // pidModified == 0 means the pizza id may still be changed, so the field is
                // enabled and focused; otherwise the button copies the current id to the
                // clipboard.
                if (profile != null && profile.pidModified == 0) {
                    PingbackReporter.reportDataDetail("edit_pizzaid")
                    findViewById<EditText>(R.id.et_pizza_id).isEnabled = true
                    findViewById<EditText>(R.id.et_pizza_id).requestFocus()
                } else {
                    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text = (findViewById<EditText>(R.id.et_pizza_id).text)
                    showToastWithGravity(resources.getString(R.string.profile_has_copied_pizza_id))
                }
            }
            R.id.tv_birthday_content -> showBirthdayPicker()
            R.id.tv_location_content -> showLocationPicker()
        }
    }


    companion object {

        /**
         * Held in the companion, so every instance of this screen shares one camera path.
         */
        var cameraImagePath: String? = null

        /**
         * fillProfileData compares the first two characters of the stored city against these
         * entries.
         */
        val municipalities = arrayOf("北京", "天津", "上海", "重庆")

        /** The same companion under the name CameraCaptureAction uses. */
        val accessor get() = this

        /**
         * Stores the camera output path that result code 1 later reads back through
         * cameraImagePath.
         */
        fun setImageTempPath(path: String?) {
            cameraImagePath = path
        }

        fun getCapturedImagePath() = cameraImagePath

        // The avatar upload and profile callbacks reach this screen's state through these.
        fun getAvatar(activity: ModifyProfileActivity) = activity.avatarUrl

        /**
         * Lets the avatar upload record the new URL, which buildEditableProfile then prefers over
         * the cached avatar.
         */
        fun setAvatar(activity: ModifyProfileActivity, url: String?) {
            activity.avatarUrl = url
        }

        fun setIconFieldId(activity: ModifyProfileActivity, id: String?) {
            activity.iconFieldId = id
        }

        fun setLocationJson(activity: ModifyProfileActivity, json: JSONObject?) {
            activity.locationJson = json
        }
    }


    /**
     * Reads the current views into a new ProfileEditable. Birthday is parsed as yyyy-MM-dd only
     * when the label has text, and is otherwise left unset. Gender maps male to 1, female to 0,
     * and both the secret button and no selection (-1) to 2.
     */
    private fun buildEditableProfile(): ProfileEditable {
        val pizzaProfile = ProfileEditable().apply {
            avatar = avatarUrl ?: PizzaRepo.getUserProfile()?.avatar
            nickname = findViewById<EditText>(R.id.et_nickname).text.toString()
            signature = findViewById<EditText>(R.id.et_signature).text.toString()
            if (findViewById<TextView>(R.id.tv_birthday_content).text.toString().isNotEmpty()) {
                birthday = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        .parse(findViewById<TextView>(R.id.tv_birthday_content).text.toString())?.time
            }
            gender = when (findViewById<RadioGroup>(R.id.rg_gender).checkedRadioButtonId) {
                R.id.rb_male -> 1
                R.id.rb_female -> 0
                R.id.rb_sceret -> 2
                else -> 2
            }
            pizzaId = findViewById<EditText>(R.id.et_pizza_id).text.toString()
            // A JSONObject serialized as "{}" has length 2 and becomes null, so an empty location
            // is treated as no location.
            location = locationJson?.toString()?.let {
                if (it.length > 2) it else null
            }
        }

        return pizzaProfile
    }


    /**
     * When no profile is cached, every field is left empty, but the soft keyboard is still hidden.
     */
    private fun fillProfileData() {
        Logger2.debug(ModifyProfileActivity::class.java, "modify profile, fill data")
        val userProfile = PizzaRepo.getUserProfile()
        if (userProfile != null) {
            findViewById<ImageView>(R.id.iv_icon).loadCircleImage(userProfile.avatar)
            findViewById<EditText>(R.id.et_nickname).setText(userProfile.nickname)
            // Puts the cursor at the end of the nickname, capped at 14; for example, a
            // 20-character nickname gets the cursor at 14.
            findViewById<EditText>(R.id.et_nickname).setSelection(if (userProfile.nickname.length > 14) 14 else userProfile.nickname.length)
            findViewById<EditText>(R.id.et_pizza_id).setText(userProfile.pizzaId)
            // Whether the id can still be edited drives the clickability, the modify/copy label
            // and whether the hint is shown.
            findViewById<EditText>(R.id.et_pizza_id).isClickable = userProfile.pidModified == 0
            findViewById<TextView>(R.id.tv_modify_pizza_id).text = resources.getString(if (userProfile.pidModified == 0)
                R.string.profile_edit_modify else R.string.profile_edit_copy)
            findViewById<TextView>(R.id.tv_modify_pizza_id).isEnabled = true
            findViewById<TextView>(R.id.tv_pizza_id_hint).setVisibleOrGone(userProfile.pidModified == 0)
            when (userProfile.gender) {
                0 -> findViewById<RadioGroup>(R.id.rg_gender).check(R.id.rb_female)
                1 -> findViewById<RadioGroup>(R.id.rg_gender).check(R.id.rb_male)
                else -> findViewById<RadioGroup>(R.id.rg_gender).check(R.id.rb_sceret)
            }
            if (userProfile.birthday != null) {
                // The stored birthday is epoch milliseconds, shown in the same yyyy-MM-dd form
                // that buildEditableProfile parses back.
                findViewById<TextView>(R.id.tv_birthday_content).text = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(userProfile.birthday!!))
            }
            if (userProfile.location != null && userProfile.location!!.isNotEmpty()) {
                try {
                    val locationJson = JSONObject(userProfile.location)
                    val city = locationJson.optString("city")
                    // municipalities show city and district instead of province and city
                    if (city.isNotEmpty() && city.length > 1 && municipalities.contains(city.substring(0, 2))) {
                        findViewById<TextView>(R.id.tv_location_content).text = city + locationJson.optString("district")
                    } else {
                        findViewById<TextView>(R.id.tv_location_content).text = locationJson.optString("province") + city
                    }
                } catch (e: JSONException) {
                    Logger2.warn(ModifyProfileActivity::class.java, "dirty data from server, show it directly", e)
                    findViewById<TextView>(R.id.tv_location_content).text = userProfile.location
                }

            }
            if (!userProfile.signature.isNullOrEmpty()) {
                findViewById<EditText>(R.id.et_signature).setText(userProfile.signature)
                // The counter is set directly because the signature watcher is not attached yet
                // and would not fire for this setText.
                findViewById<TextView>(R.id.tv_signature_length).text = userProfile.signature!!.length.toString()
            } else {
                findViewById<TextView>(R.id.tv_signature_length).text = "0"
            }

        }
        KeyboardUtils2.instance.hideSoftInput(this)
    }


    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.tb_title).inflateMenu(R.menu.menu_save)
        applyStatusBarMargin(findViewById<Toolbar>(R.id.tb_title))
        findViewById<Toolbar>(R.id.tb_title).setNavigationOnClickListener(BackClickListener(this))
        // Back navigation and the save menu item go through the listener objects, which hold this
        // activity.
        findViewById<Toolbar>(R.id.tb_title).setOnMenuItemClickListener(SaveMenuItemListener(this))
    }


    /**
     * Registers click handling for the avatar, pizza id, birthday and location views, and attaches
     * the gender, signature and nickname input handlers.
     */
    private fun setupViews() {

        setupToolbar()
        //multi size

        var spannableString = SpannableString(resources.getString(R.string.profile_hint_select_birthday))
        // Each hint gets its own 14dp AbsoluteSizeSpan over its whole text, so the hint size does
        // not depend on the field's text size.
        var absoluteSizeSpan = AbsoluteSizeSpan(DisplayUtils.dpToPx(this, 14f))
        spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_birthday_content).hint = spannableString

        spannableString = SpannableString(resources.getString(R.string.profile_hint_select_location))
        absoluteSizeSpan = AbsoluteSizeSpan(DisplayUtils.dpToPx(this, 14f))
        spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_location_content).hint = spannableString

        spannableString = SpannableString(resources.getString(R.string.profile_hint_edit_signature))
        absoluteSizeSpan = AbsoluteSizeSpan(DisplayUtils.dpToPx(this, 14f))
        spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        findViewById<EditText>(R.id.et_signature).hint = spannableString

        //listeners
        findViewById<ImageView>(R.id.iv_avatar_cover_camera).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_modify_pizza_id).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_birthday_content).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_location_content).setOnClickListener(this)
        findViewById<RadioGroup>(R.id.rg_gender).setOnCheckedChangeListener(GenderCheckListener)

        //limitation
        ProfileInputFilters.applyFilters(findViewById(R.id.et_nickname))
        findViewById<EditText>(R.id.et_signature).addTextChangedListener(signatureWatcher)
        findViewById<EditText>(R.id.et_signature).setOnEditorActionListener(EnterKeyListener)
        findViewById<EditText>(R.id.et_signature).onFocusChangeListener = SignatureFocusListener(this)
    }


    /**
     * Passes the camera permission and its rationale to the base class's requestPermission, along
     * with CameraCaptureAction for this activity.
     */
    internal fun requestCameraPermission() {
        val rationale = getString(R.string.permission_rationale_camera)
        requestPermission(
                Manifest.permission.CAMERA,
                rationale,
                CameraCaptureAction(this))
    }


    /**
     * Opens a year/month/day wheel picker at the cached birthday, or at today when none is cached.
     * The choice is delivered to BirthdayPickerListener.
     */
    private fun showBirthdayPicker() {
        val userProfile = PizzaRepo.getUserProfile()
        val birthdayTime = userProfile?.birthday ?: System.currentTimeMillis()

        val now = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(birthdayTime))
        // Formatting with yyyy-MM-dd normally gives three parts, for example "1995-03-07" becomes
        // 1995, 3 and 7. The 2010-1-1 fallback is used only when the split does not give three
        // parts.
        val todayArr = now.split("-")
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        val pickerListener = BirthdayPickerListener(this)

        val picker = DatePicker(this, 0, resources.getDrawable(R.drawable.sp_music_fragment_background))
        picker.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)

        picker.setWidth(picker.screenWidthPixels)
        picker.setHeight(DisplayUtils.dpToPx(this, 272f))

        picker.setItemSuffix(resources.getString(R.string.profile_date_label_year),
                resources.getString(R.string.profile_date_label_month),
                resources.getString(R.string.profile_date_label_day))

        picker.setRangeStart(1900, 1, 1)
        // Calendar.MONTH is zero-based, so 1 is added; the range therefore ends at today, for
        // example a January date becomes month 1.
        picker.setRangeEnd(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DAY_OF_MONTH])
        if (todayArr.size == 3) {
            picker.setSelectedItem(todayArr[0].toInt(), todayArr[1].toInt(), todayArr[2].toInt())
        } else {
            picker.setSelectedItem(2010, 1, 1)
        }
        picker.setTopHeight(58)
        picker.setTopPadding(27)
        picker.setCancelTextColor(resources.getColor(R.color.colorTextBackground))
        picker.setCancelTextSize(18)
        picker.setSubmitTextColor(resources.getColor(R.color.gingerbreadRed))
        picker.setSubmitTextSize(18)

        picker.setTopLineVisible(false)
        picker.setContentPadding(72, 5)

        val bgDrawable = WheelView.DividerConfig()
        bgDrawable.setThick(DisplayUtils.dpToPx(this, 2f).toFloat())
        bgDrawable.setAlpha(255)
        picker.setLineSpaceMultiplier(3f)
        bgDrawable.setColor(this.resources.getColor(R.color.gingerbreadColorAccent))
        bgDrawable.setRatio(0f)
        picker.setDividerConfig(bgDrawable)

        // Passing false turns wheel cycling on, so the wheels wrap around at their ends.
        picker.setCycleDisable(false)

        picker.setTextColor(resources.getColor(R.color.colorPageBackground), resources.getColor(R.color.colorPageBackground30))

        picker.setLabel("", "", "")

        picker.setOnDatePickListener(pickerListener)

        picker.show()
    }


    /**
     * CityDataTask runs with the two given strings as arguments; its result goes to
     * RegionPickerListener, which can update locationJson and the label.
     */
    private fun showLocationPicker() {
        PingbackReporter.reportDataDetail("chose_area")
        val task = CityDataTask(this)
        task.setCallback(RegionPickerListener(this))
        task.execute("北京", "东城")
    }


    /**
     * Checks the pizza id, then the nickname. It then closes without a request if nothing changed,
     * or sends a ProfileEditable holding only the fields that differ from the cached profile.
     */
    internal fun saveProfile() {
        //can't modify, so directly finish
        val userProfile = PizzaRepo.getUserProfile() ?: return finish()

        val pizzaProfile = buildEditableProfile()
        if (TextUtils.isEmpty(pizzaProfile.pizzaId)) {
            showToastWithGravity(resources.getString(R.string.profile_modify_pizzaid_empty))
            return
        } else {
            pizzaProfile.pizzaId = pizzaProfile.pizzaId!!.trim()
            // The trimmed id must be at least 3 characters of ASCII letters, digits or underscore.
            // For example, " ab " trims to "ab" and is too short, and "ab-c" fails the pattern.
            if (!Pattern.matches("[A-Za-z0-9_]+", pizzaProfile.pizzaId!!.trim()) || pizzaProfile.pizzaId!!.trim().length < 3) {
                showToastWithGravity(resources.getString(R.string.profile_modify_pizza_id_restriction_toast))
                return
            }
        }


        // The nickname is not trimmed here, so a nickname of only spaces passes this check.
        if (TextUtils.isEmpty(pizzaProfile.nickname)) {
            showToastWithGravity(resources.getString(R.string.profile_modify_nickname_empty))
            return
        }

        // Uses the same comparison rules as onBackPressed, including ignoring an empty location.
        profileModified = !CategoryHelper.instance.isSameText(pizzaProfile.nickname, userProfile.nickname) ||
                !CategoryHelper.instance.isSameText(pizzaProfile.avatar, userProfile.avatar) ||
                !isSameBirthday(pizzaProfile.birthday, userProfile.birthday) ||
                pizzaProfile.gender != userProfile.gender ||
                !TextUtils.isEmpty(pizzaProfile.location) && !CategoryHelper.instance.isSameText(pizzaProfile.location, userProfile.location) ||
                !CategoryHelper.instance.isSameText(pizzaProfile.signature, userProfile.signature) ||
                pizzaProfile.pizzaId != userProfile.pizzaId

        if (!profileModified) {
            finish()
            return
        }

        // Each field is copied only when it differs, so unchanged fields keep ProfileEditable's
        // defaults in the request.
        val editable = ProfileEditable()
        if (!CategoryHelper.instance.isSameText(pizzaProfile.avatar, userProfile.avatar)) {
            editable.avatar = pizzaProfile.avatar
        }
        if (!isSameBirthday(pizzaProfile.birthday, userProfile.birthday)) {
            editable.birthday = pizzaProfile.birthday
        }
        if (pizzaProfile.gender != userProfile.gender) {
            editable.gender = pizzaProfile.gender
        }
        if (!CategoryHelper.instance.isSameText(pizzaProfile.location, userProfile.location)) {
            editable.location = pizzaProfile.location
        }
        if (!CategoryHelper.instance.isSameText(pizzaProfile.signature, userProfile.signature)) {
            editable.signature = pizzaProfile.signature
        }
        if (pizzaProfile.pizzaId != userProfile.pizzaId) {
            editable.pizzaId = pizzaProfile.pizzaId
        }
        if (!CategoryHelper.instance.isSameText(pizzaProfile.nickname, userProfile.nickname)) {
            editable.nickname = pizzaProfile.nickname
        }
        editable.iconFieldId = iconFieldId
        // The callback also receives the full snapshot, not just the changed fields.
        PizzaRepo.modifyProfile(editable, ProfileUpdateCallback(this, pizzaProfile, this))
    }


    /**
     * The picked image comes back as request code 2 in onActivityResult.
     */
    internal fun pickImageFromGallery() {
        val photoPickerIntent = Intent(Intent.ACTION_PICK)
        photoPickerIntent.type = "image/*"

        startActivityForResult(photoPickerIntent, 2)
    }

    /**
     * The dialog has three items: shoot, select and a cancel entry. ProfileDialogClickListener
     * handles the chosen item.
     */
    private fun showAvatarDialog() {
        PingbackReporter.reportDataDetail("chose_avatar")
        val itemList = arrayOf(resources.getString(R.string.profile_change_avatar_shot),
                resources.getString(R.string.profile_change_avatar_select), "取消")
        AlertDialog.Builder(this).setItems(itemList, ProfileDialogClickListener(this)).create().show()
    }

    /**
     * Two nulls match, and exactly one null does not. Otherwise both values are compared as
     * calendar days in the default time zone, so 08:00 and 20:00 on the same date count as the
     * same birthday.
     */
    private fun isSameBirthday(birthday1: Long?, birthday2: Long?): Boolean {
        when {
            birthday1 == null && birthday2 == null -> return true
            birthday1 == null || birthday2 == null -> return false
            else -> {
                val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val date1 = Date(birthday1)
                val date2 = Date(birthday2)
                return formatter.format(date1) == formatter.format(date2)
            }
        }
    }

    /**
     * Recreates an empty crop_image.jpg as the crop target; an IOException is only printed, and
     * the crop intent is still sent.
     */
    private fun cropImage(uri: Uri) {
        val file = File(ImageFileHelper.getDir(AppContext.sharedInstance), "crop_image.jpg")

        try {
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        cropOutputUri = Uri.fromFile(file)
        val cropIntent = Intent("com.android.camera.action.CROP")
        // On Android N and later, the crop app is granted read access to the source Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        cropIntent.setDataAndType(uri, "image/*")
        // Asks for a square crop scaled to 600×600 pixels.
        cropIntent.putExtra("aspectX", 1)
        cropIntent.putExtra("aspectY", 1)
        cropIntent.putExtra("crop", "true")
        cropIntent.putExtra("outputX", 600)
        cropIntent.putExtra("outputY", 600)
        cropIntent.putExtra("scale", true)
        cropIntent.putExtra("scaleUpIfNeeded", true)
        // With return-data false, the crop is written to the EXTRA_OUTPUT file, which result code
        // 3 reads through cropOutputUri, instead of being returned in the intent.
        cropIntent.putExtra("return-data", false)
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri)
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        cropIntent.putExtra("noFaceDetection", true) // no face detection

        startActivityForResult(cropIntent, 3)
    }
}
