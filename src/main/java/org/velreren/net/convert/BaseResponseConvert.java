package org.velreren.net.convert;

/**
 * A convert for which any non-null result is real data.
 */
public abstract class BaseResponseConvert<T> implements IResponseConvert<T> {

    @Override
    public boolean isSuccessData(T result) {
        return result != null;
    }
}
