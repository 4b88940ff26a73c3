package org.velreren.basecore.imageloader;

import java.util.EnumMap;
import java.util.Map;

/**
 * Picks the loader a request goes to: Fresco when the config enables it, else Glide when enabled,
 * else the legacy loader; a preferred loader that was never added falls back to the legacy one.
 */
public class ImageLoaderSelector {
    private final ImageLoaderConfig config;
    private final Map<AbstractImageLoader.ImageLoaderType, AbstractImageLoader> loaders =
            new EnumMap<AbstractImageLoader.ImageLoaderType, AbstractImageLoader>(AbstractImageLoader.ImageLoaderType.class);

    public ImageLoaderSelector(ImageLoaderConfig config) {
        this.config = config;
    }

    public synchronized void addLoader(AbstractImageLoader.ImageLoaderType type, AbstractImageLoader loader) {
        loaders.put(type, loader);
    }

    public synchronized AbstractImageLoader selectLoader(ImageRequest request) {
        AbstractImageLoader loader = null;
        if (config.isFrescoEnabled()) {
            loader = loaders.get(AbstractImageLoader.ImageLoaderType.FRESCO_LOADER);
        } else if (config.isGlideEnabled()) {
            loader = loaders.get(AbstractImageLoader.ImageLoaderType.GLIDE_LOADER);
        }
        return loader != null ? loader : loaders.get(AbstractImageLoader.ImageLoaderType.LEGACY_LOADER);
    }
}
