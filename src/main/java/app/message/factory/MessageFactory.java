package app.message.factory;

import org.json.JSONObject;

import push.entity.PushMessageEntity;

/**
 * 消息工厂
 */
public class MessageFactory {

    /**
     * 生产推送消息
     *
     * @param jsonObject 消息内容
     * @return 消息Entity
     */
    public PushMessageEntity fromJson(JSONObject jsonObject) {
        // Both methods only forward to the PushMessageEntity constructor, so no parsing or null
        // check happens here.
        return new PushMessageEntity(jsonObject);
    }

    /**
     * 生产推送消息
     *
     * @param message 消息内容
     * @return 消息Entity
     */
    public PushMessageEntity fromString(String message) {
        return new PushMessageEntity(message);
    }
}
