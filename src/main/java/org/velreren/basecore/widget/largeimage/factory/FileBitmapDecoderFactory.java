/*
 * Creates region decoders by opening the image file at a fixed path.
 */
package org.velreren.basecore.widget.largeimage.factory;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

public class FileBitmapDecoderFactory implements BitmapDecoderFactory {
  private String filePath;

  public FileBitmapDecoderFactory(String filePath) {
    this.filePath = filePath;
  }

  @Override public BitmapRegionDecoder newDecoder() throws IOException {
    // The second argument false asks for a non-shareable decoder; each call opens the file again.
    return BitmapRegionDecoder.newInstance(filePath, false);
  }
}
