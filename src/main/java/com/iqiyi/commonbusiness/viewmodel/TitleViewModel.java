/*
 * Wraps one public, mutable text string set at construction.
 */
package com.iqiyi.commonbusiness.viewmodel;

public class TitleViewModel {
    public String text;

    public TitleViewModel(String text) {
        this.text = text;
    }
}
