package com.mc.sdk.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The image loader's disk cache: one PNG file per name in the app's cache folder mcsdk/.
 */
public class FileUtils {

    private final File dir;

    public FileUtils(Context context) {
        dir = new File(context.getCacheDir(), "mcsdk");
    }

    public boolean isFileExists(String name) {
        return new File(dir, name).isFile();
    }

    public Bitmap getBitmap(String name) {
        return BitmapFactory.decodeFile(new File(dir, name).getPath());
    }

    /**
     * Does nothing for a null bitmap (a failed download).
     */
    public void saveBitmap(String name, Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            return;
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
