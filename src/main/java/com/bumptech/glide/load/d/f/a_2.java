/*
 * Compresses a decoded Bitmap resource into an encoded byte array for Glide's transcoding step.
 * The no-argument constructor picks JPEG at quality 100. transcode writes the bitmap into an
 * in-memory stream, releases the source resource, and wraps the bytes.
 */
package com.bumptech.glide.load.d.f;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.io.ByteArrayOutputStream;

public class a_2 implements ResourceTranscoder<Bitmap, byte[]> {
   private final Bitmap.CompressFormat compressFormat;
   private final int quality;

   public a_2() {
      this(Bitmap.CompressFormat.JPEG, 100);
   }

   public a_2(Bitmap.CompressFormat compressFormat, int quality) {
      this.compressFormat = compressFormat;
      this.quality = quality;
   }

   @Override
   public Resource<byte[]> transcode(Resource<Bitmap> toTranscode, Options options) {
      ByteArrayOutputStream os = new ByteArrayOutputStream();
      toTranscode.get().compress(this.compressFormat, this.quality, os);
      // The source resource is recycled once its pixels are compressed, so the caller must not use
      // toTranscode after this call.
      toTranscode.recycle();
      return new BytesResource(os.toByteArray());
   }
}
