/*
 * Keeps two records in local storage through DBUtil: the full JSON of the current user in one
 * store, and a JSON array of LocalUser summaries forming a login history in another. addUser2List
 * and removeUser both read the array, match entries by openId, and write the whole array back.
 */
package com.mc.sdk.user.data;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.mc.sdk.AppStaticData;
import com.mc.sdk.xutils.http.bean.User;
import com.mc.sdk.xutils.tools.log.Logger;
import com.mc.sdk.xutils.tools.utils.DBUtil;
import com.mc.sdk.xutils.tools.utils.JSONUtil;
import com.mc.sdk.xutils.tools.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocalUserManager {

    private static final String DB_USER_LIST = "user_list_db";
    private static final String DB_USER = "user_db";
    private static final String KEY_USER_LIST = "user_list";
    private static final String KEY_USER_JSON_STR = "user";

    public static void addUser2List(User u){
        Context context = AppStaticData.getInstance().getContext();
        // 当前用户加入到历史用户列表中
        LocalUser user = new LocalUser();
        // Time is kept in whole seconds and is the sort key for the history order.
        user.setTime(System.currentTimeMillis() / 1000);
        user.setNickname(u.getNickname());
        user.setOpenId(u.getOpenId());
        user.setType(u.getType());
        user.setIsSecure(u.getIsSecure());
        user.setOpenKey(u.getOpenKey());
        user.setIsRealNameAuth(u.getIsRealNameAuth());

        String total = DBUtil.getString(context, DB_USER_LIST, KEY_USER_LIST);
        List<LocalUser> users;
        if(StringUtil.isNotEmpty(total)){
            users = JSON.parseArray(total, LocalUser.class);
        }else{
            users = new ArrayList<>();
        }
        // An existing entry with the same openId is dropped and the fresh one inserted at index 0,
        // so each account appears once.
        int len = users.size();
        int cur = -1;
        for(int i = 0; i < len; i++){
            if(users.get(i).getOpenId().equals(user.getOpenId())){
                cur = i;
                break;
            }
        }
        // 更新
        if(cur != -1){
            users.remove(cur);
        }
        users.add(0, user);
        // 按照更新时间由大到小降序排列，最近登录的放在最前面
        Collections.sort(users, new Comparator<LocalUser>() {
            @Override
            public int compare(LocalUser u1, LocalUser u2) {
                return u1.getTime() < u2.getTime() ? 1 : (u1.getTime() == u2.getTime() ? 0 : -1);
            }
        });
        total = JSON.toJSONString(users);
        DBUtil.setString(context, DB_USER_LIST, KEY_USER_LIST, total);
    }

    /**
     * 移除本地用户
     */
    public static List<LocalUser> removeUser(LocalUser user){
        // With nothing stored the result is an empty list and "[]" is still written back; a user
        // not found leaves the list unchanged but it is rewritten anyway.
        List<LocalUser> users = getLocalUserList();
        if(users == null){
            users = new ArrayList<>();
        }
        int len = users.size();
        int cur = -1;
        for(int i = 0; i < len; i++){
            if(users.get(i).getOpenId().equals(user.getOpenId())){
                cur = i;
                break;
            }
        }
        if(cur != -1){
            users.remove(cur);
            Logger.i("removeUser --> user2：" + user.getNickname());
        }
        String totalUserStr = JSON.toJSONString(users);
        DBUtil.setString(AppStaticData.getInstance().getContext(), DB_USER_LIST, KEY_USER_LIST, totalUserStr);
        return users;
    }

    /**
     * @return 本地历史用户列表
     */
    public static List<LocalUser> getLocalUserList() {
        String total = DBUtil.getString(AppStaticData.getInstance().getContext(), DB_USER_LIST, KEY_USER_LIST);
        // Returns null, not an empty list, when nothing is stored.
        return StringUtil.isEmpty(total) ? null : JSON.parseArray(total, LocalUser.class);
    }

    public static void setCurUser(User user) {
        Context context = AppStaticData.getInstance().getContext();
        // The full User is stored here, unlike the trimmed LocalUser summary in the history list;
        // getLastUserJsonStr reads this same key back.
        String userJsonStr = JSONUtil.toJSONString(user);
        DBUtil.setString(context, DB_USER, KEY_USER_JSON_STR, userJsonStr);
    }

    public static void clearCurUser() {
        DBUtil.remove(AppStaticData.getInstance().getContext(), DB_USER, KEY_USER_JSON_STR);
    }

    public static String getLastUserJsonStr() {
        return DBUtil.getString(AppStaticData.getInstance().getContext(), DB_USER, KEY_USER_JSON_STR);
    }
}
