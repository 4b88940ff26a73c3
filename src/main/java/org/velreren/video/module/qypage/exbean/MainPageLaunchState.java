/*
 * Lists main-page launch steps as paired BARRIER_ and TRIGGER_ constants, each holding an int set
 * once through the constructor. A barrier and the trigger for the same step share one value: both
 * REQUEST_QY_HOME_DATA_FIRST_TIME constants hold 20 + 1 = 21. TRIGGER_LICENSE_SHOW (20) and
 * TRIGGER_LAUNCH_COMPLETE (999) have no barrier partner.
 */
package org.velreren.video.module.qypage.exbean;

public enum MainPageLaunchState {

    BARRIER_PRELOAD_INDEX_PAGE_DATA(1),
    BARRIER_SET_THEME(2),
    BARRIER_INIT_NAVI(3),
    BARRIER_HANDLE_TOP_MENU_DATA(4),
	BARRIER_BIND_QY_HOME_DATA(5),
    BARRIER_INIT_HUGE_SCREEN_AD(6),
    BARRIER_REQUEST_QY_HOME_DATA_FIRST_TIME(20 + 1),

    TRIGGER_PRELOAD_INDEX_PAGE_DATA(1),
    TRIGGER_SET_THEME(2),

    TRIGGER_INIT_NAVI(3),
    TRIGGER_HANDLE_TOP_MENU_DATA(4),

    TRIGGER_BIND_QY_HOME_DATA(5),
    TRIGGER_INIT_HUGE_SCREEN_AD(6),

    TRIGGER_LICENSE_SHOW(20),
    TRIGGER_REQUEST_QY_HOME_DATA_FIRST_TIME(20 + 1),

    TRIGGER_LAUNCH_COMPLETE(999);

    private final int value;

    MainPageLaunchState(int value) {
        this.value = value;
    }
}
