package com.bumptech.glide;

import com.iqiyi.pizza.ImageRequestManager;

import java.util.Collections;
import java.util.Set;

import com.bumptech.glide.manager.RequestManagerRetriever;

/**
 * The app's Glide module, which Glide loads by this name when it starts (Glide's annotation
 * processor writes it for an app that has one). Its factory makes every request manager an
 * ImageRequestManager, which ImageLoader2.with casts Glide's manager to.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return ImageRequestManager::new;
    }
}
