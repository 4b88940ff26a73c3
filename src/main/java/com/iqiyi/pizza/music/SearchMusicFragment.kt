/*
 * Hosts the music search screen. create builds it from a MusicListViewModel and takes a
 * SearchMusicViewController from it. When the view is created, the fragment wires the search box,
 * the clear and search-or-cancel buttons and the result list, then subscribes five observers to
 * the controller's LiveData. The observers and listeners receive the fragment itself and read or
 * write its internal fields; SearchResultObserver, for example, reads and updates loading and
 * searchOffset. Observers are removed in onDestroyView and callbacks are released in onDetach.
 */
package com.iqiyi.pizza.music

import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.base.BaseDetailFragment
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util2.KeyboardUtils2
import com.iqiyi.pizza.ext.requireView

class SearchMusicFragment : BaseDetailFragment(), View.OnClickListener {

    interface OnSearchActionListener {
        fun onSearchActionClicked(viewId: Int)
    }

    companion object Factory {

        /**
         * Build the fragment through this factory: setupViews dereferences searchViewModel with
         * !!, so a fragment made with the plain constructor throws when its view is created.
         */
        fun create(model: MusicListViewModel): SearchMusicFragment {
            val fragment = SearchMusicFragment()
            fragment.listViewModel = model
            // The controller is looked up by the SearchMusicViewController class but kept in a
            // MusicViewController-typed field.
            fragment.searchViewModel = model.getController(SearchMusicViewController::class.java)
            return fragment
        }

    }

    private var listViewModel: MusicListViewModel? = null
    internal var searchViewModel: MusicViewController? = null
    private var callback: OnSearchActionListener? = null

    /**
     * Set through setMusicListener; it has to be set before the view is created, because
     * setupViews hands the current value to the adapter only once.
     */
    internal var listener: MusicAdapter.MusicListener? = null

    internal var adapter: MusicAdapter? = null
    /**
     * Number of search results received so far; SearchResultObserver adds each batch's size, and a
     * value of 0 marks the next batch as the first page.
     */
    internal var searchOffset: Long = 0

    /**
     * Read by SearchResultObserver: when true, an emission is shown as a result page; when false,
     * the observer only clears the empty view and sets this to true.
     */
    internal var loading = false
    internal var currentPage = 0

    /**
     * Chooses what toggleSearch does: true runs a search, false hands the click to the host as a
     * cancel.
     */
    internal var searching = false
    internal var keyword = ""
    /**
     * Set by reportShown; SearchResultObserver reports a non-empty result block only after the
     * page has been reported as shown.
     */
    internal var statsReported = false

    private val editorActionListener = SearchEditorActionListener(this)

    private val textWatcher = SearchTextWatcher(this)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement OnSearchActionListener because cancel clicks are delivered
        // through it; any other context makes attach fail with a RuntimeException.
        if (context is SearchMusicFragment.OnSearchActionListener) {
            callback = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_music, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views and the adapter are set up before observing, so every observer that later fires
        // finds the adapter already set.
        setupViews()

        observeViewModel()
    }

    private fun observeViewModel() {
        // Observers are bound to the fragment's lifecycle rather than the view's, so onDestroyView
        // removes them itself; otherwise a recreated view would add a second set.
        searchViewModel?.recommendLiveData?.observe(this, SearchResultObserver(this@SearchMusicFragment))

        searchViewModel?.selectedAudioLiveData?.observe(this, AudioObserver2(this@SearchMusicFragment))

        searchViewModel?.collectResultLiveData?.observe(this, PairObserver(this@SearchMusicFragment))

        searchViewModel?.toastLiveData?.observe(this, ToastMessageObserver2(this@SearchMusicFragment))

        searchViewModel?.collectStateLiveData?.observe(this, AdapterRefreshObserver(this@SearchMusicFragment))
    }

