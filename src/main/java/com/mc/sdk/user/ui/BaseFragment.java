/*
 * Base for the SDK's user-screen fragments: it inflates the subclass layout once, keeps that view
 * when the fragment's view is recreated, and runs the setup chain initTitleBar, initView,
 * initData, listener a single time. Views are looked up by resource name through ResUtil. Back
 * navigation goes through the hosting MCActivity's fragment stack.
 */
package com.mc.sdk.user.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mc.sdk.user.MCActivity;
import com.mc.sdk.xutils.tools.utils.KeyboardUtil;
import com.mc.sdk.xutils.tools.utils.ResUtil;
import com.mc.sdk.xutils.tools.utils.ToastUtil;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected View childView;
    protected Activity activity;
    protected boolean isAgain;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // The inflated view is reused; it is detached from any old parent before being returned,
        // because a View can have only one parent.
        if (childView == null) {
            childView = inflater.inflate(layout(), container, false);
            isAgain = false;
        }
        ViewGroup parentView = (ViewGroup) childView.getParent();
        if (parentView != null) {
            parentView.removeView(childView);
        }
        return childView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // isAgain stops the setup from running again when the cached view is shown again; initView
        // must come before initData and listener because they use the views it finds.
        if (!isAgain) {
            activity = getActivity();
            initTitleBar();
            initView();
            initData();
            listener();
            isAgain = true;
        }
    }

    private void initTitleBar() {
        View left = findView("mc_back");
        // Layouts without an mc_back view get no back handler.
        if (left != null) {
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardUtil.hiddenInput(v);
                    pop();
                }
            });
        }
    }

    protected void pop() {
        ((MCActivity) activity).getCurrentStackFragment().goBack();
    }

    @Override
    public void onClick(View v) {
        KeyboardUtil.hiddenInput(v);
    }

    public void addFragment(BaseFragment fragment, String tag) {
        ((MCActivity) activity).addFragment(fragment, tag);
    }

    public View findView(String res) {
        // Searches the activity's view hierarchy, not childView, so it finds views only once the
        // fragment's view is attached, as it is by onActivityCreated.
        return activity.findViewById(ResUtil.view(getActivity(), res));
    }

    public void toast(String res) {
        ToastUtil.toast(activity, ResUtil.stringValue(getActivity(), res));
    }

    protected abstract int layout();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void listener();
}
