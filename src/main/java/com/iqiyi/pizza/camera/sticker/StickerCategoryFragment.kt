/*
 * Shows one sticker category as a five-column grid and lets the user pick a sticker, downloading
 * it first when its stored path is null or empty. Items come from the parcelable list in the
 * arguments, or from StickerRepo by category when that list is null or empty. onCreateView reads
 * the arguments and builds the adapter, then onActivityCreated fills the items and starts
 * observing the selection. Selection is shared through selectionState's selectedStickerId: each
 * click writes it, and the observer copies it into each item's isSelected. Download states update
 * the item flags, and onSelectCallback gets the local path and id once the file is ready and the
 * sticker is still selected.
 */
package com.iqiyi.pizza.camera.sticker

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Toast

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.download.FileDownloader
import com.iqiyi.pizza.data.constants.EditConstants
import com.iqiyi.pizza.data.local.db.entities.Sticker
import com.iqiyi.pizza.data.model.StickerItem
import com.iqiyi.pizza.util2.NetworkUtils2
import com.iqiyi.pizza.repository.StickerRepo
import com.iqiyi.pizza.util.AppDirectories
import com.iqiyi.pizza.util.isNullOrEmpty
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util2.Logger2

import kotlinx.android.synthetic.main.fragment_sticker_category.view.*

import java.io.File

class StickerCategoryFragment : Fragment() {

    /**
     * Category key from the arguments, empty when absent, and passed as is to
     * StickerRepo.loadStickersByCategory.
     */
    private var category = ""

    /**
     * Items prepared by the caller; when null or empty, setupItems loads the category from the
     * repository instead.
     */
    private var stickers: List<StickerItem>? = null
    /**
     * List given to the adapter; the positions captured by click and download callbacks index into
     * it.
     */
    private val items = arrayListOf<StickerItem>()

    private var adapter: StickerAdapter? = null
    /**
     * Must be assigned before onActivityCreated, because observeSelection registers an observer
     * only when this is non-null.
     */
    var selectionState: StickerViewController? = null
    var onSelectCallback: ((filePath: String, id: Long) -> Unit)? = null

    /**
     * Runs from onCreateView, so category and stickers are set before setupItems uses them in
     * onActivityCreated.
     */
    private fun readArguments() {
        arguments?.let {
            category = it.getString(EditConstants.STICKER_TAB_CATEGORY, "")
            stickers =
                it.getParcelableArrayList(EditConstants.stickerTabUpdateDataKey)
            Logger2.debug(this::class.java, "data size: ${stickers?.size}")
            stickers?.forEach { item ->
                with(item) {
                    Logger2.debug(
                        this@StickerCategoryFragment::class.java,
                        "id: ${id} thumbnail: $thumbnail"
                    )
                }
            }
        }
    }

    /**
     * Loads the clicked item's sticker by id and marks it selected, then either reports its file
     * at once or starts a download.
     */
    private fun createItemClickListener() = AdapterView.OnItemClickListener { _, _, position, _ ->
        StickerRepo.loadStickerById(items[position].id) { sticker ->
            if (sticker == null) {
                Logger2.error(
                    this@StickerCategoryFragment::class.java,
                    "sticker not found: id = $position"
                )
                return@loadStickerById
            }
            // Selection is written before downloading so a later click on another sticker changes
            // it, and the check below then keeps this download from calling onSelectCallback.
            selectionState?.selectedStickerId?.value = sticker.id
            if (isStickerMissing(sticker)) {
                // state: 0 = downloaded, 1 = downloading, 2 = failed
                startDownload(sticker) { downloaded, state ->
                    when {
                        // On success the copied sticker carries the new localPath; the item is
                        // flagged as downloaded and its cell redrawn.
                        downloaded != null && state == 0 -> {
                            StickerRepo.deleteSticker(downloaded)
                            Logger2.debug(
                                this@StickerCategoryFragment::class.java,
                                "update sticker id: ${downloaded.id}, path: ${downloaded.localPath}"
                            )
                            Logger2.debug(this::class.java, "invoke")
                            items[position].apply {
                                isDownloaded = true
                            }
                            updateDownloadedState(position)

                            // Example: click sticker 5, then sticker 9 before 5 finishes; the
                            // selected id is 9, so 5's completion only redraws its own cell.
                            val downloadedId = downloaded.id
                            val selectedId = selectionState?.selectedStickerId?.value
                            if (selectedId != null && downloadedId == selectedId) {
                                onSelectCallback?.invoke(downloaded.localPath!!, downloaded.id)
                            }
                        }
                        state == 1 -> {
                            // Progress may be reported many times; this guard redraws the cell
                            // only on the first report.
                            if (!items[position].isDownloading) {
                                items[position].apply {
                                    isDownloading = true
                                }
                                updateDownloadedState(position)
                            }
                        }
                        // Failure clears the downloading flag and redraws the cell.
                        state == 2 -> {
                            items[position].apply {
                                isDownloading = false
                            }
                            updateDownloadedState(position)
                        }
                    }
                }
            } else {
                Logger2.debug(
                    this@StickerCategoryFragment::class.java,
                    "select downloaded sticker id: ${sticker.id}, path: ${sticker.localPath}"
                )
                // The path is non-null here, because isStickerMissing returns false only for a
                // non-empty path to an existing non-directory file.
                onSelectCallback?.invoke(sticker.localPath!!, sticker.id)
            }
        }
    }

