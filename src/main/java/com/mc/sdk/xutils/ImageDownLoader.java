/*
 * Loads a Bitmap for a URL. It looks first in an in-memory map, then in a file cache, and last
 * goes to the network. Both caches are keyed by the MD5 of the URL. A network fetch runs on a
 * shared two-thread pool and saves the result to the file cache. It then posts the bitmap to the
 * optional listener on the main thread. One instance per process is created through getInstance,
 * and it wraps the application context.
 */
package com.mc.sdk.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mc.sdk.xutils.tools.log.Logger;
import com.mc.sdk.xutils.tools.utils.DigestUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageDownLoader {

    private static ImageDownLoader instance;

    private int MAX_CACHE_IMG_SIZE_M = 30;

    private String IMAGE_CACHE_PATH = Environment.getDownloadCacheDirectory().getPath() + "/mcsdk/";

    private FileUtils fileUtils;

    private ExecutorService threadPool;

    private WeakHashMap<String, Bitmap> imgs;

    /**
     * Private, so getInstance is the only way to build one. The memory map and FileUtils are
     * shared by all calls.
     */
    private ImageDownLoader(Context context) {
        imgs = new WeakHashMap<String, Bitmap>();
        fileUtils = new FileUtils(context);
    }

    /**
     * Uses the application context, so the singleton does not keep a reference to whatever
     * Activity first called it. Synchronized so two threads can't create two instances.
     */
    public static synchronized ImageDownLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageDownLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 可以本地 也可以 网络图片，其实就是个 网络图片加载ImageView的步骤
     *
     * @param imgUrl
     * @return
     */
    public Bitmap load(String imgUrl) {
        return load(imgUrl, null);
    }

    /**
     * Like load(imgUrl); when the image has to be downloaded, listener (if any) gets it on the
     * main thread once it has arrived.
     */
    public Bitmap load(String imgUrl, OnImageLoaderListener listener) {
        Bitmap bitmap_temp = null;
        if (TextUtils.isEmpty(imgUrl)) {
            return bitmap_temp;
        }
        String imgUrl_md5 = DigestUtil.md5(imgUrl);
        Logger.i("image load url:" + imgUrl + ", md5:" + imgUrl_md5);
        // A missing key and a key mapped to null both count as a miss. In both cases the file
        // cache is tried next.
        if (imgs == null || !imgs.containsKey(imgUrl_md5) || imgs.get(imgUrl_md5) == null) {
            if (fileUtils.isFileExists(imgUrl_md5)) {
                //添加到本地缓存结构中
                bitmap_temp = fileUtils.getBitmap(imgUrl_md5);
                // A bitmap decoded from the file cache goes into the memory map, so the next load
                // for this URL is answered from memory.
                if (bitmap_temp != null) {
                    imgs.put(imgUrl_md5, bitmap_temp);
                    return bitmap_temp;
                }
            }
            // Reached when there is no file or the file gave no bitmap.
            bitmap_temp = download(imgUrl, listener);
        } else {
            bitmap_temp = imgs.get(imgUrl_md5);
        }
        return bitmap_temp;
    }

    /**
     * One pool of two threads for all downloads, made on first use.
     */
    public synchronized ExecutorService getThreadPool() {
        if (threadPool == null) {
            threadPool = Executors.newFixedThreadPool(2);
        }
        return threadPool;
    }

    /**
     * 网络下载并且 保存到本地
     *
     * @param imgUrl
     */
    public Bitmap download(final String imgUrl, final OnImageLoaderListener listener) {
        // Uses the same MD5 key as load, so the saved file is found by later load calls for this
        // URL.
        final String imgUrl_md5 = DigestUtil.md5(imgUrl);
        // A one-element array, so the anonymous Runnable can store the result in a final local.
        final Bitmap[] bitmap = new Bitmap[1];
        getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                bitmap[0] = getBitmapFromUrl(imgUrl);
                try {
                    fileUtils.saveBitmap(imgUrl_md5, bitmap[0]);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onImageLoaded(bitmap[0], imgUrl);
                        }
                    });
                }
            }
        });
        // execute only queues the task and does not wait for run(). The image downloaded here
        // reaches the caller through the listener.
        return bitmap[0];
    }

    /**
     * 根据图片的url路径获得Bitmap对象
     *
     * @param url
     * @return
     */
    private Bitmap getBitmapFromUrl(String url) {
        URL mImageUrl = null;
        Bitmap bitmap = null;
        HttpURLConnection con = null;
        try {
            mImageUrl = new URL(url);
            con = (HttpURLConnection) mImageUrl.openConnection();
            // Connecting and reading each time out after 10 seconds (10 * 1000 ms).
            con.setConnectTimeout(10 * 1000);
            con.setReadTimeout(10 * 1000);
            con.setDoInput(true);
            con.setDoOutput(false);
            // Any exception, including a timeout, leaves bitmap null. decodeStream also yields
            // null when the data cannot be decoded.
            bitmap = BitmapFactory.decodeStream(con.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * Called on the main thread. The bitmap is null when the download failed.
     */
    public interface OnImageLoaderListener {
        void onImageLoaded(Bitmap bitmap, String url);
    }
}
