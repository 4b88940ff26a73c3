package org.velreren.net.convert;

import java.io.IOException;

/**
 * @Package org.velreren.net.convert
 * @Description: 从原始字符串转化结果的转换器。
 */
public abstract class BaseOptimizeResponseConvert<T> extends BaseResponseConvert<T> {
    /**
     * 优化的转化方法 从raw的string串中获得result
     *
     * @param rawString raw数据
     * @param charset   请求的字符集
     * @return T        转化后的结果值
     * @throws IOException
     */
    public abstract T parseBody(String rawString, String charset) throws IOException;
}
