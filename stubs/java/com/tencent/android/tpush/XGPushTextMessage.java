// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush): a text message delivered to the app's XGPushBaseReceiver,
// carried in the receiver's broadcast as a Serializable extra.
package com.tencent.android.tpush;

import java.io.Serializable;

public class XGPushTextMessage implements Serializable {

    private final String content;

    public XGPushTextMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return content;
    }
}
