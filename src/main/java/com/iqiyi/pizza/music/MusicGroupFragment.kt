/*
 * Shows one music group as a paged vertical list inside MusicCategoryActivity. newInstance stores
 * the audio id, title and shared MusicListViewModel, and takes a MusicGroupViewModelImpl
 * controller from that view model. onActivityCreated then builds the views and adapter, subscribes
 * the observer classes to the controller's LiveData, starts the first load and shows the loading
 * view. The observers and the scroll and retry listeners read and write the internal fields
 * adapter, state, loadType and currentPage, so those fields are state shared with those classes. A
 * page view is reported on resume while visible and each time the fragment becomes visible to the
 * user.
 */
package com.iqiyi.pizza.music

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseDetailFragment
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.util.AndroidUtils
import kotlinx.android.synthetic.main.fragment_music_group.*

class MusicGroupFragment : BaseDetailFragment(), View.OnClickListener {

    private var audioId: Long = 0
    private var groupTitle: String = ""

    private var listViewModel: MusicListViewModel? = null
    internal var groupViewModel: MusicViewController? = null
    // only state 3 observes and pages the audio list
    internal var state: Int = 3

    // 0: first page, 1: next page
    internal var loadType: Int = 0
    // Last visible item position, written by LoadMoreScrollListener on every scroll.
    internal var currentPage: Int = 0

    internal var adapter: MusicAdapter? = null
    private var adapterListener: MusicAdapter.MusicListener? = null

    internal var listener: OnFragmentInteractionListener? = null

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment MusicGroupFragment.
         */
        fun newInstance(audioId: Long, name: String, model: MusicListViewModel): MusicGroupFragment {
            val fragment = MusicGroupFragment()
            fragment.listViewModel = model
            fragment.audioId = audioId
            fragment.groupTitle = name
            fragment.groupViewModel = model.getController(MusicGroupViewModelImpl::class.java)
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_music_group, container, false)
    }

    // initView must run before observeViewModel because the observers write to the adapter that
    // initView creates.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        observeViewModel()
        requestData()
        initErrorView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host context that does not implement OnFragmentInteractionListener makes attachment
        // throw.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null

        // The adapter listener is paused before the reference is dropped.
        adapterListener?.onPause()
        adapterListener = null
    }

    override fun onResume() {
        super.onResume()

        if (isVisible) {
            trackPageView()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The controller's use timer is cancelled only when the fragment is destroyed, not when
        // its view is destroyed.
        groupViewModel?.cancelUseTimer()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Together with onResume, this reports a page view each time the fragment becomes visible
        // to the user.
        if (isVisibleToUser) {
            trackPageView()
        }
    }

    override fun onClick(view: View?) {
        if (view != null) {
            listener?.onButtonClicked(view.id)
        }
    }

    fun setAdapterListener(listener: MusicAdapter.MusicListener) {
        adapterListener = listener
    }

    private fun initView() {
        groupViewModel?.sourcePage = "music_cate"
        groupViewModel?.keyword = "music_cateblk"
        activity?.let {
            AndroidUtils.applyStatusBarMargin(it, rl_music_bar)
        }
        tv_music_group_title.text = groupTitle
        iv_music_back.setOnClickListener(this)

        // This needs a non-null context, a MusicCategoryActivity host and a non-null
        // groupViewModel, or it throws.
        adapter = MusicAdapter(context!!, (activity as MusicCategoryActivity).showMusicRef, groupViewModel!!)
        val layoutManager = LinearLayoutManager(getActivity())
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_music_group.layoutManager = layoutManager
        rv_music_group.adapter = adapter
        // disable item animations
        rv_music_group.itemAnimator = null
        // The adapter listener is read only here, so setAdapterListener must be called before
        // onActivityCreated.
        adapter?.setListener(adapterListener)

        // The layout manager is shared with the scroll listener so that it can read the last
        // visible position.
        rv_music_group?.addOnScrollListener(LoadMoreScrollListener(this, layoutManager))
    }

    // Each LiveData's observers for this owner are removed before new ones are added, so a
    // repeated call does not register duplicates.
    private fun observeViewModel() {
        groupViewModel?.audioListLiveData?.removeObservers(this)
        if (state == 3) {
            groupViewModel?.audioListLiveData?.observe(this, AudioListObserver(this))
        }
        groupViewModel?.selectedAudioLiveData?.removeObservers(this)
        groupViewModel?.selectedAudioLiveData?.observe(this, AudioObserver(this))
        groupViewModel?.collectResultLiveData?.removeObservers(this)
        groupViewModel?.collectResultLiveData?.observe(this, MusicInfoPairObserver(this))
        groupViewModel?.toastLiveData?.removeObservers(this)
        groupViewModel?.toastLiveData?.observe(this, ToastMessageObserver(this))
        groupViewModel?.collectStateLiveData?.removeObservers(this)
        groupViewModel?.collectStateLiveData?.observe(this, DataSetChangedObserver(this))
    }

    // MusicGroupRetryListener also calls this when the loading view retries.
    internal fun requestData() {
        groupViewModel?.resetAndLoad(audioId)
    }

    private fun initErrorView() {
        lv_net_err_music?.showLoading()
        lv_net_err_music?.setLoadingListener(MusicGroupRetryListener(this))
    }

    private fun trackPageView() {
        PageStatisticReporter.reportMusicCate(audioId.toString())
        DisplayBlockReporter.instance.reportMusicCateBlock(audioId.toString())
    }

    fun onItemChanged(position: Int) {
        adapter?.setPausedPosition(position)
    }

    fun onItemRemoved(position: Int) {
        adapter?.clearPlayState(position)
    }

    // onItemUpdated marks the position as loading and onItemInserted marks it as playing; both
    // then schedule the controller's delayed task with false.
    fun onItemUpdated(position: Int) {
        adapter?.setLoadingPosition(position)
        groupViewModel?.scheduleDelayTask(false)
    }

    fun onItemInserted(position: Int) {
        adapter?.setPlayingPosition(position)
        groupViewModel?.scheduleDelayTask(false)
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    interface OnFragmentInteractionListener {
        fun onButtonClicked(buttonId: Int)
    }
}
