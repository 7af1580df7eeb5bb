/*
 * Routes activity results into the web view's pending file-chooser callbacks, which are static
 * fields on MCWebView. An OK result for the image request turns the picked content URI into a file
 * path through a MediaStore query. It compresses that file with MCCompressImgTask and passes the
 * new path to handleResponse. handleResponse answers and clears both callbacks, and any failure
 * along the way answers them with null. An OK result for any other request code leaves both
 * callbacks untouched.
 */
package com.mc.sdk;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.mc.sdk.user.ui.MCWebView;
import com.mc.sdk.xutils.http.Callback;
import com.mc.sdk.xutils.http.MCCompressImgTask;
import com.mc.sdk.xutils.tools.log.Logger;
import com.mc.sdk.xutils.tools.utils.BitmapUtils;

import java.io.File;
import java.util.Locale;

/**
 * 处理activity的回调
 */

public class ActivityResultManager {

    /**
     * Created lazily on the first getInstance call and reused for the life of the process.
     */
    private static ActivityResultManager instance;

    private ActivityResultManager() {
    }

    /**
     * 获得实例
     *
     * @return ActivityResultManager
     */
    public static synchronized ActivityResultManager getInstance() {
        // getInstance is synchronized, so this check-then-create yields one instance even when
        // threads race.
        if (instance == null) {
            instance = new ActivityResultManager();
        }
        return instance;
    }

    /**
     * 处理回调
     *
     * @param requestCode int
     * @param resultCode  int
     * @param data        Intent
     */
    public void process(int requestCode, int resultCode, Intent data) {
        Logger.i(String.format(Locale.getDefault(), "onActivityResult()," +
                "requestCode:%d,resultCode:%d", requestCode, resultCode));
        // Any result other than RESULT_OK, such as a cancel, answers both pending web view
        // file-chooser callbacks with null and clears them, so the page's chooser is released
        // once.
        if (resultCode == Activity.RESULT_OK) {
            // 选择图片
            if (requestCode == MCWebView.RESULT_LOAD_IMAGE) {
                // Stays empty, or becomes null when the query gives no cursor; both cases fall
                // through to the null response below, as does a path whose file is gone.
                String picturePath = "";
                // Content URI of the picked image, used as the target of the MediaStore query
                // below.
                Uri selectedImage = data.getData();
                // Runs before the query and casts the stored context to Activity, so AppStaticData
                // must hold an Activity here.
                BitmapUtils.checkAndRequestPermissionAbove23(
                        (Activity) AppStaticData.getInstance().getContext());
                try {
                    // Asks only for the DATA column, which holds the image's file system path.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = AppStaticData.getInstance().getContext().getContentResolver()
                            .query(selectedImage, filePathColumn, null, null,
                                    null);
                    if (cursor == null) {
                        picturePath = null;
                    } else {
                        try {
                            // Only the first row is read; one picked image gives one row.
                            cursor.moveToFirst();
                            int columnIndex = cursor
                                    .getColumnIndex(filePathColumn[0]);
                            picturePath = cursor.getString(columnIndex);
                        } finally {
                            // In finally so the cursor is closed even when getColumnIndex or
                            // getString throws.
                            cursor.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Answers the callbacks with null and clears them; the later
                    // handleResponse(null) for the still-empty path then finds both callbacks null
                    // and does nothing.
                    handleResponse(null);
                }

                if (!(TextUtils.isEmpty(picturePath))) {
                    File selectedImgFile = new File(picturePath);
                    if (selectedImgFile.exists()) {
                        // The callbacks stay pending until this task calls back with the
                        // compressed file's path.
                        MCCompressImgTask task = new MCCompressImgTask(
                                picturePath, new Callback() {
                            @Override
                            public void callback(String newPath) {
                                handleResponse(newPath);
                            }
                        });
                        task.asyncExecute();
                    } else {
                        handleResponse(null);
                    }
                } else {
                    handleResponse(null);
                }

            }
        } else {
            if (MCWebView.valueCallback != null) {
                MCWebView.valueCallback.onReceiveValue(null);
                MCWebView.valueCallback = null;
            }
            if (MCWebView.valueCallbackV5 != null) {
                MCWebView.valueCallbackV5.onReceiveValue(null);
                MCWebView.valueCallbackV5 = null;
            }
        }
    }


    private void handleResponse(String newPath) {
        Uri selectedImage = null;
        if (TextUtils.isEmpty(newPath)) {
            selectedImage = null;
        } else {
            selectedImage = Uri.fromFile(new File(newPath));
        }
        Logger.i("newPath:" + newPath);

        if (MCWebView.valueCallback != null) {
            MCWebView.valueCallback.onReceiveValue(selectedImage);
            MCWebView.valueCallback = null;
        }
        if (MCWebView.valueCallbackV5 != null) {
            // The newer callback takes a Uri array, so a failure sends null and a success sends a
            // one-element array.
            if (selectedImage == null) {
                MCWebView.valueCallbackV5
                        .onReceiveValue(null);
            } else {
                MCWebView.valueCallbackV5
                        .onReceiveValue(new Uri[]{selectedImage});
            }
            MCWebView.valueCallbackV5 = null;
        }
    }
}
