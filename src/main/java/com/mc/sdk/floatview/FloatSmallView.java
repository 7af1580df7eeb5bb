/*
 * Builds the floating widget: a logo that the user drags around a system window and that, on a
 * tap, opens a side menu of center pages. Touch events update the shared
 * WindowManager.LayoutParams, which must be set through setParams before any touch, and each
 * change is pushed to FloatViewManager.updateWindow. A tap picks the menu side by which half of
 * the screen the finger is on, shows the menu, detaches dragging and starts a five-second timer on
 * the main looper. closeMenu, run by that timer or by any menu click, hides the menu and
 * reattaches dragging. Menu items open a web dialog or log out.
 */
package com.mc.sdk.floatview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mc.sdk.AppStaticData;
import com.mc.sdk.MCAPI;
import com.mc.sdk.config.data.ConfigManager;
import com.mc.sdk.user.utils.DialogUtil;
import com.mc.sdk.xutils.http.request.CheckLoginReq;
import com.mc.sdk.xutils.http.utils.RequestBuilder;
import com.mc.sdk.xutils.tools.net.HttpUtils;
import com.mc.sdk.xutils.tools.utils.ResUtil;
import com.mc.sdk.xutils.tools.utils.ScreenUtil;

import java.lang.reflect.Field;

public class FloatSmallView extends LinearLayout {
    private Context context;
    public ImageView move;
    RelativeLayout floatContentLayout;
    View leftLayout,rightLayout;
    View showLayout;
    TextView leftText,rightText;

    /**
     * 记录系统状态栏的高度
     */
    private static int statusBarHeight;
    /**
     * 小悬浮窗的布局参数
     */
    private WindowManager.LayoutParams mParams;
    /**
     * 记录当前手指位置在屏幕上的横坐标值
     */
    private float xInScreen;

    /**
     * 记录当前手指位置在屏幕上的纵坐标值
     */
    public float yInScreen;

    /**
     * 记录手指按下时在屏幕上的横坐标的值
     */
    private float xDownInScreen;

    /**
     * 记录手指按下时在屏幕上的纵坐标的值
     */
    private float yDownInScreen;

    /**
     * 记录手指按下时在小悬浮窗的View上的横坐标的值
     */
    private float xInView;

    /**
     * 记录手指按下时在小悬浮窗的View上的纵坐标的值
     */
    public float yInView;

    TextView rightService,rightUser,rightChange,rightBbs;
    TextView rightGift,rightNews;
    /**
     * These are the red dots on the gift and service items; only updateGiftAndKefuRedPoint sets
     * their visibility.
     */
    View giftRedPoint,kefuRedPoint;

    /**
     * 菜单展开后自动收起的时间
     */
    private static final long MENU_SHOW_TIME = 5000L;
    /**
     * Bound to the main looper so the delayed closeMenu runs on the UI thread, where the views may
     * be changed.
     */
    private final Handler menuHandler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, so clearThread can cancel it by identity through removeCallbacks.
     */
    private final Runnable closeMenu = new Runnable() {
        @Override
        public void run() {
            closeMenu();
        }
    };

    public FloatSmallView(Context context) {
        this(context, null);
    }
    public FloatSmallView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Every constructor ends here, so each instance inflates its layout and wires its listeners at
     * construction.
     */
    public FloatSmallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(final Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this view itself, so the lookups below find the children by resource name.
        inflater.inflate(ResUtil.layout(context, "mc_view_float_menu"), this);


        move = findViewById(ResUtil.view(context,"mc_float_logo"));
        floatContentLayout = (RelativeLayout) findView("mc_float_layout_menu");
        showLayout = findView("mc_float_layout_small");
        leftLayout = findView("mc_float_layout_menu_logo_left");
        rightLayout = findView("mc_float_layout_menu_logo_right");
        leftText = (TextView) findView("mc_float_img_menu_logo_left");
        rightText = (TextView) findView("mc_float_img_menu_logo_right");
        rightUser = (TextView) findView("mc_float_layout_user_center");
        rightGift = (TextView) findView("mc_float_layout_gift_center");
        rightService = (TextView) findView("mc_float_layout_kefu_center");
        rightNews = (TextView) findView("mc_float_layout_news_center");
        rightBbs = (TextView) findView("mc_float_layout_discuss_center");
        rightChange = (TextView) findView("mc_change_account");
        giftRedPoint = findView("mc_float_red_point_gift");
        kefuRedPoint = findView("mc_float_red_point_kefu");
        MenuClickListener menuClick = new MenuClickListener();
        // One listener serves all six items and tells them apart by view identity.
        for (View item : new View[]{rightUser, rightGift, rightService, rightNews, rightBbs, rightChange}) {
            item.setOnClickListener(menuClick);
        }

        move.setOnTouchListener(new TouchListener());

    }

