/*
 * Turns a GIF byte stream into a GifDrawable. The stream is read fully into memory, a header
 * parser checks it, and a decoder renders the first frame that the drawable needs before it can be
 * built. Parsers and decoders come from static pools shared by all instances, so repeated decodes
 * reuse them instead of allocating new ones. The pooled decoder is used only for that first frame;
 * the returned drawable makes its own decoder over the same bytes. decode returns null when the
 * header reports no frames or a nonzero status, or when the first frame cannot be produced.
 */
package org.velreren.basecore.imageloader.gif.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

import org.velreren.basecore.imageloader.gif.GifDrawable;
import org.velreren.basecore.imageloader.gif.GifHeader;

public class GifDrawableDecode {

    public static final String TAG = GifDrawableDecode.class.toString();

    private final Context context;
    private final GifHeaderParserPool headerParserPool;
    private final GifDecoderPool decoderPool;

    private static final GifHeaderParserPool sharedHeaderParserPool = new GifHeaderParserPool();
    private static final GifDecoderPool sharedDecoderPool = new GifDecoderPool();

    public GifDrawableDecode(Context context) {
        this.context = context;
        this.headerParserPool = sharedHeaderParserPool;
        this.decoderPool = sharedDecoderPool;
    }

    public GifDrawable decode(InputStream source, int width, int height) {
        // The stream is consumed but not closed here; closing stays with the caller.
        final byte[] data = readStream(source);
        final GifHeaderParser parser = headerParserPool.obtain(data);
        final GifDecoder decoder = decoderPool.obtain();
        try {
            return decodeDrawable(data, width, height, parser, decoder);
        } finally {
            headerParserPool.release(parser);
            decoderPool.release(decoder);
        }
    }

    private static byte[] readStream(InputStream is) {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream(16 * 1024);
        try {
            byte[] buffer = new byte[16 * 1024];
            int numRead = 0;
            while ((numRead = is.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, numRead);
            }
            byteBuffer.flush();
        } catch (IOException e) {
            Log.w(GifDrawable.TAG + TAG, "Error reading data from stream", e);
        }
        return byteBuffer.toByteArray();
    }

    private GifDrawable decodeDrawable(byte[] data, int width, int height, GifHeaderParser parser, GifDecoder decoder) {
        GifHeader header = parser.parseHeader();
        if (header.getNumFrames() <= 0 || header.getStatus() != 0) {
            return null;
        }

        Bitmap firstFrame = decodeFirstFrame(decoder, header, data);
        if (firstFrame == null) {
            return null;
        }

        // Autoplay is always on for drawables built here, and width and height go into GifState
        // unchanged.
        return new GifDrawable(context, width, height, header, data, firstFrame, true);
    }

    private Bitmap decodeFirstFrame(GifDecoder decoder, GifHeader header, byte[] data) {
        decoder.setData(header, data);
        decoder.advance();
        return decoder.getNextFrame();
    }

    // Reuses header parsers between decodes.
    static class GifHeaderParserPool {
        private final Queue<GifHeaderParser> parsers;

        GifHeaderParserPool() {
            parsers = Util.createQueue(0);
        }

        public synchronized GifHeaderParser obtain(byte[] data) {
            GifHeaderParser result = parsers.poll();
            if (result == null) {
                result = new GifHeaderParser();
            }
            // Cleared before setData as well as on release, so a parser never carries state from
            // an earlier stream into this one.
            result.clear();
            return result.setData(data);
        }

        public synchronized void release(GifHeaderParser parser) {
            parser.clear();
            parsers.offer(parser);
        }
    }

    // Reuses decoders between decodes.
    static class GifDecoderPool {
        private final Queue<GifDecoder> decoders;

        GifDecoderPool() {
            decoders = Util.createQueue(0);
        }

        public synchronized GifDecoder obtain() {
            GifDecoder result = decoders.poll();
            if (result == null) {
                result = new GifDecoder();
            }
            return result;
        }

        public synchronized void release(GifDecoder decoder) {
            // Cleared on release rather than on obtain, so obtain can hand it out directly; the
            // caller then supplies new data through setData.
            decoder.clear();
            decoders.offer(decoder);
        }
    }
}
