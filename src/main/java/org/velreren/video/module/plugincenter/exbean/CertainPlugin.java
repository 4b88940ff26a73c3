/*
 * Groups every OnLineInstance of one plugin in a list that is re-sorted on each add. Each instance
 * added or set into the list gets a link back to this group through its certainPlugin field. The
 * list is wrapped in a synchronized view, so single calls on it are serialized.
 */
package org.velreren.video.module.plugincenter.exbean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CertainPlugin implements Serializable, Cloneable {
    /**
     * 包含所有实体
     */
    public final List<OnLineInstance> instances = Collections.synchronizedList(new OrderedArrayList());
    private String pluginName = null;

    @Override
    public String toString() {
        return "CertainPlugin{" +
                "mCertainInstances=" + instances +
                '}';
    }

    @Override
    public CertainPlugin clone() {
        CertainPlugin certainPlugin = new CertainPlugin();
        certainPlugin.pluginName = pluginName;
        certainPlugin.instances.addAll(instances);
        return certainPlugin;

    }

    class OrderedArrayList extends ArrayList<OnLineInstance> {

        @Override
        public boolean add(OnLineInstance instance) {
            boolean ret = super.add(instance);
            instance.certainPlugin = CertainPlugin.this;
            Collections.sort(this, new Comparator<OnLineInstance>() {
                @Override
                public int compare(OnLineInstance i1, OnLineInstance i2) {
                    int ret = i1.compareTo(i2);
                    if (ret == 0) {
                        ret = i1.sortIndex - i2.sortIndex;
                    }
                    return ret;
                }
            });
            return ret;
        }

        @Override
        public boolean addAll(Collection<? extends OnLineInstance> collection) {
            // Delegates to ArrayList, so elements added here are neither re-sorted nor given the
            // certainPlugin back-link.
            return super.addAll(collection);
        }

        @Override
        public OnLineInstance set(int i, OnLineInstance instance) {
            OnLineInstance ret = super.set(i, instance);
            instance.certainPlugin = CertainPlugin.this;
            return ret;
        }
    }
}
