// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush): the message of a shown notification, delivered to the app's XGPushBaseReceiver,
// carried in the receiver's broadcast as a Serializable extra.
package com.tencent.android.tpush;

import java.io.Serializable;

public class XGPushShowedResult implements Serializable {

    private final String content;

    public XGPushShowedResult(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return content;
    }
}
