/*
 * Shows, hides and tears down one small floating view drawn over the app through the system
 * WindowManager, shared process-wide by a lazily created singleton. showFloatView checks login and
 * the config switch, stores the context, builds the layout params once and posts
 * requestDrawOverLays to the main thread. That step either asks the user to grant the overlay
 * permission or creates the view, fetches red-dot state and adds the view to the window.
 * hideFloatView only detaches the view and keeps it and its params for reuse, while
 * destroyFloatView also stops the view's thread and clears both so the next show rebuilds them.
 */
package com.mc.sdk.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.mc.sdk.AppStaticData;
import com.mc.sdk.MCAPI;
import com.mc.sdk.config.data.ConfigManager;
import com.mc.sdk.user.UserAPI;
import com.mc.sdk.user.utils.DialogUtil;
import com.mc.sdk.xutils.http.MCCallback;
import com.mc.sdk.xutils.tools.log.Logger;
import com.mc.sdk.xutils.tools.utils.ToastUtil;

public class FloatViewManager {

    /**
     * Context from the latest showFloatView call; the posted permission task, the dialog, the
     * settings intent and the view all read it, and the red-dot request casts it to Activity.
     */
    private Context mContext;

    /**
     * 用于控制在屏幕上添加或移除悬浮窗
     */
    private WindowManager mWindowManager;

    /**
     * 小悬浮窗View的参数
     */
    private WindowManager.LayoutParams smallWindowParams;

    /**
     * 小悬浮窗View的实例
     */
    private FloatSmallView showView;

    /**
     * 屏幕的宽
     */
    public static int screenWidth = 0;


    /**
     * 单例实例
     */
    private static volatile FloatViewManager instance;

    /**
     * Private so that instances come only from getInstance.
     */
    private FloatViewManager() {
    }

