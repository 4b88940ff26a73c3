/*
 * Builds a half-screen share sheet with one or two horizontal rows of items chosen from ShareData.
 * Construction inflates the layout and fills primaryItems, plus secondaryItems when showLineCount
 * is 2. Only then does setupLists create adapters over those lists, so the items must be added
 * first. setShareListener and setShareCallback reach only adapters that already exist: always the
 * first row, and the second row only for two-row data. Item labels are read through the
 * application context.
 */
package com.iqiyi.pizza.app.share

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.view.HalfScreenDialog
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.setVisibleOrGone

class ShareBottomSheetDialog(context: Context, private val shareData: ShareData): HalfScreenDialog(context) {
    /**
     * First row: the five share targets, plus copy link when showLineCount is 1.
     */
    private val primaryItems = ArrayList<BottomSheetShare>()
    /**
     * Second row, filled only when showLineCount is 2.
     */
    private val secondaryItems = ArrayList<BottomSheetShare>()
    private val rootLayout: View
    private var firstGridAdapter: ShareAdapter? = null
    private var secondGridAdapter: ShareAdapter? = null

    private fun setupLists(data: ShareData) {
        val inflater = LayoutInflater.from(context)
        rootLayout.findViewById<Button>(ViewIds.btn_bottom_sheet_cancel).text = context.getString(R.string.common_bottom_sheet_cancel)
        rootLayout.findViewById<Button>(ViewIds.btn_bottom_sheet_cancel).setOnClickListener(DismissClickListener(this))

        val firstLayoutManager = LinearLayoutManager(context)
        firstLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rootLayout.findViewById<RecyclerView>(ViewIds.rv_bottom_sheet_grid).layoutManager = firstLayoutManager
        firstGridAdapter = ShareAdapter(inflater, primaryItems, data)
        rootLayout.findViewById<RecyclerView>(ViewIds.rv_bottom_sheet_grid).adapter = firstGridAdapter
        // With both spacings at 0 this decoration adds no offsets. The same instance is shared by
        // both rows.
        val spacingDecoration = GridSpacingDecoration(0, 0)
        rootLayout.findViewById<RecyclerView>(ViewIds.rv_bottom_sheet_grid).addItemDecoration(spacingDecoration)

        // Any other showLineCount value hides the second row and leaves secondGridAdapter null.
        if (data.showLineCount == 2) {
            rootLayout.findViewById<RecyclerView>(ViewIds.rv_bottom_sheet_grid_second).setVisibleOrGone(true)
            val secondLayoutManager = LinearLayoutManager(context)
            secondLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            rootLayout.findViewById<RecyclerView>(ViewIds.rv_bottom_sheet_grid_second).layoutManager = secondLayoutManager
            secondGridAdapter = ShareAdapter(inflater, secondaryItems, data)
            rootLayout.findViewById<RecyclerView>(ViewIds.rv_bottom_sheet_grid_second).adapter = secondGridAdapter
            rootLayout.findViewById<RecyclerView>(ViewIds.rv_bottom_sheet_grid_second).addItemDecoration(spacingDecoration)
        } else {
            rootLayout.findViewById<RecyclerView>(ViewIds.rv_bottom_sheet_grid_second).setVisibleOrGone(false)
        }
    }

    /**
     * Applies to whichever adapters exist. For one-row data the second adapter is null, so only
     * the first row receives the listener.
     */
    fun setShareListener(listener: ShareActionListener?) {
        firstGridAdapter?.listener = listener
        secondGridAdapter?.listener = listener
    }

    /** The page's handler of the sheet's own actions (not interested, report, album, privacy, delete). */
    fun setShareCallback(callback: IShareCallback?) {
        firstGridAdapter?.callback = callback
        secondGridAdapter?.callback = callback
    }

    init {
        // A throwaway parent lets inflate resolve the root's layout params without attaching the
        // view to it.
        val wrap = FrameLayout(context)
        rootLayout = LayoutInflater.from(context).inflate(R.layout.fragment_bottom_sheet_grid, wrap, false)

        rootLayout.setBackgroundColor(AndroidUtils.getColor(context, R.color.transparent))
        setContentView(rootLayout)

        // setupLists passes these lists to the adapters, so they have to be filled before it runs.
        addPrimaryItems(shareData.showLineCount)
        setupLists(shareData)
    }

