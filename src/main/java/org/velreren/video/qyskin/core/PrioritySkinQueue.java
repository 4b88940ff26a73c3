/*
 * Keeps one priority queue of skins for each scope and reports which skin heads a given scope's
 * queue. The constructor seeds every queue with a DefaultSkin, so each scope has a head from the
 * start. Ordering comes from the PriorityQueue's natural ordering of PrioritySkin, because no
 * comparator is supplied.
 */
package org.velreren.video.qyskin.core;

import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;

import org.velreren.video.qyskin.base.PrioritySkin;
import org.velreren.video.qyskin.base.impl.DefaultSkin;
import org.velreren.video.qyskin.config.SkinScope;

/**
 * 按照范围区分，但不区分类型
 * 所以只有皮肤使用范围，没有皮肤类型
 * 该类保存所有PrioritySkin
 * 默认插入一个DefaultSkin
 */
public class PrioritySkinQueue {
    /**
     * The constructor fills this map for every SkinScope value, so a lookup by any non-null scope
     * finds a queue.
     */
    private Map<SkinScope, PriorityQueue<PrioritySkin>> queues = new HashMap<>(4);

    public PrioritySkinQueue() {
        for (SkinScope scope : SkinScope.values()) {
            PriorityQueue<PrioritySkin> queue = new PriorityQueue<>();
            queue.add(new DefaultSkin());
            queues.put(scope, queue);
        }
    }

    /**
     * Returns the head without removing it. It returns null only when the scope has no queue, for
     * example when a null scope is passed.
     */
    public PrioritySkin peekSkin(SkinScope scope) {
        PriorityQueue<PrioritySkin> queue = queues.get(scope);
        if (queue != null) {
            return queue.peek();
        } else {
            return null;
        }
    }
}
