// Plain stand-in for the QQ (Tencent) sign-in SDK, written from this app's calls; the QQ service is not here.
package com.tencent.tauth;

public class UiError {
}
