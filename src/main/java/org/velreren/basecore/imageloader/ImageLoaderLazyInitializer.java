/*
 * Supplies the hook ImageLoader runs before each public call: the stored initializer if set,
 * otherwise a shared one that does nothing.
 */
package org.velreren.basecore.imageloader;

public class ImageLoaderLazyInitializer {

    private static ILazyInitializer initializer;

    private static final ILazyInitializer defaultInitializer = new ILazyInitializer() {
        @Override
        public void initialize() {
            // Default nothing
        }
    };


    public static ILazyInitializer getInitializer() {
        return initializer == null ? defaultInitializer : initializer;
    }

    public interface ILazyInitializer {
        void initialize();
    }

}
