/*
 * Shows one account page chosen by an int intent extra: upgrade, bind phone, find password or
 * reset password. onCreate reads the extra and closes the activity when it is absent. Otherwise
 * loadFragment asks getFragmentByTag for a new page and swaps it into the container. The tag
 * constants come from IFragments.
 */
package com.mc.sdk.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.mc.sdk.user.ui.AccountBindPhoneFgt;
import com.mc.sdk.user.ui.AccountFindPwdFgt;
import com.mc.sdk.user.ui.AccountResetPwdFgt;
import com.mc.sdk.user.ui.AccountUpgradeFgt;
import com.mc.sdk.user.ui.IFragments;
import com.mc.sdk.xutils.tools.log.Logger;
import com.mc.sdk.xutils.tools.utils.ResUtil;

@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
public class MCUserActivity extends FragmentActivity implements IFragments
{
    // Holds the fragment most recently built by getFragmentByTag.
    private Fragment mCurrentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(ResUtil.layout(this, "mc_fragment_user_container"));
        // 读取要显示的页面标识，没有则直接关闭
        int tag = getIntent().getIntExtra(TAG_FRAGMENT_NAME, TAG_FRAGMENT_UNKNOW);
        // TAG_FRAGMENT_UNKNOW means no page was requested, so the activity closes without showing
        // anything.
        if (tag == TAG_FRAGMENT_UNKNOW)
        {
            finish();
        }
        else
        {
            loadFragment(tag);
        }
    }

    private void loadFragment(int tag)
    {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // getFragmentByTag is called twice, and each call builds a new instance. For
        // TAG_FRAGMENT_FIND_PWD, one AccountFindPwdFgt is used only for this null check, and a
        // second one is the page committed below.
        if (getFragmentByTag(tag) == null)
        {
            // For an unrecognised tag, getFragmentByTag has already called finish(), so only the
            // error is logged and no transaction is committed.
            Logger.e("MCUserActivity ---> getFragmentByTag is NULL");
        }
        else
        {
            // The target is the view with id mc_fragment_user_container inside the layout set in
            // onCreate.
            ft.replace(ResUtil.view(this, "mc_fragment_user_container"), getFragmentByTag(tag));
            ft.commitAllowingStateLoss();
        }
    }

    // Maps TAG_FRAGMENT_UPGRADE to TAG_FRAGMENT_RESET_PWD to the account pages and stores the
    // result in mCurrentFragment. Any other value calls finish() and returns whatever
    // mCurrentFragment already holds, which is null on first use.
    private Fragment getFragmentByTag(int tag)
    {
        switch (tag)
        {
            case TAG_FRAGMENT_UPGRADE:
                mCurrentFragment = new AccountUpgradeFgt();
                break;
            case TAG_FRAGMENT_BINDE_PHONE:
                mCurrentFragment = new AccountBindPhoneFgt();
                break;
            case TAG_FRAGMENT_FIND_PWD:
                mCurrentFragment = new AccountFindPwdFgt();
                break;
            case TAG_FRAGMENT_RESET_PWD:
                mCurrentFragment = new AccountResetPwdFgt();
                break;
            default:
                finish();
                break;
        }
        return mCurrentFragment;
    }

    // The empty body with no super call means the back key is ignored while this activity is in
    // front.
    @Override
    public void onBackPressed()
    {
    }
}
