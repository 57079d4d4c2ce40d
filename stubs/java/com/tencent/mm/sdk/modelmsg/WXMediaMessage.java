// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the message of a share (title,
// description, thumbnail bytes and the shared object).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject object) {
        mediaObject = object;
    }
}
