/*
 * Defines the known push message types, with -1 marking a missing type. Example: isValidType(2)
 * returns true and isValidType(3) returns false, after which PushMsgFilter may still admit 3
 * through the whitelist.
 */
package com.elrara.libs.push;

public class PushConfig {
    // 一般消息
    public static final int MSG_TYPE_GENERAL = 1;
    // 业务消息
    public static final int MSG_TYPE_BUSINESS = 2;
    public static final int MSG_TYPE_UNKNOWN = -1;
    
    /**
     * 检查消息类型是否合法
     * @param msgType 消息类型
     * @return 是否合法
     */
    public static boolean isValidType(int msgType) {
        boolean isValid;
        switch (msgType) {
            case MSG_TYPE_GENERAL:
            case MSG_TYPE_BUSINESS:
                isValid = true;
                break;
            default:
                isValid = false;
        }
        return isValid;
    }
}
