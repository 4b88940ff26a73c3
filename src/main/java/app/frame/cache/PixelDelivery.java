/*
 * Runnable posted to the main thread that passes one pixel array to the owning task's listener. It
 * sends the array's width and height, the task's requested size and the timestamp.
 */
package app.frame.cache;

class PixelDelivery implements Runnable{

    /**
     * Row-major ARGB values, width * height in length, as filled by Bitmap.getPixels.
     */
    final int[] pixels;

    final int width;

    final int height;

    final long timestamp;

    final FrameDecodeTask owner;

    PixelDelivery(FrameDecodeTask owner, int[] pixels, int width, int height, long timestamp){
        this.owner = owner;
        this.pixels = pixels;
        this.width = width;
        this.height = height;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        owner.listener.onPixels(pixels, width, height, owner.width, owner.height, timestamp);
    }
}