    /**
     * 创建或获取FloatViewManager的单例实例
     *
     * @return
     */
    public static FloatViewManager getInstance() {
        // Double-checked locking: the volatile field makes the fully built object visible to other
        // threads, and the inner check stops two threads that both passed the outer one from
        // creating two managers.
        if (instance == null) {
            synchronized (FloatViewManager.class) {
                if (instance == null) {
                    instance = new FloatViewManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取WindowMgr实例
     *
     * @return
     */
    private WindowManager getWindowManager(Context context) {
        // Cached on first use, so later context arguments are ignored; a null context falls back
        // to the app-wide context held by AppStaticData.
        if (mWindowManager == null) {

            if (context == null) {
                context = AppStaticData.getInstance().getContext();
            }

            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }

        return mWindowManager;
    }

    /**
     * True while a view object exists, which includes after hideFloatView, since only
     * destroyFloatView clears it.
     */
    public boolean isWindowShowing() {
        return showView != null;
    }

    /**
     * Applies caller-supplied params to the view; failures such as the view not being attached are
     * printed and swallowed.
     */
    public void updateWindow(WindowManager.LayoutParams mParams) {
        try {
            mWindowManager.updateViewLayout(showView, mParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新位置
     */
    public void updateFloatViewLayout() {
        // The view got this same params object through setParams, so any change made to that
        // object is pushed to the window here.
        getWindowManager(mContext).updateViewLayout(showView, smallWindowParams);
    }

    /**
     * 显示挂件, 在登录的情况下
     *
     * @param context
     */
    public void showFloatView(Context context) {

        // Both gates must pass; otherwise nothing is stored, built or shown.
        if(!MCAPI.getInstance().isLogin()) {
            Logger.d("Not Login, showFloatView FALSE");
            return;
        }

        if(!ConfigManager.getInstance().isShowFloat()) {
            Logger.d("Not ShowFloat, isShowFloat FALSE");
            return;
        }

        Logger.d("FloatViewManager showFloatView");

        // Stored first because the posted task and the dialog callbacks read mContext later.
        mContext = context;

        if (mWindowManager == null) {
            mWindowManager = getWindowManager(context);
        }
        try {
            screenWidth = mWindowManager.getDefaultDisplay().getWidth();

            // Params are built once and reused across hide and show; destroyFloatView nulls them
            // so the next show rebuilds them.
            if (smallWindowParams == null) {
                // Starts as MATCH_PARENT, but requestDrawOverLays switches both sizes to
                // WRAP_CONTENT before the view is added.
                smallWindowParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                // From Android 8.0 (API 26) a window over other content must use
                // TYPE_APPLICATION_OVERLAY; older versions use TYPE_APPLICATION.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    smallWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    smallWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                }

                smallWindowParams.format = PixelFormat.RGBA_8888;
                // FLAG_NOT_FOCUSABLE leaves key input with the window behind, so the app keeps its
                // keyboard and back events.
                smallWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                // With TOP|LEFT gravity, x and y are pixel offsets from the top-left corner,
                // starting at 0,0.
                smallWindowParams.gravity = Gravity.TOP | Gravity.LEFT;

                smallWindowParams.x = 0;
                smallWindowParams.y = 0;
            }

            // Posted to the main looper so the dialog and addView run on the UI thread whatever
            // thread called showFloatView.
            new Handler(mContext.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    requestDrawOverLays();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set after the user taps the dialog button and not reset anywhere here, so later shows while
     * the permission is still missing do nothing at all.
     */
    private boolean isPermissionRequested = false;

    /*
     * 请求授权。
     *
     * 6.0 以上需要请求这个权限。 Build.VERSION.SDK_INT < 23 的无需授权
     * */
    private void requestDrawOverLays() {

        // The overlay check only applies from API 23; below that the else branch adds the view
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(mContext)) {

            try {
                if (!isPermissionRequested) {

                    // The dialog only leads to settings; no view is added in this call, so
                    // showFloatView has to run again after the permission is granted.
                    DialogUtil.showTipsDialog(mContext, "提 示", "为提供更好游戏服务，请在设置中选择开启悬浮窗", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // 设置Toast
                            ToastUtil.mctoast(mContext, "请选择 [允许出现在其他应用上] 以提供更好游戏服务~", 1500L);

                            try {
                                // Opens the overlay permission screen for this package; if
                                // starting it throws, a toast asks for manual enabling instead.
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + mContext.getPackageName()));
                                mContext.startActivity(intent);
                            }catch (Exception e) {
                                ToastUtil.mctoast(mContext, "请选择手动开启权限", 1500L);
                            } finally {
                                // In finally, so the flag is set whether or not the settings
                                // screen opened.
                                isPermissionRequested = true;
                            }
                        }
                    });
                }
            } catch (Exception error) {
                error.printStackTrace();
            }

        } else {
            // The view and its red-dot request are created once per view lifetime; showing again
            // after hideFloatView reuses the view without a new request.
            if (showView == null) {
                showView = new FloatSmallView(mContext);

                // Asynchronous; the dots are updated when the response arrives, and errors are
                // only logged.
                UserAPI.getRedPointTips((Activity) mContext, new MCCallback() {

                    @Override
                    public void onSuccess(String data, String msg) {
                        Logger.w("getRedPointTips onSuccess:" + data);
                        // 更新小红点
                        FloatRedPointTips tips = JSON.parseObject(data, FloatRedPointTips.class);

                        // Only REDPOINT_ON turns a dot on. Any other value turns it off.
                        boolean gift = tips.getGift_show() == FloatRedPointTips.REDPOINT_ON;
                        boolean kefu = tips.getHas_new_reply() == FloatRedPointTips.REDPOINT_ON;

                        showView.updateGiftAndKefuRedPoint(gift, kefu);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Logger.w("getRedPointTips onError:" + msg);
                    }

                    @Override
                    public void onNetError(String errorMsg) {
                        Logger.w("getRedPointTips onNetError:" + errorMsg);
                    }
                });
            }

            // WRAP_CONTENT makes the window cover only the view, so touches elsewhere reach the
            // app underneath.
            smallWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            smallWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            showView.setParams(smallWindowParams);

            if (mWindowManager != null) {
                try {
                    // Adding a view that is already attached throws; for example, two shows
                    // without a hide in between make the second add fail, and it is swallowed
                    // here.
                    mWindowManager.addView(showView, smallWindowParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 隐藏挂件
     */
    public void hideFloatView() {
        Logger.d("FloatViewManager hideFloatView");
        // Keeps the view and params, so the next showFloatView adds the same view again.
        if (mWindowManager != null && showView != null) {
            try {
                mWindowManager.removeView(showView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 销毁
     */
    public void destroyFloatView() {
        Logger.d("FloatViewManager destroyFloatView");
        if (mWindowManager != null && showView != null) {

            // 停止线程
            showView.clearThread();

            try {
                mWindowManager.removeView(showView);
            } catch (Exception e) {
            }

            // Clearing both makes the next show rebuild the params and the view and fetch the red
            // dots again.
            showView = null;
            smallWindowParams = null;
        }
    }

    /**
     * 宽
     */
    public int getWidth(Context context) {
        if (mWindowManager == null) {
            mWindowManager = getWindowManager(context);
        }
        // Re-reads the display width on each call and updates the shared static.
        screenWidth = mWindowManager.getDefaultDisplay().getWidth();
        return screenWidth;
    }
}
