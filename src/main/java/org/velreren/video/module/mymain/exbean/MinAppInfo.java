package org.velreren.video.module.mymain.exbean;

/**
 * A mini-app service card, as listed in the order the page module keeps for its service cards.
 */
public class MinAppInfo {
}
