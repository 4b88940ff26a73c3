/*
 * Base for retrieval protocols: build a request's URL and execute it, both untyped.
 */
package com.cmcc.tuibida.phonenumber;

import android.content.Context;

/**
 * 移动取号协议基类
 */
public abstract class NumberProtocol {
    public abstract Object execute(Context context, Object data);

    public abstract String getUrl(Context context, Object data);
}
