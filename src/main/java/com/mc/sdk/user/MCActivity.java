/*
 * Hosts a stack of SDK pages in one activity. onCreate inflates the layout and builds a
 * fixed-width centered container in mc_rootLayout. It then puts a StackFragment, tagged "stack",
 * into that container. Later pages go through addFragment into that fragment's child manager on a
 * back stack. Back presses pop that child stack instead of closing the activity.
 */
package com.mc.sdk.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mc.sdk.user.ui.StackFragment;
import com.mc.sdk.xutils.tools.utils.ResUtil;
import com.mc.sdk.xutils.tools.utils.StringUtil;

public class MCActivity extends FragmentActivity
{
    /**
     * Assigned in initFragment, so it is null until onCreate has run, and getCurrentStackFragment
     * and addFragment depend on that.
     */
    private FragmentManager manager;

    private final String TAG_STACK = "stack";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.layout(this, "mc_fragment_container"));
        // initView must run first, because it creates the container with id mc_child_fragment that
        // the replace in initFragment targets.
        initView();
        initFragment();
    }

    private void initView()
    {
        RelativeLayout rootLayout = findViewById(ResUtil.view(this, "mc_rootLayout"));
        RelativeLayout contentLayout = new RelativeLayout(this);
        FrameLayout container = new FrameLayout(this);
        container.setId(ResUtil.view(this, "mc_child_fragment"));
        // The container width comes from a dimension resource converted to pixels, and its height
        // wraps the content.
        int contentWidth = getResources().getDimensionPixelSize(ResUtil.dimen(this, "dimen_sdk_main_width"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(contentLayout, params);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(contentWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayout.addView(container, containerParams);
    }

    private void initFragment()
    {
        StackFragment stack = new StackFragment();
        manager = getSupportFragmentManager();
        if (getIntent() != null)
        {
            // The "TAG" extra is passed to StackFragment as an argument only when it is non-empty;
            // otherwise the fragment gets no arguments at all.
            String tag = getIntent().getStringExtra("TAG");
            if (StringUtil.isNotEmpty(tag))
            {
                Bundle bundle = new Bundle();
                bundle.putString("TAG", tag);
                stack.setArguments(bundle);
            }
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(ResUtil.view(this, "mc_child_fragment"), stack, this.TAG_STACK);
        // Unlike commit, this does not throw if the activity state was already saved, but the
        // change can then be lost on restore.
        ft.commitAllowingStateLoss();

        if (getIntent() != null)
        {
            String type = getIntent().getStringExtra("TYPE");
            if ("LOGIN_ACCOUNT".equals(type))
            {
            }
        }
    }

    public StackFragment getCurrentStackFragment()
    {
        // Returns null if no fragment with the "stack" tag is currently attached to the manager.
        return (StackFragment) manager.findFragmentByTag(TAG_STACK);
    }

    public void addFragment(Fragment fragment, String tag)
    {
        FragmentManager fm = ((StackFragment) manager.findFragmentByTag(TAG_STACK)).getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(ResUtil.view(this, "mc_child_fragment"), fragment, tag);
        // A null back stack name still records the step, so each onBackPressed call undoes one
        // added page.
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // super is never called, so the back key never finishes this activity; popBackStack does
        // nothing once the child stack is empty.
        if (manager != null)
        {
            Fragment stack = manager.findFragmentByTag(TAG_STACK);
            stack.getChildFragmentManager().popBackStack();
        }
    }
}
