/*
 * Base for parsers that turn response bytes into a FinanceBaseModel subclass. The bytes are
 * decoded to text, logged under the concrete parser's class name, and parsed into a JSONObject
 * that goes to the subclass's parse(JSONObject). The raw text is then stored on the model unless
 * the subclass already set a data string. Empty text or invalid JSON gives null.
 */
package com.iqiyi.basefinance.parser;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.net.convert.IPayResponseConvert;
import com.iqiyi.basefinance.net.toolbox.PayConvertTool;
import com.velreren.net.adapter.IResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础解析类
 */
public abstract class PayBaseParser<T extends FinanceBaseModel> extends JSONBaseModel implements IPayResponseConvert<T>, IResponseParser<T> {

    /**
     * Holds the simple name of the runtime subclass, worked out once per instance and used in log
     * lines to show which parser produced a result.
     */
    private final String className = this.getClass().getSimpleName();

    protected PayBaseParser() {
    }

    @Override
    @Nullable
    public T convert(byte[] body,String charset) throws Exception {
        // Follows the same path as parse(byte[], String): decode, log, then parse(String).
        String content = PayConvertTool.convertToString(body,charset);

        try {
            DbLog.i("FinanceParsers", className, "result = ", content);
        } catch (Exception e) {
            DbLog.e(e);
        }
        return parse(content);
    }

    @Override
    public T parse(byte[] body,String charset) {
        String content = PayConvertTool.convertToString(body,charset);
        try {
            DbLog.i("FinanceParsers", className, "result = ", content);
        } catch (Exception e) {
            DbLog.e(e);
        }

        return parse(content);
    }

    @Nullable
    public final T parse(@Nullable String body) {
        T result = null;
        if (!TextUtils.isEmpty(body)) {
            try {
                result = parse(new JSONObject(body));
                // Storing the body lets FinanceBaseModel.toString return the raw JSON. A data
                // string the subclass already set is kept as it is.
                if (result != null && TextUtils.isEmpty(result.getDataString())) {
                    result.setDataString(body);
                }
            } catch (JSONException e) {
                DbLog.e(e);
            }
        }
        return result;
    }

    @Override
    public boolean isSuccessData(T convertObject) {
        // Any non-null model counts as successful data.
        return convertObject != null;
    }

    /**
     * Subclasses map a non-null JSONObject onto their model and may return null to reject it.
     */
    @Nullable
    public abstract T parse(@NonNull JSONObject jsonObject);
}
