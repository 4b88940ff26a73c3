/* A stand-in for the QQ open SDK (not served by any registry), not the real library: a plain stand-in with the members the app calls. QQ is not installed on this machine, so every request ends in onError. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
