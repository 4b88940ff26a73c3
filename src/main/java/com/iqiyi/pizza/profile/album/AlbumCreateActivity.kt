/*
 * Hosts an AlbumEditFragment that creates a new album or edits one passed in the launching intent.
 * In onCreate the layout and toolbar are set up, the fragment is attached once, and then the
 * intent is checked for an album to edit. The fragment reports its outcome through
 * onAlbumSelected, which puts the album on the intent as the result and closes the screen. Back
 * presses go to the fragment, and page and block statistics are sent on every resume.
 */
package com.iqiyi.pizza.profile.album

import android.os.Parcelable
import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.base.BaseSwipeBackActivity
import com.iqiyi.pizza.data.local.db.entities.DisplayBlockStatistic
import com.iqiyi.pizza.data.local.db.entities.DisplayPageStatistic
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.repository.StatisticsReporter
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util2.StatusBarHelper

class AlbumCreateActivity : BaseSwipeBackActivity<AlbumViewModel>(),
    View.OnClickListener, AlbumEditFragment.OnAlbumSelectedListener {

    companion object {
        val CREATE_MODE = 1
        val EDIT_MODE = 2
        val RESULT_ALBUM = "RESULT_ALBUM"
        val albumRequestCode = 33
    }

    /**
     * Reuses a fragment already attached to fl_album_content, such as one restored after
     * recreation, and creates a new one only when none is found.
     */
    private val contentFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.fl_album_content) as? AlbumEditFragment
            ?: AlbumEditFragment.createInstance()
    }

    private val albumEditViewController by lazy(AlbumEditViewModelProvider(this))

    override fun getViewModelClass(): Class<AlbumViewModel> = AlbumViewModel::class.java

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    private var currentMode = CREATE_MODE

    private fun bindAlbumInfo() {
        // An "album_info" extra switches the screen to edit mode by changing the title and binding
        // the album; without it the screen stays in create mode. This runs after setupViews
        // because it reads views from the inflated layout.
        intent.getParcelableExtra<Album>("album_info")?.let {
            currentMode = EDIT_MODE
            findViewById<TextView>(ViewIds.tv_title).text = getString(R.string.profile_edit_album)
            albumEditViewController.bindAlbum(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album_create)
        setupViews()
        bindAlbumInfo()
    }

    private fun initToolbar() {
        findViewById<Toolbar>(ViewIds.tb_title).title = ""
        findViewById<Toolbar>(ViewIds.tb_title).setNavigationOnClickListener { onBackPressed() }
    }

    private fun setupViews() {
        StatusBarHelper.applyStatusBarDarkMode(this, false, true)
        AndroidUtils.applyStatusBarMargin(this, findViewById<Toolbar>(ViewIds.tb_title))
        initToolbar()
        supportFragmentManager?.let {
            // Skipping the add when a fragment is already present keeps a restored fragment from
            // being stacked under a second copy.
            if (it.findFragmentById(R.id.fl_album_content) == null) {
                it.beginTransaction()
                    .add(R.id.fl_album_content, contentFragment)
                    .commit()
            }
        }
    }

    /**
     * A null selection closes the screen without setting a result. Otherwise the album goes back
     * on this activity's own intent under RESULT_ALBUM.
     */
    override fun onAlbumSelected(selectedAlbum: Album?) {
        if (selectedAlbum != null) {
            // The cast makes the Parcelable overload of putExtra the one that is called.
            intent.putExtra(RESULT_ALBUM, selectedAlbum as Parcelable)
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    override fun onBackPressed() {
        // The content fragment decides whether the activity may close
        contentFragment.showExitReminder(onCancel = { finish() })
    }

    private fun sendBlockStatistic() {
        StatisticsReporter.logBlockDisplay(
                DisplayBlockStatistic("album_cre","createalbum_btn","album_crelist",null,ArrayList()))
    }

    private fun sendPageStatistic() {
        StatisticsReporter.submitDisplayPageStatistic(
                DisplayPageStatistic("album_cre",null,"publish","","")
        )
    }

    /**
     * Both statistics run on every resume, so each return to this screen reports the page and
     * block again.
     */
    override fun onResume() {
        super.onResume()
        sendPageStatistic()
        sendBlockStatistic()
    }
}
