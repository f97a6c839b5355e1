package com.nidong.cmswat.baseapi.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtil {
    /**
     * The image file as a bitmap, or null where it can't be read.
     */
    public static Bitmap readBitMap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
