package org.velreren.basecore.concurrentInfo;

/**
 * Declares no members; it only fixes the callback type to ErrorCodeInfoReturn.
 */
final class ErrorCodeUtil$2 implements ErrorCodeUtil.Callback<ErrorCodeInfoReturn>{
}
