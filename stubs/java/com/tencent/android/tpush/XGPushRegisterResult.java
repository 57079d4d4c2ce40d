// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush): the result of
// XGPushManager.registerPush (the device token and the account), delivered to the app's
// XGPushBaseReceiver as a Serializable extra.
package com.tencent.android.tpush;

import java.io.Serializable;

public class XGPushRegisterResult implements Serializable {

    private final String token;
    private final String account;

    public XGPushRegisterResult(String token, String account) {
        this.token = token;
        this.account = account;
    }

    @Override
    public String toString() {
        return "token=" + token + ", account=" + account;
    }
}
