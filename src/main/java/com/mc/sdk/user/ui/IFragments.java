/*
 * Shared integer tags that identify fragment kinds, with -1 for unknown, plus one string constant
 * holding the tag's name.
 */
package com.mc.sdk.user.ui;

public interface IFragments {

    int TAG_FRAGMENT_UNKNOW = -1;
    int TAG_FRAGMENT_UPGRADE = 1000;
    int TAG_FRAGMENT_BINDE_PHONE = 1001;
    int TAG_FRAGMENT_FIND_PWD = 1002;
    int TAG_FRAGMENT_RESET_PWD = 1003;
    int TAG_FRAGMENT_REALNAME_AUTH = 1004;
    int TAG_FRAGMENT_PAY = 2000;

    String TAG_FRAGMENT_NAME = "fragment_tag";
}
