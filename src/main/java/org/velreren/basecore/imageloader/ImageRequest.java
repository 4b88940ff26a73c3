/*
 * Carries the settings of one load from the builder to a loader. The builder's setters fill
 * mutable fields, build() copies them into a request whose fields are final, and loaders read them
 * through the getters. A builder can be reused, and each build() takes the fields as they are at
 * that moment.
 */
package org.velreren.basecore.imageloader;

import android.content.Context;
import android.view.View;

/**
 * One image load: where the image comes from, and the view and/or listener it goes to.
 */
public class ImageRequest {
    private final Context context;
    private final String url;
    private final View view;
    private final AbstractImageLoader.ImageListener listener;
    private final boolean fullQuality;
    private final AbstractImageLoader.FetchLevel fetchLevel;
    private final int placeholderResId;

    private ImageRequest(ImageRequestBuilder builder) {
        this.context = builder.context;
        this.url = builder.url;
        this.view = builder.view;
        this.listener = builder.listener;
        this.fullQuality = builder.fullQuality;
        this.fetchLevel = builder.fetchLevel;
        this.placeholderResId = builder.placeholderResId;
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public View getView() {
        return view;
    }

    public AbstractImageLoader.ImageListener getListener() {
        return listener;
    }

    public boolean isFullQuality() {
        return fullQuality;
    }

    public AbstractImageLoader.FetchLevel getFetchLevel() {
        return fetchLevel;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public static class ImageRequestBuilder {
        private Context context;
        private String url;
        private View view;
        private AbstractImageLoader.ImageListener listener;
        private boolean fullQuality;
        /**
         * FULL_FETCH is the default, so a request that never sets a level still has one.
         */
        private AbstractImageLoader.FetchLevel fetchLevel = AbstractImageLoader.FetchLevel.FULL_FETCH;
        /**
         * 0 means no placeholder; the legacy loader only shows one when the id is above 0.
         */
        private int placeholderResId;

        public ImageRequestBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public ImageRequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public ImageRequestBuilder setView(View view) {
            this.view = view;
            return this;
        }

        /**
         * The image goes to the listener only, into no view.
         */
        public ImageRequestBuilder fetchRawData() {
            // This only clears a view set before it. A setView call made afterwards puts a view
            // back, so call this after any setView.
            this.view = null;
            return this;
        }

        public ImageRequestBuilder setListener(AbstractImageLoader.ImageListener listener) {
            this.listener = listener;
            return this;
        }

        public ImageRequestBuilder setFullQuality(boolean fullQuality) {
            this.fullQuality = fullQuality;
            return this;
        }

        public ImageRequestBuilder setFetchLevel(AbstractImageLoader.FetchLevel fetchLevel) {
            this.fetchLevel = fetchLevel;
            return this;
        }

        public ImageRequestBuilder setPlaceholderId(int placeholderResId) {
            this.placeholderResId = placeholderResId;
            return this;
        }

        public ImageRequest build() {
            return new ImageRequest(this);
        }
    }
}
