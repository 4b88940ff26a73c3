/*
 * Hosts a local-media picker: it adds a LocalMediaFragment into fl_content, watches the selection
 * count published by the view model's LocalMediaViewController, and shows a numbered next button
 * once anything is picked. The action bar's next action gathers the picked media, drops entries
 * whose files are missing and opens an UploadLocalMediaDialog with their paths. The controller and
 * the fragment are both lazy; the controller is first resolved when observeViewModel runs, after
 * setContentView and setupViews.
 */
package com.iqiyi.pizza.edit.localmedia.debug

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.content.ContextCompat
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseLifecycleActivity
import com.iqiyi.pizza.app.view.SelectLocalActionBar
import com.iqiyi.pizza.app.view.UploadLocalMediaDialog
import com.iqiyi.pizza.edit.localmedia.LocalMediaFragment
import com.iqiyi.pizza.edit.localmedia.LocalMediaViewController
import com.iqiyi.pizza.edit.localmedia.SelectLocalMediaViewModel
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.MediaFileUtils
import com.iqiyi.pizza.util2.StatusBarHelper
import kotlinx.android.synthetic.main.activity_local_video_upload.*

class UploadLocalMediaActivity: BaseLifecycleActivity<SelectLocalMediaViewModel>() {

    override fun getViewModelClass() = SelectLocalMediaViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_local_video_upload)
        setupViews()
        observeViewModel()
    }

    override fun finish() {
        super.finish()
        // The same animation resource is passed as both the enter and the exit animation, and it
        // is applied only after super.finish().
        overridePendingTransition(R.anim.anim_beauty_window_out, R.anim.anim_beauty_window_out)
    }

    private val localMediaViewController: LocalMediaViewController by lazy {
        viewModel.getController(LocalMediaViewController::class.java)
    }

    private val localVideoFragment: LocalMediaFragment by lazy {
        // go2Next reads media list 0 back from the controller, the same index passed to the
        // fragment here.
        LocalMediaFragment.newInstance(0, true)
    }

    private fun setupViews() {
        StatusBarHelper.instance.setStatusBarMode(this, true, true)
        AndroidUtils.applyStatusBarMargin(this, action_bar_select_local)
        action_bar_select_local.setTitle(resources.getString(R.string.local_upload))
        action_bar_select_local.setListener(object : SelectLocalActionBar.OnCloseListener {
            override fun onClose() {
                finish()
            }

            override fun onNext() {
                go2Next()
            }
        })

        supportFragmentManager.beginTransaction()
                .add(R.id.fl_content, localVideoFragment)
                .commit()
    }

    private fun observeViewModel() {

        // Null emissions are skipped; any non-null count, including 0, reaches updateNextButton.
        localMediaViewController.videoSelectedIndex.observe(this, Observer {
                    it?.run {
                        updateNextButton(it)
                    }
                }
        )
    }

    private fun updateNextButton(count: Int) {
        // A count of 0 makes the button invisible, so it keeps its layout space; a count of 3
        // shows the next string formatted with "3" in the accent colour.
        if (count == 0) {
            tv_next.setVisibleOrInvisible(false)
        } else {
            tv_next.setVisibleOrInvisible(true)
            tv_next.text = getString(R.string.local_select_media_next_with_number, count.toString())
            tv_next.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
        }
    }

    private fun go2Next() {
        // Only items with selectedIndex above 0 count as picked, sorted ascending by it; indices
        // 2, 0, 1 keep the items with 2 and 1, ordered 1 then 2.
        val selectedVideos = localMediaViewController.getMediaList(0)
                .filter { it.selectedIndex > 0 }
                .sortedBy {
                    it.selectedIndex
                }

        val items = selectedVideos
                .filter {
                    // Items whose path fails the existence check are dropped without notice, so
                    // the dialog can get fewer paths than the button showed. The !! below assumes
                    // every path that passed this check is non-null.
                    MediaFileUtils.isFileExists(it.path)
                }
                .map { it.path!! }

        // The dialog is created and shown inside launchOnMain.
        launchOnMain {
            UploadLocalMediaDialog(this@UploadLocalMediaActivity, items).show()
        }
    }

}
