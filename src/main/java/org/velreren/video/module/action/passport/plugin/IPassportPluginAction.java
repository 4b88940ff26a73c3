package org.velreren.video.module.action.passport.plugin;

/**
 * Define Aciton interfaces about opening plugin of passport
 */
public class IPassportPluginAction {
}
