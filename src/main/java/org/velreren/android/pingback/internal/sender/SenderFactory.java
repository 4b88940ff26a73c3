/*
 * Turns a list of pingbacks into senders and can run them. Each non-POST pingback gets its own
 * GetSender, and each POST pingback without merge gets its own PostSender. Merged POST pingbacks
 * share one sender per Key, which is a CompressPostSender when the key's compress flag is set.
 * Senders appear in the order of the first pingback that created them, and sendAll calls send on
 * each in that order with the same callback.
 */
package org.velreren.android.pingback.internal.sender;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.internal.logger.PingbackLog;

/**
 * <p>
 * 对pingback发送器提供的工厂类. 发送器发送之后就没有必要再保存了
 * </p>
 */
public class SenderFactory {

    private SenderFactory() {

    }

    public static void sendAll(List<Pingback> pingbacks, SenderCallback callback) {
        List<AbstractSender> senders = createSenders(pingbacks);
        for (AbstractSender sender : senders) {
            sender.send(callback);
        }
    }

    /**
     * 对不同类型的pingback进行划分，以及最后构建PostSender进行批量出列的实现
     */
    public static List<AbstractSender> createSenders(List<Pingback> pingbacks) {
        List<AbstractSender> httpRequests = new LinkedList<>();

        // Created only once a merged POST pingback shows up.
        Map<Key, PostSender> senders = null;
        for (Pingback pingback : pingbacks) {
            //不是Post请求，那就只能使用Get方式来请求了。
            if (!pingback.isPost()) {
                // A GET pingback marked for merge is only logged, and it is still sent alone.
                if (PingbackLog.isEnabled() && pingback.isMerge()) {
                    PingbackLog.e("PingbackManager.PingbackRequestFactory", "Invalid pingback: BATCH and GET, ", pingback);
                }
                httpRequests.add(new GetSender(pingback));
                continue;
            }

            if (!pingback.isMerge()) {
                httpRequests.add(new PostSender(pingback));
                continue;
            }

            //走到这里pingback一定是Post请求，并且是批量的。
            if (senders == null) {
                senders = new HashMap<>(2);
            }

            // Pingbacks are grouped when path, isAddDefaultParams and isUrgent all match. The
            // group's PostSender still takes its secNetEnabled from isExtraParams of the first
            // pingback.
            Key key = new Key(pingback);
            PostSender post = senders.get(key);
            if (post == null) {
                //根据key决定是否压缩
                if (key.compress) {
                    post = new CompressPostSender(pingback);
                } else {
                    post = new PostSender(pingback);
                }

                senders.put(key, post);
                httpRequests.add(post);
            } else {
                post.addPingback(pingback);
            }
        }

        return httpRequests;
    }

    /**
     * 批量发送的分组key
     */
    private static class Key {
        private final String url;
        private final boolean secure;
        private final boolean compress;
        private final String cacheKey;

        Key(Pingback pingback) {
            url = pingback.getPath();
            secure = pingback.isAddDefaultParams();
            compress = pingback.isUrgent();
            // Equality and hash rest only on this string. For example, path /p, secure true and
            // compress false give "/p-true_false".
            cacheKey = url + "-" + secure + "_" + compress;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Key)) {
                return false;
            }

            Key other = (Key) o;
            return other.cacheKey.equals(cacheKey);
        }

        @Override
        public int hashCode() {
            return cacheKey.hashCode();
        }
    }
}
