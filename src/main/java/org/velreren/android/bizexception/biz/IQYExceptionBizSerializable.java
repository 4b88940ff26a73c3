package org.velreren.android.bizexception.biz;

import org.velreren.android.bizexception.BizExceptionKeep;

/**
 * A business message part that renders itself through the JSON parser.
 */
@BizExceptionKeep
public interface IQYExceptionBizSerializable {
    String buildMessage();
}
