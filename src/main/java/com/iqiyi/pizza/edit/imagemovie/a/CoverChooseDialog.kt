/*
 * Dialog that lets the user pick one cover from a list of image paths and reports the pick on
 * confirm. newInstance stores the paths and the starting index in the arguments and sets the
 * listener. onViewCreated reads those arguments and then builds a CoverAdapter seeded with them. A
 * row click goes through ItemClickListener and SelectIndexForwarder into selectedIndex. The
 * confirm button sends that index to onCoverSelected before dismissing, while cancel only
 * dismisses, and either way onDismiss is then forwarded to the listener.
 */
package com.iqiyi.pizza.edit.imagemovie.a

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.AndroidUtils
import java.util.ArrayList

class CoverChooseDialog : DialogFragment(), View.OnClickListener {
    private var listener: CoverSelectionListener? = null
    private var adapter: CoverAdapter? = null
    private val images = mutableListOf<String>()
    /**
     * Last index picked in the list. SelectIndexForwarder writes it on each row click, and confirm
     * reads it.
     */
    internal var selectedIndex: Int = 0

    private fun readArguments() {
        val coverImages = arguments?.getStringArrayList(KEY_IMAGES)
        // Falls back to 0 when there are no arguments, and Bundle.getInt also returns 0 for a
        // missing key.
        selectedIndex = arguments?.getInt(KEY_SELECTED_INDEX) ?: 0
        images.clear()
        if (coverImages != null) {
            images.addAll(coverImages )
        }
    }

    /**
     * Must run after readArguments, since the adapter is seeded with images and selectedIndex.
     * view is non-null here because this is called from onViewCreated.
     */
    private fun setupViews() {
        view!!.findViewById<ImageView>(ViewIds.edit_cover_cancel).setOnClickListener(this)
        view!!.findViewById<ImageView>(ViewIds.edit_cover_confirm).setOnClickListener(this)
        adapter = CoverAdapter()
        adapter?.updateData(images, selectedIndex)
        adapter?.setClickAction(SelectIndexForwarder(this))

        val recyclerView: RecyclerView =
                view!!.findViewById<RecyclerView>(ViewIds.edit_covers)
        recyclerView.adapter = adapter
        view!!.findViewById<RecyclerView>(ViewIds.edit_covers).layoutManager =
                LinearLayoutManager(dialog.context).apply {
                    orientation = LinearLayoutManager.HORIZONTAL
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CoverChooseDialog)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return  inflater.inflate(R.layout.dialog_bottom_sheet_cover_choose, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        setupViews()
    }

    // 更新索引
    fun updateSelectedIndex(index: Int) {
        // Also written into the arguments, so a later readArguments call starts from this index
        // instead of the one passed to newInstance.
        this.selectedIndex = index
        arguments?.putInt(KEY_SELECTED_INDEX, selectedIndex)
    }

    // 取消与确定按钮的点击
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.edit_cover_cancel -> {
                dialog.dismiss()
            }
            R.id.edit_cover_confirm -> {
                // Confirm reports the current selectedIndex before dismissing. Dismissing then
                // triggers onDismiss below, so the listener receives onCoverSelected first and
                // onDismiss second.
                listener?.onCoverSelected(selectedIndex)
                dialog.dismiss()
            }
        }
    }

    override fun onDismiss(di: DialogInterface?) {
        super.onDismiss(di)
        listener?.onDismiss()
    }

    override fun onResume() {
        super.onResume()
        // Makes the view with id design_bottom_sheet transparent when it exists, and sets the
        // window's dim amount to 0.
        dialog?.window?.run {
            findViewById<View>(R.id.design_bottom_sheet)?.apply {
                setBackgroundColor(AndroidUtils.getColor(dialog.context, R.color.transparent))
            }
            attributes = dialog?.window?.attributes?.apply {
                this.dimAmount = 0f
            }
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        // Pushes the current paths and selection into the adapter again each time the dialog
        // resumes, which rebinds every row.
        adapter?.updateData(images, selectedIndex)
    }

    // 设置监听者
    fun setCoverSelectionListener(action: CoverSelectionListener) {
        this.listener = action
    }

    companion object {
        private const val KEY_IMAGES = "key_images"
        private const val KEY_SELECTED_INDEX = "key_selected_index"

        // 创建入口
        fun newInstance(imageList: ArrayList<String>,
                        action: CoverSelectionListener,
                        selectedIndex: Int): CoverChooseDialog {
            val args = Bundle()
            args.putStringArrayList(KEY_IMAGES, imageList)
            args.putInt(KEY_SELECTED_INDEX, selectedIndex)
            val dialog = CoverChooseDialog()
            dialog.arguments = args
            dialog.setCoverSelectionListener(action)
            return dialog
        }
    }
}
