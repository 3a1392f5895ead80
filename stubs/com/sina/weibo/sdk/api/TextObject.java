// Plain stand-in for the Sina Weibo SDK (4.x API as this app calls it), written from this app's calls; the Weibo service is not here.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