    private fun setupViews() {
        activity?.let {
            val statusBarView: ConstraintLayout = requireView().findViewById(ViewIds.cl_toolbar)
            AndroidUtils.applyStatusBarMargin(it, statusBarView)
        }

        requireView().findViewById<EditText>(ViewIds.et_search).addTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(ViewIds.et_search).setOnEditorActionListener(editorActionListener)
        requireView().findViewById<EditText>(ViewIds.et_search).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.iv_search_clear).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tv_search_or_cancel).setOnClickListener(this)
        requireView().findViewById<RecyclerView>(ViewIds.rv_music_group)?.setOnClickListener(this)

        requireView().findViewById<EditText>(ViewIds.et_search)?.requestFocus()

        // activity!! here and searchViewModel!! below assume that the fragment is attached and was
        // built through create.
        KeyboardUtils2.showSoftInputDelayed(activity!!, requireView().findViewById<EditText>(ViewIds.et_search))

        requireView().findViewById<RecyclerView>(ViewIds.rv_music_group)?.setOnTouchListener(TouchHideKeyboardListener(this@SearchMusicFragment))

        searchViewModel?.sourcePage = "music_search"
        searchViewModel?.keyword = "music_reblk"

        // The host activity must be a MusicCategoryActivity, since its showMusicRef is passed to
        // the adapter; the cast throws otherwise.
        adapter = MusicAdapter(context!!, (activity as MusicCategoryActivity).showMusicRef, searchViewModel!!).apply {
            setListener(this@SearchMusicFragment.listener)
        }
        val layout = LinearLayoutManager(activity)
        layout.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(ViewIds.rv_music_group).layoutManager = layout
        requireView().findViewById<RecyclerView>(ViewIds.rv_music_group).adapter = adapter
        requireView().findViewById<RecyclerView>(ViewIds.rv_music_group).itemAnimator = null
        requireView().findViewById<RecyclerView>(ViewIds.rv_music_group)?.addOnScrollListener(LoadMoreScrollListener2(this@SearchMusicFragment, layout))
    }

    /**
     * In searching mode it fetches the trimmed query from offset 0, switches the button to the
     * cancel label, empties the list and hides the keyboard. Otherwise it hides the keyboard and
     * tells the host that cancel was clicked. After a search, searching is false, so the next
     * press of the same button cancels.
     */
    internal fun toggleSearch() {
        if (searching) {
            // Starts a new search from the first result
            searchOffset = 0
            // loading is set before the fetch so that the result observer shows the incoming batch
            // instead of only resetting state.
            loading = true
            searchViewModel!!.fetchAudios(activity, requireView().findViewById<EditText>(ViewIds.et_search).text.toString().trim(), searchOffset)
            requireView().findViewById<TextView>(ViewIds.tv_search_or_cancel).text = resources.getString(R.string.music_search_cancel)
            searching = false
            // The list is emptied at once; results replace it when SearchResultObserver sees a
            // searchOffset of 0.
            adapter?.setData(4, ArrayList())
            requireView().findViewById<EditText>(ViewIds.et_search)?.clearFocus()
            KeyboardUtils2.hideSoftInput(activity)
        } else {
            KeyboardUtils2.hideSoftInput(activity)
            requireView().findViewById<EditText>(ViewIds.et_search).clearFocus()
            callback?.onSearchActionClicked(R.id.tv_search_or_cancel)
        }
    }

    /**
     * These position callbacks only forward to the adapter (onItemRemoved and onItemChanged also
     * call scheduleDelayTask(false)); with no adapter yet, the adapter part does nothing.
     */
    fun onItemInserted(position: Int) {
        adapter?.clearPlayState(position)
    }

    fun onItemRemoved(position: Int) {
        adapter?.setLoadingPosition(position)
        searchViewModel?.scheduleDelayTask(false)
    }

    fun onItemChanged(position: Int) {
        adapter?.setPlayingPosition(position)
        searchViewModel?.scheduleDelayTask(false)
    }

    fun onItemUpdated(position: Int) {
        adapter?.setPausedPosition(position)
    }

    fun setMusicListener(listener: MusicAdapter.MusicListener) {
        this.listener = listener
    }

    /**
     * Clicks on the list itself only hide the keyboard; the clear icon empties the field, which
     * also fires the text watcher added in setupViews.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.et_search -> requireView().findViewById<EditText>(ViewIds.et_search).requestFocus()
            R.id.tv_search_or_cancel -> toggleSearch()
            R.id.iv_search_clear -> requireView().findViewById<EditText>(ViewIds.et_search).setText("")
            R.id.rv_music_group -> KeyboardUtils2.hideSoftInput(activity)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        searchViewModel?.recommendLiveData?.removeObservers(this)
        searchViewModel?.selectedAudioLiveData?.removeObservers(this)
        searchViewModel?.collectResultLiveData?.removeObservers(this)
        searchViewModel?.toastLiveData?.removeObservers(this)
        searchViewModel?.collectStateLiveData?.removeObservers(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is cancelled in onDestroy rather than onDestroyView, so it survives a view
        // teardown while the fragment itself lives.
        searchViewModel?.cancelUseTimer()
    }

    override fun onResume() {
        super.onResume()
        // Shown-page stats come from two paths: resuming while visible, and setUserVisibleHint
        // becoming true.
        if (isVisible) {
            reportShown()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Resetting the result LiveData to an empty list means a later subscriber receives an
        // empty result rather than the previous search's.
        searchViewModel?.recommendLiveData?.value = ArrayList()
        listener?.onPause()
        listener = null
        callback = null
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            reportShown()
        }
    }

    private fun reportShown() {
        PageStatisticReporter.reportMusicSearch()
        statsReported = true
    }

}
