package com.mc.sdk.xutils.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes a smaller JPEG copy of a picked image (longest side at most MAX_SIDE px) beside the
 * system's temporary files and hands its path to the callback, or null when the image cannot be
 * read.
 */
public class MCCompressImgTask extends MCAsyncTask {

    private static final int MAX_SIDE = 1280;

    private final String path;
    private final Callback callback;

    public MCCompressImgTask(String path, Callback callback) {
        this.path = path;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        try {
            File out = File.createTempFile("mc_img_", ".jpg");
            FileOutputStream stream = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            } finally {
                stream.close();
            }
            return out.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String newPath) {
        callback.callback(newPath);
    }
}
