/*
 * Lists local files being uploaded, one row per path showing its progress and resulting file id,
 * and copies every id to the clipboard on request. The constructor turns the paths into
 * LocalUploadMedia items. onCreate then builds the views and an adapter over that same list before
 * starting the upload. items is internal and mutable, and both the rows and the clipboard text
 * read it.
 */
package com.iqiyi.pizza.app.view

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.base.ItemListAdapter
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util.showToastWithGravity

class UploadLocalMediaDialog(private val context: Context, filePaths: List<String>) : Dialog(context) {

    /**
     * One entry per path, in the given order, each starting with progress 0 and an empty file id.
     */
    internal val items: MutableList<LocalUploadMedia> = mutableListOf()

    init {
        // Inserting at each index into a list that grows from empty appends, so the order matches
        // filePaths.
        filePaths.forEachIndexed { index, value ->
            items.add(index, LocalUploadMedia(value))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
        // The upload starts after setupViews, so the adapter already exists.
        startUpload()
    }

    /**
     * Null until setupRecyclerView runs during onCreate.
     */
    internal var adapter: ItemListAdapter<LocalUploadMedia>? = null

    /**
     * Writes two lines per item: for two files, a numbered path line and "FileId0：" plus the id,
     * then the same for index 1. Numbering starts at 0, as in the row labels.
     */
    private fun buildClipFileIds(): String {
        val builder = StringBuilder()
        items.forEachIndexed { index, item ->
            builder.append(String.format(context.getString(R.string.local_media_upload_media_no), index, item.filePath))
            builder.append("\n")
            builder.append("FileId$index：")
            builder.append(item.fileId)
            builder.append("\n")
        }
        return builder.toString()
    }

    private fun setupViews() {
        val contentView: View = LayoutInflater.from(context).inflate(R.layout.dialog_upload_local_media, null)
        window.setBackgroundDrawableResource(R.drawable.bg_update_dialog)
        setContentView(contentView)
        setupRecyclerView()
        findViewById<ImageView>(ViewIds.iv_cancel).setOnClickListener {
            cancel()
        }
        findViewById<TextView>(ViewIds.tv_clip).setOnClickListener {
            val clipMgr = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Replaces the clipboard's current content with every item's path and file id.
            val clip = ClipData.newPlainText("pizza local media fileIds", buildClipFileIds())
            clipMgr.primaryClip = clip
            showToastWithGravity(context, context.getString(R.string.local_media_upload_clip_done))
        }
        setCanceledOnTouchOutside(false)
    }

    private fun setupRecyclerView() {
        // The bind lambda fills each row from its item's current path, progress and file id; the
        // index gives the row number shown.
        adapter = ItemListAdapter(R.layout.item_upload_local_media, items, { view, item, index ->
            view.findViewById<TextView>(ViewIds.tv_no)
                    .text = String.format(context.getString(R.string.local_media_upload_media_no), index, item.filePath)
            view.findViewById<ProgressBar>(ViewIds.pb_upload)
                    .progress = item.progress
            view.findViewById<TextView>(ViewIds.tv_file_id)
                    .text = item.fileId
        })
        // With the safe call, if the layout lacks rv_upload_result, the adapter is still built but
        // never attached.
        findViewById<RecyclerView>(ViewIds.rv_upload_result)?.run {
            layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            // The qualified this is needed because inside run, adapter refers to the
            // RecyclerView's own property.
            adapter = this@UploadLocalMediaDialog.adapter
        }
        adapter?.setItems(this@UploadLocalMediaDialog.items)
    }

    private fun startUpload() {
        launchOnMain {
            // One upload and callback per item. The captured index makes a failure update its own
            // row.
            StartUploadCoroutine(this@UploadLocalMediaDialog).start()
        }
    }

    /**
     * progress and fileId are var so they can be changed in place after creation.
     */
    data class LocalUploadMedia(val filePath: String = "", var progress: Int = 0, var fileId: String = "")
}
