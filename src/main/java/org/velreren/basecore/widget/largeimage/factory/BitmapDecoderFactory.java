/*
 * Defines a source that creates a new BitmapRegionDecoder on each request.
 */
package org.velreren.basecore.widget.largeimage.factory;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

public interface BitmapDecoderFactory {
  BitmapRegionDecoder newDecoder() throws IOException;
}
