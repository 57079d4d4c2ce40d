// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush): records whether the XG Pro
// service is enabled.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPro {

    static boolean enabled;

    public static void enableXGPro(Context context, boolean enable) {
        enabled = enable;
    }
}
