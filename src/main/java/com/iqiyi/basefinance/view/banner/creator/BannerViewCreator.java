package com.iqiyi.basefinance.view.banner.creator;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
 * 轮播控件UI创建器
 * @param <T> 页面UI类型
 */
public interface BannerViewCreator<T extends View> extends Serializable {
    //创建页面UI
    T createView(Context context);

    //页面UI绑定数据
    void bindView(Context context, Object data, T view);
}