    /**
     * Clears the background of the design_bottom_sheet container when it exists, and dims the
     * content behind the sheet by 0.4.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        if (window != null) {
            window.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundColor(AndroidUtils.getColor(context, R.color.transparent))
            window.setDimAmount(0.4f)
        }
    }

    /**
     * A null lineCount, or any value other than 1 or 2, yields only the five share targets.
     */
    private fun addPrimaryItems(lineCount: Int?) {
        primaryItems.add(BottomSheetShare(getLocalizedString(R.string.share_weChat_pyq), R.mipmap.ic_wechat_pyq))
        primaryItems.add(BottomSheetShare(getLocalizedString(R.string.share_weChat_friend), R.mipmap.ic_wechat_friend))
        primaryItems.add(BottomSheetShare(getLocalizedString(R.string.share_weibo), R.mipmap.ic_share_weibo))
        primaryItems.add(BottomSheetShare(getLocalizedString(R.string.share_qq_friend), R.mipmap.ic_qq_friend))
        primaryItems.add(BottomSheetShare(getLocalizedString(R.string.share_qq_space), R.mipmap.ic_qq_space))

        if (lineCount == 1) {
            primaryItems.add(BottomSheetShare(getLocalizedString(R.string.share_copy_link), R.mipmap.ic_copy_link))
        } else if (lineCount == 2) {
            addSecondaryItems(shareData)
        }
    }

    /**
     * Order is download, copy link, then an album entry, then items that depend on the source. The
     * album entry reads "added" when the feed has a positive album id; otherwise "add" appears
     * only for the owner. A missing feed counts as album id 0.
     */
    private fun addSecondaryItems(data: ShareData) {
        secondaryItems.add(BottomSheetShare(getLocalizedString(R.string.share_local_video_download), R.mipmap.ic_player_video_download))
        secondaryItems.add(BottomSheetShare(getLocalizedString(R.string.share_copy_link), R.mipmap.ic_copy_link))
        if ((data.feed?.addedToAlbumIdByUser ?: 0L) > 0L) {
            secondaryItems.add(BottomSheetShare(getLocalizedString(R.string.share_album_added), R.mipmap.ic_album_binded))
        } else if (data.isSelf) {
            secondaryItems.add(BottomSheetShare(getLocalizedString(R.string.share_add_album), R.mipmap.ic_album_unbind))
        }

        // play_home, album_player and follow_home build the same items. The owner gets a
        // public/private toggle opposite to the current state plus delete, and others get report.
        // homepage_rec gets reduce-recommend and report, and any other source adds nothing more.
        // Example: an owner in follow_home with a private feed outside any album gets download,
        // copy link, add to album, make public, delete.
        when (data.fromWhere) {
            "play_home", "album_player" -> {
                if (data.isSelf) {
                    // A missing feed counts as not private, so the make-private item is shown.
                    if (data.feed?.isPrivate() ?: false) {
                        secondaryItems.add(BottomSheetShare(getLocalizedString(R.string.share_public_video), R.mipmap.ic_publicvideo))
                    } else {
                        secondaryItems.add(BottomSheetShare(getLocalizedString(R.string.share_private_video), R.mipmap.ic_private_video))
                    }
                    secondaryItems.add(BottomSheetShare(getLocalizedString(R.string.share_delete_video), R.mipmap.ic_player_video_delete))
                } else {
                    secondaryItems.add(BottomSheetShare(getLocalizedString(R.string.share_report_video), R.mipmap.ic_player_report))
                }
            }
            "follow_home" -> {
                if (data.isSelf) {
                    if (data.feed?.isPrivate() ?: false) {
                        secondaryItems.add(BottomSheetShare(getLocalizedString(R.string.share_public_video), R.mipmap.ic_publicvideo))
                    } else {
                        secondaryItems.add(BottomSheetShare(getLocalizedString(R.string.share_private_video), R.mipmap.ic_private_video))
                    }
                    secondaryItems.add(BottomSheetShare(getLocalizedString(R.string.share_delete_video), R.mipmap.ic_player_video_delete))
                } else {
                    secondaryItems.add(BottomSheetShare(getLocalizedString(R.string.share_report_video), R.mipmap.ic_player_report))
                }
            }
            "homepage_rec" -> {
                secondaryItems.add(BottomSheetShare(getLocalizedString(R.string.share_reduce_recommend), R.mipmap.ic_player_reduce_recommend))
                secondaryItems.add(BottomSheetShare(getLocalizedString(R.string.share_report_video), R.mipmap.ic_player_report))
            }
        }
    }

    /**
     * Resolves text through the application context, not through the dialog's own context.
     */
    private fun getLocalizedString(resId: Int): String {
        return AppContext.sharedInstance.getString(resId)
    }
}