    /**
     * Takes the left margin in dp and converts it to px; it is called with 273 while the left menu
     * is shown and with 0 otherwise.
     */
    private void updateMoveIconLayout(int marginLeft){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) move.getLayoutParams();
        params.leftMargin = ScreenUtil.dip2px(context, marginLeft);
        move.setLayoutParams(params);
    }

    /**
     * Handles the logo gesture: down records positions, move drags the window, and up either opens
     * the menu on a tap or snaps the window to an edge after a drag.
     */
    class TouchListener implements View.OnTouchListener{
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every event is consumed by returning true, so the logo receives the whole gesture.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 手指按下时记录必要数据
                    xInView = event.getX();
                    yInView = event.getY();
                    // Both the press point and the current point start at the raw press position,
                    // so a tap with no movement measures zero difference.
                    xDownInScreen = event.getRawX();
                    yDownInScreen = event.getRawY();
                    xInScreen = event.getRawX();
                    yInScreen = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    xInScreen = event.getRawX();
                    yInScreen = event.getRawY();
                    // 手指移动的时候更新小悬浮窗的位置
                    updateViewPosition(false);
                    break;
                case MotionEvent.ACTION_UP:
                    // 如果手指离开屏幕时，按下与抬起位置的横纵坐标差都小于10，则视为触发了单击事件。
                    if (Math.abs(Math.abs(xDownInScreen) - Math.abs(xInScreen)) < 10 && Math.abs(Math.abs(yDownInScreen) - Math.abs(yInScreen)) < 10 ) {
                        // With screenWidth 1080, a tap at x 700 (greater than 540) expands to the
                        // left; a tap at x 540 or less expands to the right.
                        if(xInScreen>FloatViewManager.screenWidth/2){
                            // 悬浮窗在屏幕右半边，展开左侧菜单
                            updateMoveIconLayout(273);

                            leftLayout.setVisibility(View.VISIBLE);
                            rightLayout.setVisibility(View.GONE);

                            leftText.setVisibility(View.VISIBLE);
                            rightText.setVisibility(View.GONE);
                        }else{
                            // 悬浮窗在屏幕左半边，展开右侧菜单
                            updateMoveIconLayout(0);

                            leftLayout.setVisibility(View.GONE);
                            rightLayout.setVisibility(View.VISIBLE);

                            leftText.setVisibility(View.GONE);
                            rightText.setVisibility(View.VISIBLE);
                        }
                        showMenu();
                        FloatViewManager.getInstance().updateFloatViewLayout();
                        // Dragging is switched off while the menu is open; closeMenu attaches a
                        // fresh TouchListener.
                        move.setOnTouchListener(null);
                    } else {
                        // A real drag ends by snapping the window to the nearer side edge.
                        updateViewPosition(true);
                    }

                    break;
                default:
                    break;
            }
            return true;
        }
    }

    private View findView(String name) {
        return findViewById(ResUtil.view(context, name));
    }

    /**
     * Shows the menu strip (news and forum only when the config turns them on) and closes it
     * again after MENU_SHOW_TIME.
     */
    private void showMenu() {
        // Visibility is recomputed on each opening, so config changes take effect the next time
        // the menu opens.
        rightNews.setVisibility(ConfigManager.getInstance().isNewsOn() ? View.VISIBLE : View.GONE);
        rightBbs.setVisibility(ConfigManager.getInstance().isDiscussOn() ? View.VISIBLE : View.GONE);
        showLayout.setVisibility(View.VISIBLE);
        menuHandler.postDelayed(closeMenu, MENU_SHOW_TIME);
    }

    /**
     * Back to the bare logo at the window's edge, which can be dragged again.
     */
    private void closeMenu() {
        // Cancels any pending auto-close first, so closing through a click leaves no timer to fire
        // later.
        clearThread();
        showLayout.setVisibility(View.GONE);
        leftLayout.setVisibility(View.GONE);
        rightLayout.setVisibility(View.GONE);
        leftText.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        updateMoveIconLayout(0);
        // A new listener is needed because the tap path removed it; the stored params are then
        // applied to the window again.
        move.setOnTouchListener(new TouchListener());
        FloatViewManager.getInstance().updateWindow(mParams);
    }

    /**
     * 停止收起菜单的计时
     */
    public void clearThread() {
        menuHandler.removeCallbacks(closeMenu);
    }

    /**
     * 礼包、客服红点; the logo carries a red point while either is on.
     */
    public void updateGiftAndKefuRedPoint(boolean gift, boolean kefu) {
        giftRedPoint.setVisibility(gift ? View.VISIBLE : View.GONE);
        kefuRedPoint.setVisibility(kefu ? View.VISIBLE : View.GONE);
        findView("mc_float_img_small_red_point").setVisibility(gift || kefu ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens a center page in the web dialog with the login parameters, the forum at its
     * configured address; change account logs out, which tells the game.
     */
    class MenuClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The menu is always closed first, including before a logout.
            closeMenu();
            if (v == rightChange) {
                MCAPI.getInstance().logout();
                return;
            }
            String url;
            if (v == rightUser) {
                url = withLoginParams(RequestBuilder.getGoUserCenterURL());
            } else if (v == rightGift) {
                url = withLoginParams(RequestBuilder.getGoGiftCenterURL());
            } else if (v == rightService) {
                url = withLoginParams(RequestBuilder.getGoKefuCenterURL());
            } else if (v == rightNews) {
                url = withLoginParams(RequestBuilder.getGoNewsCenterURL());
            } else {
                // Among the six registered items, only the forum item reaches here; its configured
                // address is used without login parameters.
                url = ConfigManager.getInstance().getDiscussUrl();
            }
            // The dialog title is the clicked item's own label.
            DialogUtil.showWebDialog(context, url, ((TextView) v).getText().toString());
        }
    }

    private static String withLoginParams(String url) {
        // Builds a login-check request from the current openId and openKey, turns it into
        // parameters with RequestBuilder, and appends them, encoded, after a "?".
        CheckLoginReq req = new CheckLoginReq(AppStaticData.getInstance().getOpenId(), AppStaticData.getInstance().getOpenKey());
        return url + "?" + HttpUtils.encode(RequestBuilder.builderParams(req, req.getClass()));
    }

    /**
     * 用于更新小悬浮窗在屏幕中的位置。
     */
    public void updateViewPosition(boolean up) {
        // Window position is the finger's raw position minus where it grabbed the view. For
        // example, a finger at 500 with a 20 px grab offset gives x 480, which keeps the grabbed
        // point under the finger.
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        // On release, x snaps to 0 or to screenWidth by screen half. With screenWidth 1080, a
        // release at 300 gives 0, one at 800 gives 1080, and exactly 540 keeps the computed x. y
        // is never snapped.
        if (up) {
            if (xInScreen < FloatViewManager.screenWidth / 2) {
                mParams.x = 0;
            } else if (xInScreen > FloatViewManager.screenWidth / 2) {
                mParams.x = FloatViewManager.screenWidth;
            }
        }
        FloatViewManager.getInstance().updateWindow(mParams);
    }

    /**
     * Must be called before any touch or close, because both paths write or pass these params. The
     * same object is stored and changed in place.
     */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    /**
     * 用于获取状态栏的高度。
     *
     * @return 返回状态栏高度的像素值。
     */
    private int getStatusBarHeight() {
        // Cached in a static field shared by all instances, where 0 means not read yet; after a
        // failed lookup the reflection is tried again on the next call.
        if (statusBarHeight == 0) {
            try {
                // Reads the status_bar_height id from Android's internal dimen class through
                // reflection, then resolves that id to pixels.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }
}
