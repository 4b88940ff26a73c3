/*
 * Describes a named detail with a stack range and serializes itself to JSON, which
 * QYExceptionBizMessage.buildMessage copies into its message field.
 */
package org.velreren.android.bizexception.biz;

import org.velreren.android.bizexception.BizExceptionKeep;
import org.velreren.android.bizexception.utils.QYExceptionUtils;

@BizExceptionKeep
public class QYExceptionBizMessageDetail implements IQYExceptionBizSerializable {

    protected int code = -10000;
    protected String range;
    protected String name;

    public QYExceptionBizMessageDetail(String name) {
        this.name = name;
    }

    /**
     * Joins both bounds with a slash, so setRange(3, 12) stores "3/12".
     */
    public void setRange(int stackMin, int stackMax) {
        this.range = String.valueOf(stackMin) + "/" + String.valueOf(stackMax);
    }

    public String buildMessage() {
        return QYExceptionUtils.toJson(this);
    }
}
