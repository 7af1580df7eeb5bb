/*
 * Base for screens outside the login flow: back finishes the whole activity and then calls
 * closeCallback, and adding fragments is ignored.
 */
package com.mc.sdk.user.ui;

/**
 * 处理除了注册、登录之外的Fragment
 */
public abstract class BaseUserOtherFragment extends BaseFragment {

    @Override
    protected void pop() {
        if (activity != null) {
            activity.finish();
        }
        closeCallback();
    }

    @Override
    public void addFragment(BaseFragment fragment, String tag) {
    }


    abstract void closeCallback();
}
