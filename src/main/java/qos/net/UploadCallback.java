/*
 * HTTP callback that asks its QosUploader to resend the same message type in 10000 ms after either
 * a response or an error. This keeps the upload loop going whatever the outcome.
 */
package qos.net;

import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

class UploadCallback implements IHttpCallback<String> {
    final QosUploader owner;
    final int messageType;

    UploadCallback(QosUploader qy, int type) {
        this.owner = qy;
        messageType = type;
    }

    @Override
    public void onResponse(String response) {
        // The response body is not inspected; success and failure reschedule alike.
        owner.sendDelayed(messageType, 10000);
    }

    @Override
    public void onErrorResponse(HttpException error) {
        owner.sendDelayed(messageType, 10000);
    }
}
