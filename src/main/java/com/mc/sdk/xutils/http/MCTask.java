/*
 * Carries one HTTP request and its optional loading dialog through the hooks of MCAsyncTask.
 * onPreExecute shows the dialog, doInBackground chooses and performs the HTTP call, and
 * onPostExecute closes the dialog and hands the response string to the Callback. onCancelled only
 * closes the dialog and never calls the callback. The two constructors differ only in whether they
 * fill postBody or the parameter map, which in turn decides which POST call is made.
 */
package com.mc.sdk.xutils.http;

import android.app.Dialog;

import com.mc.sdk.xutils.tools.log.Logger;
import com.mc.sdk.xutils.tools.net.HttpUtils;

import java.util.HashMap;

public class MCTask extends MCAsyncTask {

    private Callback callback;
    private HashMap<String, String> params;
    private String postBody;
    private String url;
    private Dialog dialog;
    private String method;

    public MCTask(String method, String url, String postBody, Callback callback, Dialog dialog) {
        this.url = url;
        this.postBody = postBody;
        this.dialog = dialog;
        this.callback = callback;
        this.method = method;
    }

    public MCTask(String method, String url, HashMap<String, String> params, Callback callback, Dialog dialog) {
        this.url = url;
        this.params = params;
        this.dialog = dialog;
        this.callback = callback;
        this.method = method;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            if (dialog != null) {
                // A dialog already on screen, which can happen because HttpTask gives the same
                // dialog to each task it starts, is dismissed and then shown again.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog.show();
            }
        } catch (Exception e) {
            // A failure to show the dialog is printed and does not propagate out of this hook.
            e.printStackTrace();
        }

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    protected void onPostExecute(String o) {

        super.onPostExecute(o);
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                // Only this task's reference is cleared; the HttpTask that built the dialog keeps
                // its own for later tasks.
                dialog = null;
            }
        }

        Logger.d("post方式请求，resp ---> " + o);
        callback.callback(o);
    }

    @Override
    protected String doInBackground(String... params) {
        String resp;
        if (HttpUtils.METHOD_GET.equals(method)) {
            // GET uses only url, so a parameter map given with GET is not sent on this path.
            resp = HttpUtils.get(url);
        } else {
            // A task made with the string constructor posts its body; one made with the map
            // constructor has postBody null and posts the map.
            if (postBody != null) {
                resp = HttpUtils.postJson(url, postBody);
            } else {
                resp = HttpUtils.post(url, this.params);
            }
        }
        return resp;
    }
}
