/*
 * Configures the imported smtt WebView for login pages: JavaScript on, no cache, no zoom, wide
 * viewport, DOM storage, and a UserJavaScript bridge exposed to pages as login_api. A page's
 * file-upload request stores its callback in a public static field and opens the system image
 * picker with request code RESULT_LOAD_IMAGE on the activity held by AppStaticData. onLoginSuccess
 * turns the token, new-user flag and type into a JSON string for the OnFinishListener.
 */
package com.mc.sdk.user.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.AttributeSet;

import com.mc.sdk.AppStaticData;
import com.mc.sdk.user.UserJavaScript;
import com.mc.sdk.xutils.tools.log.Logger;
import com.mc.sdk.xutils.tools.utils.BitmapUtils;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

public class MCWebView extends WebView {

    public static final int RESULT_LOAD_IMAGE = 100;
    /**
     * The callbacks are static so that whatever receives the RESULT_LOAD_IMAGE result can reach
     * them from outside this view. The V5 one takes an array of Uris, the other a single Uri. Each
     * new chooser request replaces the previous callback.
     */
    @SuppressLint("NewApi")
    public static ValueCallback<Uri[]> valueCallbackV5;
    public static ValueCallback<Uri> valueCallback;
    private OnFinishListener mListn;

    public interface OnFinishListener {
        void finish(String json);
    }

    public void setOnFinishListener(OnFinishListener listener) {
        mListn = listener;
    }

    /**
     * Builds {token, isNew, type} as JSON. If a put fails, the exception is only printed and
     * finish still gets the partial object. With no listener, nothing is built.
     */
    public void onLoginSuccess(String token, String isNew, String type) {
        if (mListn != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("token", token);
                json.put("isNew", isNew);
                json.put("type", type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mListn.finish(json.toString());
        }
    }

    public MCWebView(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }

    public MCWebView(Context context) {
        super(context);
        initView();
    }

    public MCWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        // MCWebViewClient adds no overrides, so it behaves as the base WebViewClient.
        setWebChromeClient(new MCWebChromeClient());
        setWebViewClient(new MCWebViewClient());
        WebSettings settings = getSettings();
        settings.setSupportZoom(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setAllowContentAccess(true);
        }
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        //解决页面自适应
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);

        setFadingEdgeLength(0);
        // This cast requires the context to be an Activity; pages call into UserJavaScript through
        // the name login_api.
        addJavascriptInterface(new UserJavaScript((Activity) getContext(), this), "login_api");
    }

    private class MCWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            Logger.i("onShowFileChooser V>5.0");
            // Returning true claims the request, so the page waits on valueCallbackV5 until it is
            // invoked.
            valueCallbackV5 = filePathCallback;
            chooseImage();
            return true;
        }

        //For Android  >= 4.1.1
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Logger.i("openFileChooser V>4.1.1");
            valueCallback = uploadMsg;
            chooseImage();
        }

        //For Android  >= 3.0
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            Logger.i("openFileChooser V>3.0");
            valueCallback = uploadMsg;
            chooseImage();
        }

        //For Android  < 3.0
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            Logger.i("openFileChooser V<3.0");
            valueCallback = uploadMsg;
            chooseImage();
        }

        /**
         * The permission check runs first. The pick intent then starts on the AppStaticData
         * context, not this view's context, and that context must be an Activity. The result comes
         * back to that activity's onActivityResult.
         */
        private void chooseImage() {
            BitmapUtils.checkAndRequestPermissionAbove23((Activity) AppStaticData.getInstance().getContext());

            Intent i = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            ((Activity) AppStaticData.getInstance().getContext()).
                    startActivityForResult(i, RESULT_LOAD_IMAGE);
        }
    }

    private class MCWebViewClient extends WebViewClient {
    }
}
