/*
 * Builds ReactLottieComposition results from a URL, a zip file on disk, or a JSON stream, and
 * reports handled failures inside a LottieResult. URL loads go to NetworkFetcher. A zip path is
 * opened inside a LottieTask and streamed through fromZipStreamSync, which parses the JSON entry
 * and decodes PNG entries into an image map. JSON parsing goes through the shared
 * LottieCompositionCache keyed by cacheKey, so a cache hit skips reading the stream.
 */
package com.velreren.qyreact.lottie.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.airbnb.lottie.LottieComposition;
import com.velreren.qyreact.utils.QYReactLog;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.utils.ExceptionUtils;

public class LottieCompositionFactory {

    /**
     * Fetch an animation from an http url.
     */
    public static LottieTask<ReactLottieComposition> fromUrl(Context context, String url) {
        return NetworkFetcher.fetch(context, url);
    }

    public static LottieResult<ReactLottieComposition> fromUrlSync(Context context, String url) {
        return NetworkFetcher.fetchSync(context, url);
    }


    /**
     * The file path doubles as the cache key, so loading the same path again reuses the cached
     * composition. The file is opened inside call(), so a missing file is thrown from call()
     * rather than from this method.
     */
    public static LottieTask<ReactLottieComposition> fromPath(final Context context, final String path) {
        return new LottieTask<>(new Callable<LottieResult<ReactLottieComposition>>() {
            @Override
            public LottieResult<ReactLottieComposition> call() throws Exception {
                File file = new File(path);
                InputStream stream = new FileInputStream(file);
                ZipInputStream zipInputStream = new ZipInputStream(stream);
                return fromZipStreamSync(zipInputStream, path, context);
            }
        });
    }

    /**
     * Owns the zip stream and closes it in finally, whether parsing succeeds, fails or throws.
     */
    public static LottieResult<ReactLottieComposition> fromZipStreamSync(ZipInputStream inputStream, String cacheKey, Context context) {
        try {
            return fromZipStreamSyncInternal(inputStream, cacheKey, context);
        } finally {
            closeQuietly(inputStream);
        }
    }

    /**
     * Walks every zip entry once. The last .json entry parsed wins, PNG entries are decoded
     * straight from the zip stream into images keyed by file name, and all other entries are
     * skipped. The image map is attached only when a composition was found.
     */
    private static LottieResult<ReactLottieComposition> fromZipStreamSyncInternal(ZipInputStream inputStream, String cacheKey, Context context) {
        ReactLottieComposition composition = null;
        Map<String, Bitmap> images = new HashMap<>();
        try {
            ZipEntry entry = inputStream.getNextEntry();
            while (entry != null) {
                // Entries under the __MACOSX folder are skipped, even when their names contain
                // .json or .png.
                if (entry.getName().contains("__MACOSX")) {
                    inputStream.closeEntry();
                } else if (entry.getName().contains(".json")) {
                    // close=false keeps the zip stream open so iteration can go on past this
                    // entry; on a cache hit the entry bytes stay unread and getNextEntry skips
                    // them.
                    composition = fromJsonInputStreamSync(inputStream, cacheKey, false, context).getValue();
                } else if (entry.getName().contains(".png")) {
                    // Only the last path segment is kept, so "anim/images/img_0.png" becomes
                    // "img_0.png"; two PNGs with the same name in different folders overwrite each
                    // other.
                    String[] splitName = entry.getName().split("/");
                    String imageName = splitName[splitName.length - 1];
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    images.put(imageName, bitmap);
                } else {
                    inputStream.closeEntry();
                }
                entry = inputStream.getNextEntry();
            }
        } catch (IOException e) {
            ExceptionUtils.printStackTrace(e);
            return new LottieResult<>(e);
        }

        // Also reached when the archive has no .json entry.
        if (composition == null) {
            return new LottieResult<>(new IllegalArgumentException("Unable to parse composition"));
        }

        // Images are set on a fresh wrapper, so they are decoded again on every load even when the
        // composition came from the cache.
        composition.setImages(images);
        return new LottieResult<>(composition);
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                ExceptionUtils.printStackTrace(e);
                QYReactLog.e("closeQuietly fail", e);
            }
        }
    }

    /**
     * Public entry point that also closes the stream once reading finishes.
     */
    public static LottieResult<ReactLottieComposition> fromJsonInputStreamSync(InputStream stream, String cacheKey, Context context) {
        return fromJsonInputStreamSync(stream, cacheKey, true, context);
    }

    /**
     * Checks the cache first and only reads, parses and stores the composition on a miss. A null
     * cacheKey skips the lookup, so null is never passed to LruCache.get.
     */
    private static LottieResult<ReactLottieComposition> fromJsonInputStreamSync(InputStream stream, String cacheKey, boolean close, Context context) {
        LottieComposition cachedComposition = cacheKey != null ? LottieCompositionCache.getInstance().get(cacheKey) : null;
        if (cachedComposition != null) {
            ReactLottieComposition reactLottieComposition = new ReactLottieComposition();
            reactLottieComposition.setLottieComposition(cachedComposition);
            return new LottieResult<>(reactLottieComposition);
        }

        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            StringBuilder built = new StringBuilder();
            String line;
            // readLine drops line terminators, so lines are joined without separators; valid JSON
            // tolerates this because newlines can only appear as whitespace between tokens.
            while ((line = br.readLine()) != null) {
                built.append(line);
            }
            JSONObject json = new JSONObject(built.toString());
            LottieComposition composition = LottieComposition.Factory.fromJsonSync(context.getResources(), json);
            LottieCompositionCache.getInstance().put(cacheKey, composition);
            ReactLottieComposition reactLottieComposition = new ReactLottieComposition();
            reactLottieComposition.setLottieComposition(composition);
            return new LottieResult<>(reactLottieComposition);
        } catch (Error error) {
            ExceptionUtils.printStackTrace(error);
            return new LottieResult<>(error);
        } catch (JSONException e) {
            ExceptionUtils.printStackTrace(e);
            return new LottieResult<>(e);
        } catch (IOException e) {
            ExceptionUtils.printStackTrace(e);
            return new LottieResult<>(e);
        } finally {
            // Zip callers pass false because the stream still holds later entries.
            if (close) {
                closeQuietly(stream);
            }
        }
    }
}
