/*
 * Decodes an image file into a bitmap reduced toward a target size, reading the dimensions first
 * and then decoding with a sample size. Both passes go through a helper that retries once after an
 * out-of-memory error.
 */
package com.welvonix.car.userinfo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import org.apache.log4j.Logger;

public class BitmapLoader {

    public static final Logger LOG = Logger.getLogger(BitmapLoader.class);

    /**
     * 按目标尺寸采样解码图片
     */
    public static Bitmap decodeSampledBitmap(File f, int targetWidth, int targetHeight) {
        String key = f.getAbsolutePath() + "," + f.lastModified() + "_" + targetWidth + "_"
                + targetWidth;

        BitmapFactory.Options optUnSample = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
        // outHeight, so this first pass uses no pixel memory.
        optUnSample.inJustDecodeBounds = true;
        BitmapLoader.decodeBitmapFile(f.getAbsolutePath(), optUnSample, targetWidth, targetHeight);
        // Takes the larger of two shrink ratios. A 4000×3000 image with a 960×960 target gives
        // 3000/960 = 3 and 4000/960 = 4, so 4 is used. A ratio under 1, which comes from an image
        // smaller than the target, is raised to 1 so the image is never enlarged.
        int max = optUnSample.outHeight / targetWidth;
        max = max > (optUnSample.outWidth / targetHeight) ? max
                : (optUnSample.outWidth / targetHeight);
        optUnSample.inSampleSize = max < 1 ? 1 : max;

        optUnSample.inJustDecodeBounds = false;
        optUnSample.inInputShareable = true;
        optUnSample.inPurgeable = true;
        return BitmapLoader.decodeBitmapFile(f.getAbsolutePath(), optUnSample, targetWidth, targetHeight);
    }

    /**
     * 解码图片文件，内存不足时回收后重试一次
     */
    public static Bitmap decodeBitmapFile(String filePath, BitmapFactory.Options opt, int targetWidth, int targetHeight) {
        File f = new File(filePath);
        String key = filePath + "," + f.lastModified()
                + (opt == null ? "_1" : "_" + targetWidth + "_" + targetHeight);
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(filePath, opt);
        } catch (OutOfMemoryError e) {
            // After an out-of-memory error, requests a garbage collection and yields once before a
            // single retry. A second failure is logged and null is returned.
            System.gc();
            Thread.yield();
            try {
                bitmap = BitmapFactory.decodeFile(filePath, opt);
            } catch (OutOfMemoryError err) {
                LOG.info("get bitmap oom again");
            }
        }
        return bitmap;
    }

}
