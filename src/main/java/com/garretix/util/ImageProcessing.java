/*
 * Estimates the mean red level of a YUV420 semi-planar frame: a full-size luma plane followed by
 * interleaved chroma pairs, V before U, with one pair shared by each 2x2 pixel block. The public
 * average method guards null input, gets the per-pixel red total from the private decoder, and
 * divides by the pixel count.
 */
package com.garretix.util;

public abstract class ImageProcessing {

    private static int decodeYUV420SPtoRedSum(byte[] yuv420sp, int width, int height) {
        if (null == yuv420sp) {
            return 0;
        }

        final int frameSize = width * height;

        int sum = 0;
        for (int j = 0, yp = 0; j < height; j++) {
            // Each chroma row serves two luma rows, so row j reads chroma row j/2; rows 2 and 3
            // both start at frameSize + width.
            int uvp = frameSize + (j >> 1) * width;
            int u = 0;
            int v = 0;
            for (int i = 0; i < width; i++, yp++) {
                int y = (0xff & ((int) yuv420sp[yp])) - 16;
                if (y < 0) {
                    y = 0;
                }
                // Even columns fetch a new V,U pair and the following odd column reuses it.
                if ((i & 1) == 0) {
                    v = (0xff & yuv420sp[uvp++]) - 128;
                    u = (0xff & yuv420sp[uvp++]) - 128;
                }

                // Fixed-point conversion with 10 fractional bits; clamping to 262143 (18 bits)
                // lets the later shift keep the top 8 bits as the channel value.
                int y1192 = 1192 * y;
                int r = (y1192 + 1634 * v);
                int g = (y1192 - 833 * v - 400 * u);
                int b = (y1192 + 2066 * u);

                r = r < 0 ? 0 : ((r > 262143) ? 262143 : r);
                g = g < 0 ? 0 : ((g > 262143) ? 262143 : g);
                b = b < 0 ? 0 : ((b > 262143) ? 262143 : b);

                int pixel = 0xff000000 | ((r << 6) & 0xff0000)
                        | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
                int R = (pixel >> 16) & 0xff;
                sum += R;
            }
        }
        return sum;
    }

    public static int decodeYUV420SPtoRedAvg(byte[] yuv420sp, int width, int height) {
        if (null == yuv420sp) {
            return 0;
        }
        final int frameSize = width * height;
        int sum = decodeYUV420SPtoRedSum(yuv420sp, width, height);
        // Integer division truncates the average toward zero.
        int redAvg = sum / frameSize;
        return redAvg;
    }

}
