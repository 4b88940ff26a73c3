/*
 * Dialog that lets the user pick one cover from a list of image paths. create stores the list and
 * the starting index in the arguments. onViewCreated reads them back and builds the adapter, whose
 * clicks update selectedIndex here. Confirm passes that index to the CoverChooseAction and then
 * dismisses, while cancel only dismisses. Every dismissal also calls onDismiss on the action.
 */
package com.iqiyi.pizza.edit.imagemovie.view

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.iqiyi.pizza.R
import com.iqiyi.pizza.ext.color
import kotlinx.android.synthetic.main.dialog_bottom_sheet_cover_choose.*

class CoverChooseDialog : DialogFragment(), View.OnClickListener {

    private var action: CoverChooseAction? = null
    private var images = arrayListOf<String>()
    // Current pick. It is seeded from the arguments, changed by adapter clicks or selectIndex, and
    // read on confirm.
    private var selectedIndex = 0
    private var adapter: CoverChooseAdapter? = null

    companion object {

        /**
         * The action is kept only in a field, not in the Bundle, so the arguments hold just the
         * list and the index.
         */
        fun create(imageList: ArrayList<String>, action: CoverChooseAction, selectedIndex: Int = 0): CoverChooseDialog {
            val bundle = Bundle()
            bundle.putStringArrayList("key_images", imageList)
            bundle.putInt("key_selected_index", selectedIndex)
            return CoverChooseDialog().apply {
                arguments = bundle
                setAction(action)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built, so that it takes effect.
        setStyle(STYLE_NO_TITLE, R.style.CoverChooseDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_bottom_sheet_cover_choose, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadArguments()
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        // Makes the design_bottom_sheet container transparent.
        dialog?.window?.findViewById<View>(R.id.design_bottom_sheet)?.apply {
            setBackgroundColor(dialog.context.color(R.color.transparent))
        }
        dialog?.window?.let { window ->
            val params = dialog?.window?.attributes
            // FLAG_DIM_BEHIND is set, but with a dim amount of zero, so the screen behind is not
            // darkened.
            params?.let { it.dimAmount = 0f }
            window.attributes = params
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        // The list and current selection are pushed again on each resume, so a selectIndex call
        // made while paused is shown.
        adapter?.setData(images, selectedIndex)

    }

    private fun loadArguments() {
        val list = arguments?.getStringArrayList("key_images")
        // Missing arguments fall back to an empty list and index 0.
        selectedIndex = arguments?.getInt("key_selected_index") ?: 0
        // The list is cleared first so that loading again does not duplicate images.
        images.clear()
        list?.let {
            images.addAll(it)
        }
    }

    private fun setupViews() {
        edit_cover_cancel.setOnClickListener(this)
        edit_cover_confirm.setOnClickListener(this)
        adapter = CoverChooseAdapter().apply {
            setData(images, this@CoverChooseDialog.selectedIndex)
            setClickAction(object : CoverClickAction {
                override fun onCoverClick(index: Int) {
                    // This only records the pick; the action is told about it only on confirm.
                    this@CoverChooseDialog.selectedIndex = index
                }
            })
        }
        edit_covers.adapter = adapter
        edit_covers.layoutManager = LinearLayoutManager(dialog.context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.edit_cover_cancel -> dialog.dismiss()
            R.id.edit_cover_confirm -> {
                // The index is reported before dismissing, and onDismiss follows, so the action
                // receives both calls.
                action?.onConfirm(selectedIndex)
                dialog.dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Runs for cancel and confirm alike, so onDismiss reaches the action after either one.
    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        action?.onDismiss()
    }

    fun setAction(action: CoverChooseAction) {
        this.action = action
    }

    // The index is also written into the arguments, so a later loadArguments, for example on view
    // recreation, keeps it.
    fun selectIndex(index: Int) {
        selectedIndex = index
        arguments?.putInt("key_selected_index", selectedIndex)
    }

}
