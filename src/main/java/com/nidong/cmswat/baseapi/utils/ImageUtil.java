/*
 * Decodes an image file to a Bitmap, or null when it can't be decoded.
 */
package com.nidong.cmswat.baseapi.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtil {
    public static Bitmap readBitMap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
