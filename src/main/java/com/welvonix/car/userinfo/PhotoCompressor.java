/*
 * Decodes a photo at reduced size through BitmapLoader and writes it as a JPEG at quality 90 into
 * the app's picture directory. It returns the new path, or null when decoding or writing fails.
 */
package com.welvonix.car.userinfo;

import android.graphics.Bitmap;

import com.welvonix.car.application.CarApplication;
import com.welvonix.util.DiskUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoCompressor {

    public static String saveCompressedImage(File sourceFile, int maxWidth, int maxHeight) {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // The name has no random part, so it is unique only down to the second.
        String fileName = format.format(date);
        Bitmap bitmap = BitmapLoader.decodeSampledBitmap(sourceFile, maxWidth, maxHeight);
        String path = DiskUtils.getPictureDir(CarApplication.getInstance())
                + File.separator + fileName + ".jpg";
        File destFile = new File(path);
        if (bitmap != null) {
            FileOutputStream fos;

            try {
                fos = new FileOutputStream(destFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A null path tells the caller that nothing was saved; UserEditInfoActivity checks
                // for null before uploading.
                path = null;
            }
        } else {
            path = null;
        }

        return path;
    }
}
