/*
 * Holds the code, sub-code, message and type of a business exception report and turns them into
 * JSON through QYExceptionUtils.toJson. Setters return this so calls can be chained, and
 * buildMessage folds an optional detail's JSON into the message field before serializing the whole
 * object.
 */
package org.velreren.android.bizexception.biz;

import android.text.TextUtils;

import org.velreren.android.bizexception.BizExceptionKeep;
import org.velreren.android.bizexception.utils.QYExceptionUtils;

@BizExceptionKeep
public class QYExceptionBizMessage implements IQYExceptionBizSerializable {
    protected String code;
    protected String subCode;
    protected String message;
    /**
     * Kept as a string; setType converts its int with String.valueOf, so the default serializes as
     * "3".
     */
    protected String type = String.valueOf(3);
    /**
     * Marked transient, so Java serialization skips it; its content reaches the output only
     * through buildMessage copying it into message.
     */
    private transient QYExceptionBizMessageDetail detail;

    public QYExceptionBizMessage setCode(String code) {
        this.code = code;
        return this;
    }

    public QYExceptionBizMessage setSubCode(String subCode) {
        this.subCode = subCode;
        return this;
    }

    public final QYExceptionBizMessage setType(int type) {
        this.type = String.valueOf(type);
        return this;
    }

    public QYExceptionBizMessage setDetail(QYExceptionBizMessageDetail detail) {
        this.detail = detail;
        return this;
    }

    public String buildMessage() {
        String message;
        if (detail != null) {
            message = detail.buildMessage();
            // An empty detail JSON leaves any earlier message untouched; a non-empty one
            // overwrites it and stays set after the call.
            if (!TextUtils.isEmpty(message)) {
                this.message = message;
            }
        }
        message = QYExceptionUtils.toJson(this);
        return message;
    }
}
