/*
 * Deserializes a JSON response envelope into FinanceBaseResponse<T>. It builds a ParameterizedType
 * at run time so that Gson sees the generic inner type, which erasure would otherwise hide.
 */
package com.iqiyi.basefinance.parser;

import com.iqiyi.basefinance.net.baseline.FinanceGsonUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class FinanceParserUtil {

    /**
     * 通用的反序列化方法
     *
     * @param json            JSON 数据
     * @param resultInnerType 真实的响应对象类型(结果对象内部的类型)
     * @param <T>             resultInnerType泛型
     * @return 反序列化之后的对象
     */
    public static <T> FinanceBaseResponse<T> fromJson(String json, Class<T> resultInnerType) {
        // For example, passing Foo.class gives Gson the type FinanceBaseResponse<Foo>, so fields
        // declared with the type parameter are built as Foo.
        return FinanceGsonUtils.buildGson().fromJson(json, newParameterizedType(FinanceBaseResponse.class, resultInnerType));
    }

    /**
     * 使用给定的参数化类，生成新的ParameterizedType对象
     *
     * @param rawType       参数化类的原始类型
     * @param typeArguments 参数化类的类型参数
     * @return ParameterizedType对象
     */
    static ParameterizedType newParameterizedType(final Class<?> rawType, final Type... typeArguments) {
        return new ParameterizedType() {
            @Override
            public Type getRawType() {
                return rawType;
            }

            @Override
            public Type[] getActualTypeArguments() {
                return typeArguments;
            }

            @Override
            public Type getOwnerType() {
                // A null owner marks the type as top-level rather than as a member of an enclosing
                // class.
                return null;
            }
        };
    }
}
