// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the base of a request sent through
// IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
}
