/*
 * Builds the dropdown of locally saved accounts under a given anchor view. createUserList returns
 * null unless LocalUserManager holds more than one account; otherwise it creates a PopWindow whose
 * init callback fills a container with one row per account. Tapping a row closes the popup and
 * reports that account, while tapping a non-guest row's delete icon removes it from local storage,
 * asks the window to refresh and then notifies the caller.
 */
package com.mc.sdk.user.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mc.sdk.user.UserConst;
import com.mc.sdk.user.data.LocalUser;
import com.mc.sdk.user.data.LocalUserManager;
import com.mc.sdk.xutils.tools.log.Logger;
import com.mc.sdk.xutils.tools.utils.ResUtil;
import com.mc.sdk.xutils.tools.utils.ToastUtil;

import java.util.List;

public class PopUtils {

    /**
     * Called after an account has been removed from local storage and the window refreshed.
     */
    public interface OnDelUserItemListener{
         void onUserItemDelete(LocalUser user);
    }
    /**
     * Called with the chosen account after the popup has already been dismissed.
     */
    public interface OnPopWindowItemClickListener{
         void onItemClick(LocalUser user);
    }

    public static PopWindow createUserList(final Context context , final View view, final OnPopWindowItemClickListener listener, final OnDelUserItemListener delListn) {

       PopWindow mPopWindow = null;
        // With zero or one saved account, or a null list, no window is built and null is returned,
        // so callers must check the result.
        if( LocalUserManager.getLocalUserList()!= null && LocalUserManager.getLocalUserList().size() > 1){
            mPopWindow = new PopWindow(context);
            // A final copy lets the delete handler inside the anonymous classes call updateData on
            // this window.
            final PopWindow window = mPopWindow;
            mPopWindow.createPopWindow(context, "POP_WINDOW_CODE", ResUtil.layout(context,"mc_activity_user_list"), view, 0, new PopWindow.OnPopListener() {
                @Override
                public void init(final PopWindow pop, View popRootView, View popContentView) {
                    // Reads the list again inside init, so rows reflect the store at the time init
                    // runs rather than at the earlier size check.
                    List<LocalUser> userList = LocalUserManager.getLocalUserList();
                    if (userList != null){
                        LinearLayout listContainer = popContentView.findViewById(ResUtil.view(context,"mc_game_container"));
                        // Row width is the main width minus the bound margin on both sides minus
                        // the button stroke on both sides; for 300, 10 and 1 px that is 300 - 20 -
                        // 2 = 278 px.
                        int width = getPxByDimenName(context,"dimen_sdk_main_width") - getPxByDimenName(context,"dimen_margin_bound")*2 - getPxByDimenName(context,"dimen_btn_stroke")*2;
                        // More than three accounts fix the height at three button heights; three
                        // or fewer let it wrap the rows.
                        if(userList.size() > 3){
                            pop.setHeight(getPxByDimenName(context,"dimen_btn_height")*3);
                        }else {
                            pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.gravity =Gravity.CENTER_HORIZONTAL;
                        // Clearing the container first keeps rows from doubling if init runs more
                        // than once.
                        listContainer.removeAllViews();
                        for (final LocalUser account : userList){
                            View v = LayoutInflater.from(context).inflate(ResUtil.layout(context,"mc_template_account_item"),null);
                            View item = v.findViewById(ResUtil.view(context,"mc_item_user"));
                            final TextView uname = v.findViewById(ResUtil.view(context,"mc_user_name"));
                            View imgDel = v.findViewById(ResUtil.view(context,"mc_img_user_del"));

                            uname.setText(account.getNickname());
                            // Guest accounts get no delete icon; the click handler below
                            // repeats the check.
                            imgDel.setVisibility(UserConst.USER_TYPE_GUEST.equals(account.getType()) ? View.GONE : View.VISIBLE);//游客用户 不删除
                            item.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    pop.dismiss();
                                    listener.onItemClick(account);
                                }
                            });
                            imgDel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Logger.i("account:"+account+",uname:"+account.getNickname() +" be del!");
                                    if(UserConst.USER_TYPE_GUEST.equals(account.getType())){
                                        ToastUtil.mctoast(context,"游客账号暂不可删除，请先登录后升级账号", 0L);
                                    }else {
                                        List<LocalUser> resultList = LocalUserManager.removeUser(account);
                                        Logger.i("resultList size:"+resultList.size());
                                        window.updateData();
                                        delListn.onUserItemDelete(account);

                                    }
                                }
                            });
                            listContainer.addView(v,params);
                        }
                    }






                }
            });

        }

        return mPopWindow;

    }

    /**
     * getDimensionPixelSize converts the named dimension resource to a whole number of pixels for
     * the current display.
     */
    private static int getPxByDimenName(Context context,String dimensName) {
        return context.getResources().getDimensionPixelSize(ResUtil.dimen(context, dimensName));
    }
}
