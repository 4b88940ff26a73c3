/*
 * Holds a display name paired with a URL, both public and set together by the constructor.
 */
package com.iqiyi.commonbusiness.viewmodel;

public class ProtocolViewModel {
    public String name;
    public String url;

    public ProtocolViewModel(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
