/*
 * Starts in-app purchase through a web page. showH5PayPage reports the page opening and calls
 * createH5Order with the stored context. createH5Order fills the shared pay log from the stored
 * order, tags the order with the web pay channel and posts it to the create-order endpoint. On
 * success nowPayPurchase reads request_url, appends the user's login parameters URL-encoded and
 * opens the result in a web dialog, while errors are toasted and reported. payInterrupt is the
 * close path that tells the host listener the pay page was closed.
 */
package com.mc.sdk.iap;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mc.sdk.AppStaticData;
import com.mc.sdk.MCListener;
import com.mc.sdk.analysis.Analysis;
import com.mc.sdk.analysis.bean.LogSdkPayModule;
import com.mc.sdk.iap.bean.MCOrder;
import com.mc.sdk.user.utils.DialogUtil;
import com.mc.sdk.xutils.http.HttpTask;
import com.mc.sdk.xutils.http.MCCallback;
import com.mc.sdk.xutils.http.request.CheckLoginReq;
import com.mc.sdk.xutils.http.utils.RequestBuilder;
import com.mc.sdk.xutils.tools.log.Logger;
import com.mc.sdk.xutils.tools.utils.ToastUtil;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 应用内支付
 */
public class IapApi {

    /**
     * One shared log object: createLogInfo overwrites its fields for each order and the error
     * callbacks set its remark.
     */
    private static LogSdkPayModule log = new LogSdkPayModule();

    public static void showH5PayPage() {

        // 上报打开支付页
        Analysis.getInstance().showPurchasePage();

        // Cast to Activity because the order request and the dialogs take an Activity.
        Context context = AppStaticData.getInstance().getContext();

        // 把登陆信息补偿到后边
        createH5Order((Activity) context);
    }

    /**
     * 支付中断回调
     */
    static void payInterrupt() {

        MCListener listener = AppStaticData.getInstance().getListener();

        // With no listener registered the close goes unreported.
        if (listener != null) {
            listener.payPageClose();
        }
    }

    /**
     * 现在支付功能，其实是web页面
     * @param activity
     * @param content
     */
    private static void nowPayPurchase(final Activity activity, String content) {

        Analysis.getInstance().payRequest(log);

        JSONObject jsonObject = JSON.parseObject(content);
        String requestUrl = jsonObject.getString("request_url");

        // A missing or empty URL stops here with a toast and no dialog.
        if (requestUrl == null || requestUrl.isEmpty()) {
            ToastUtil.toast(activity, "无法打开充值渠道，请联系客服");
            return;
        }

        // 附加登录参数
        CheckLoginReq req = new CheckLoginReq(AppStaticData.getInstance().getOpenId(), AppStaticData.getInstance().getOpenKey());
        HashMap<String, String> paramsMap = RequestBuilder.builderParams(req, req.getClass());

        StringBuilder params = new StringBuilder();
        try {
            // Each parameter is added as &key=value straight after requestUrl, so "p?x=1" with
            // params a=1 and b=2 becomes "p?x=1&a=1&b=2"; their order follows HashMap iteration.
            for (String key : paramsMap.keySet()) {
                params.append("&").append(String.format("%s=%s", key, URLEncoder.encode(paramsMap.get(key), "utf-8")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String targetUrl = requestUrl + params.toString();
        Logger.i("h5 pay,url:" + targetUrl);
        // 显示WebView窗口
        DialogUtil.showWebDialog(activity, targetUrl, "充值中心");
    }

    /**
     * 构建日志的信息
     * 赋值一下
     *
     * @return
     */
    private static LogSdkPayModule createLogInfo(MCOrder order, String payName) {
        // Recreates the log if it is null.
        if (log == null) {
            log = new LogSdkPayModule();
        }

        log.server_id = order.getServerId();
        log.role_id = order.getRole_id();
        log.role_name = order.getRoleName();
        log.product_id = order.getProduct_id();
        log.product_name = order.getProductName();
        // The amount is stored as its string form.
        log.pay_money = String.valueOf(order.getRealPayMoney());
        log.pay_channel = payName;

        log.order_id = order.getCp_order_id();
        return log;
    }

    /**
     * 创建web订单
     */
    static void createH5Order(final Activity activity) {

        // 创建订单
        final MCOrder order = AppStaticData.getInstance().getOrder();
        // The log always records the "wx" channel name for web orders.
        createLogInfo(order, IapConst.PAY_NAME_WECHAT);

        Analysis.getInstance().createOrderRequest(log);

        // 上报方式 1:官方 2:Ping++ 3:WEB现在支付
        order.setPayChannel(IapConst.PAY_TYPE_NOWPAY);
        order.setPayChannelName(IapConst.PAY_NAME_WECHAT);

        HttpTask task = new HttpTask(activity);
        // The order's fields are turned into request parameters; the success content is the JSON
        // read by nowPayPurchase.
        task.post(RequestBuilder.getCreateOrderURL(), RequestBuilder.builderParams(order, order.getClass()), new MCCallback() {
            @Override
            public void onSuccess(String content, String msg) {
                // 创建订单成功
                Analysis.getInstance().createOrderSuccess(log);

                IapApi.nowPayPurchase(activity, content);
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.toast(activity, "创建订单错误 code:" + code + ", message:" + msg);

                // Remark has the form "[code]-message", e.g. "[500]-fail", or "[NET]-..." for
                // network errors.
                log.remark = String.format("[%s]-%s", code, msg);
                Analysis.getInstance().createOrderError(log);
            }

            @Override
            public void onNetError(String errorMsg) {
                ToastUtil.toast(activity, "创建订单异常:" + errorMsg);

                log.remark = String.format("[%s]-%s", "NET", errorMsg);
                Analysis.getInstance().createOrderNetError(log);
            }
        });
    }
}
