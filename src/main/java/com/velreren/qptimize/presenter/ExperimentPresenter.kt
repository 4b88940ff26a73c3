package com.velreren.qptimize.presenter

/**
 * describe: plays the role like the "Presenter" in MVP
 *
 * every qptimize view should implement ExperimentPresenter
 * usually, as a qptimize view, it should be used as feature experiment, need to show/hide/animate something in
 * If the qptimize view is used as static experiment, like change a string or a number, use the feature
 * "value made" in QiStudio(qptimize console), don't use qptimize view with decision value / decision index if needed.
 **/
interface ExperimentPresenter {

    /**
     * each Qptimize view should support get a decision value, with caring about the user access in this experiment
     * ALREADY.
     *
     * @param key usually view's id
     * @return the value the user encountered in the experiment instance.
     */
    fun getDecisionValue(key: String?): String


    /**
     * each Qptimize view should support get a decision index, with caring about the user access in this experiment
     * ALREADY.
     *
     * every $Qptimize$ view should only have a decision index in a single experiment.
     * if a view has multiple alternatives, it should use an index that determines the alternative(like
     * re-arranging it) to show
     *
     * @param key usually view's id
     * @return the index the user encountered in the experiment instance.
     * usually it is used for UI rearranging:
     *
     * like FrameLayout.getChildAt(index), an each child; or ViewPager.setCurrentItem()
     */
    fun getDecisionIndex(key: String?): Int
}
