/*
 * Sends real requests through HttpTask and records which of the three MCCallback paths answers, so
 * each test can check how replies are sorted: ret 0 goes to onSuccess with the data, other ret
 * codes go to onError, and a failed connection goes to onNetError. post clears the record, sends,
 * then waits until an answer arrives, and the tests read only the first entry.
 */
package com.mc.sdk.xutils.http;

import com.mc.sdk.MCAPI;
import com.mc.sdk.SdkTestBase;
import com.mc.sdk.xutils.http.request.ConfigReq;
import com.mc.sdk.xutils.http.request.LoginReq;
import com.mc.sdk.xutils.http.utils.RequestBuilder;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HttpTaskTest extends SdkTestBase {

    /**
     * Callbacks may arrive on another thread, so a copy-on-write list lets await poll it while
     * entries are added.
     */
    private final List<String> answers = new CopyOnWriteArrayList<>();

    private final MCCallback recorder = new MCCallback() {
        public void onSuccess(String data, String msg) { answers.add("success " + data); }
        public void onError(int code, String msg) { answers.add("error " + code + " " + msg); }
        public void onNetError(String msg) { answers.add("net " + msg); }
    };

    private void post(String url, Object req) {
        answers.clear();
        // asSubclass narrows the request's class to BaseParams for builderParams and throws
        // ClassCastException if req is not a BaseParams.
        new HttpTask(activity, false, false).post(url, RequestBuilder.builderParams(req, ((Object) req).getClass()
                .asSubclass(com.mc.sdk.xutils.http.request.BaseParams.class)), recorder);
        await("answer", () -> !answers.isEmpty());
    }

    @Test
    public void retZeroHandsOnTheData() {
        initSdk();
        post(RequestBuilder.getConfigURL(), new ConfigReq());
        assertTrue(answers.get(0), answers.get(0).startsWith("success {") && answers.get(0).contains("float_button"));
    }

    @Test
    public void anotherRetIsAnErrorWithAToastExceptWrongPasswordAndInvalidUser() {
        initSdk();
        ShadowToast.reset();
        // The name carries a nanoTime suffix, so no account has it and login answers 2007, which
        // is also shown as a toast.
        post(RequestBuilder.getLoginURL(), new LoginReq("nobody-" + System.nanoTime(), "secret1"));
        assertEquals("error 2007 账号不存在", answers.get(0));
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());

        String name = "envelope" + System.nanoTime();
        // Registering the name first makes the next login get past the account lookup and reach
        // the password check.
        post(RequestBuilder.getRegisterURL(), new LoginReq(name, "secret1"));
        ShadowToast.reset();
        post(RequestBuilder.getLoginURL(), new LoginReq(name, "wrong-password"));
        assertEquals("error 2008 密码错误", answers.get(0));
        // The wrong-password error still reaches the callback but shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnreachableServerIsANetError() throws Exception {
        MCAPI.getInstance().init(activity, GAME_ID, GAME_KEY);
        // Binding port 0 takes a free port, and closing it at once leaves a port nothing listens
        // on, so the proxy pointed there makes the connection fail.
        ServerSocket socket = new ServerSocket(0);
        String closedPort = String.valueOf(socket.getLocalPort());
        socket.close();
        System.setProperty("http.proxyPort", closedPort);
        try {
            post(RequestBuilder.getConfigURL(), new ConfigReq());
        } finally {
            // pointAt sets the proxy port back to the live server for the tests that follow.
            server.pointAt();
        }
        // A connection that never opens reaches onNetError with a message that starts with status
        // 0.
        assertTrue(answers.get(0), answers.get(0).startsWith("net http status:0"));
    }
}