    private fun loadLocalStickers() {
        Logger2.debug(
            this@StickerCategoryFragment::class.java,
            "update data is null, get local data. category: $category"
        )
        // Builds items from database rows: isDownloaded is true when localPath is non-empty, and
        // isSelected compares the id with the current selection.
        StickerRepo.loadStickersByCategory(category) { localStickers ->
            items.clear()
            localStickers.forEach {
                items.add(
                    StickerItem(
                        it.id, it.type, it.thumbnail, it.hint ?: "",
                        !it.localPath.isNullOrEmpty(), it.isInCollection, it.isLocalNew,
                        it.id == selectionState?.selectedStickerId?.value
                    )
                )
            }
            adapter?.setItems(items)
        }
    }

    /**
     * Skipped while this tab isn't visible; otherwise the cell is redrawn on the main dispatcher,
     * whatever thread the download callback used.
     */
    private fun updateDownloadedState(position: Int) {
        if (!userVisibleHint) {
            return
        }

        launchWithContext(mainDispatcher()) {
            adapter?.notifyItemChanged(position)
        }
    }

    private fun setupItems() {
        if (isNullOrEmpty(stickers)) {
            loadLocalStickers()
        } else {
            items.clear()
            // The non-null assertion holds because the list was just checked to be neither null
            // nor empty.
            items.addAll(stickers!!)
            adapter?.setItems(items)
        }
    }

    private fun observeSelection() {
        // The observer is bound to this fragment's lifecycle.
        selectionState?.selectedStickerId?.observe(this, Observer<Long> {
            updateSelectedState()
        })
    }

    /**
     * Recomputes isSelected for every item and updates only cells whose flag changed; moving the
     * selection from id 5 to id 9 touches just those two, and a null selection clears all.
     */
    private fun updateSelectedState() {
        val selectedId = selectionState?.selectedStickerId?.value
        items.forEachIndexed { index, item ->
            if (item.isSelected != (selectedId != null && item.id == selectedId)) {
                item.isSelected = selectedId != null && item.id == selectedId
                adapter?.updateItem(item, index)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupItems()
        observeSelection()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val rootView = inflater.inflate(R.layout.fragment_sticker_category, container, false)
        Logger2.debug(this::class.java, "StickerCategoryFragment init")

        readArguments()
        setupLayoutManager(rootView)

        return rootView
    }

    /**
     * Re-syncs the highlighted cell each time this tab becomes visible, before the base class
     * records the new hint.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            updateSelectedState()
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    private fun setupAdapter(rootView: View) {
        adapter = StickerAdapter(context!!).apply {
            setItemClickListener(createItemClickListener())
        }
        rootView.rv_sticker_category.adapter = adapter
    }

    /**
     * Throws when there is no context; the adapter is created only after the layout manager is
     * set.
     */
    private fun setupLayoutManager(rootView: View) {
        context?.let {
            val layoutManager = GridLayoutManager(it, 5)
            rootView.rv_sticker_category.layoutManager = layoutManager
            setupAdapter(rootView)
        } ?: throw IllegalStateException("StickerCategoryFragment has a null context")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Missing means the path is null or empty, points to nothing, or points to a directory.
     */
    fun isStickerMissing(sticker: Sticker): Boolean {
        val path = sticker.localPath
        return if (path == null || path.isEmpty()) {
            true
        } else {
            with(File(path)) {
                !exists() || isDirectory
            }
        }
    }

    /**
     * Works on a copy, so the caller's sticker keeps its localPath. The callback gets that copy
     * with state 0 on success, 1 on progress and 2 on failure. A download starts only when
     * localPath is null or empty; otherwise the method returns without calling the callback.
     */
    private fun startDownload(sticker: Sticker?, callback: (Sticker?, Int) -> Unit) {
        val tempSticker = sticker?.copy()
        val path = sticker?.localPath
        val url = sticker?.arUrl
        if (path == null || path.isEmpty()) {
            // The file is named after the sticker plus ".zip" and saved in the app's stickers
            // directory.
            val fileName = "${sticker?.name}.zip"
            val savePath =
                AppDirectories.getStickersDir(AppContext.sharedInstance).absolutePath

            FileDownloader.download(
                url,
                savePath,
                fileName,
                object : FileDownloader.DownloadListener2 {
                    override fun onFailed(file: File?) {
                        Logger2.error(this::class.java, "download fail")
                        // A toast is shown only while the fragment still has a context; its text
                        // depends on whether a network is available.
                        this@StickerCategoryFragment.context?.let { context ->
                            launchWithContext(mainDispatcher()) {
                                if (NetworkUtils2.isNetworkAvailable(context)) {
                                    Toast.makeText(context, "下载魔力失败", Toast.LENGTH_SHORT)
                                        .show()
                                } else {
                                    Toast.makeText(
                                        context,
                                        "当前网络不可用，请检查网络设置",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                        callback(tempSticker, 2)
                    }

                    override fun onProgress(url: String?, progress: Int) {
                        Logger2.error(this::class.java, "onDownloading")
                        callback(tempSticker, 1)
                    }

                    override fun onSuccess(file: File?) {
                        // A null file leaves the copy's localPath null, and the copy is still
                        // reported as state 0.
                        tempSticker?.localPath = file?.absolutePath
                        callback(tempSticker, 0)
                        Logger2.error(
                            this::class.java,
                            "download succeed: ${tempSticker?.localPath}"
                        )
                    }

                    override fun onCancelled(file: File?) {
                    }
                })
        }
    }

    companion object
}
