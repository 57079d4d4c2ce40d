package com.obrabex.libs.platform.tencent;

/**
 * Tencent open platform (QQ) app id and the permissions asked for.
 */
public class TencentCfg {

    private String _appId;
    private String _scope;

    public TencentCfg(String appId, String scope) {
        _appId = appId;
        _scope = scope;
    }
}
