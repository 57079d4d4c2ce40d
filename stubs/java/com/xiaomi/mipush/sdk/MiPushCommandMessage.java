// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): the result of a command (register)
// delivered to the app's PushMessageReceiver; result code 0 means success.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushCommandMessage implements Serializable {

    private final String command;
    private final long resultCode;

    public MiPushCommandMessage(String command, long resultCode) {
        this.command = command;
        this.resultCode = resultCode;
    }

    public String getCommand() {
        return command;
    }

    public long getResultCode() {
        return resultCode;
    }
}
