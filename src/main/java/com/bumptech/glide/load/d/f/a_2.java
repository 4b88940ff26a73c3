package com.bumptech.glide.load.d.f;

import android.graphics.Bitmap;

import com.bumptech.glide.load.b.F;
import com.bumptech.glide.load.j_2;

import java.io.ByteArrayOutputStream;

public class a_2 implements e_2<Bitmap, byte[]> {
   private final Bitmap.CompressFormat a;
   private final int b;

   public a_2() {
      this(Bitmap.CompressFormat.JPEG, 100);
   }

   public a_2(Bitmap.CompressFormat compressFormat, int quality) {
      this.a = compressFormat;
      this.b = quality;
   }

   @Override
   public F<byte[]> a(F<Bitmap> toTranscode, j_2 options) {
      ByteArrayOutputStream os = new ByteArrayOutputStream();
      toTranscode.get().compress(this.a, this.b, os);
      toTranscode.recycle();
      return new com.bumptech.glide.load.d.b.b_2(os.toByteArray());
   }
}
