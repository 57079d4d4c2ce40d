// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush): the message of a clicked notification, delivered to the app's XGPushBaseReceiver,
// carried in the receiver's broadcast as a Serializable extra.
package com.tencent.android.tpush;

import java.io.Serializable;

public class XGPushClickedResult implements Serializable {

    private final String content;

    public XGPushClickedResult(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return content;
    }
}
