/*
 * Lets the app accept message types outside PushConfig's known ones.
 */
package com.elrara.libs.push;

public interface PushWhiteList {
    boolean isInWhiteList(int pushMsgType);
}
