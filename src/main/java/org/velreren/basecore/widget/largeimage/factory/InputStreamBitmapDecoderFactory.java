/*
 * Creates region decoders from one InputStream that is supplied up front.
 */
package org.velreren.basecore.widget.largeimage.factory;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;
import java.io.InputStream;

public class InputStreamBitmapDecoderFactory implements BitmapDecoderFactory {
  private InputStream inputStream;

  public InputStreamBitmapDecoderFactory(InputStream inputStream) {
    this.inputStream = inputStream;
  }

  @Override public BitmapRegionDecoder newDecoder() throws IOException {
    // Every call reads the same stream object from its current position; this method never opens,
    // resets or closes it.
    return BitmapRegionDecoder.newInstance(inputStream, false);
  }
}
