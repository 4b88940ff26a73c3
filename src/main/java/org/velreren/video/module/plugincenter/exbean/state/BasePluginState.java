/*
 * The shared base of the plugin states. It keeps a reason, a level and a time, prints them through
 * getName, and clones itself.
 */
package org.velreren.video.module.plugincenter.exbean.state;

import java.io.Serializable;

public class BasePluginState implements IPluginState, Serializable, Cloneable {

    public String stateReason;
    public int  stateLevel;
    public long stateTime;

    @Override
    public String toString() {
        return getClass().getSimpleName()
                + "{name=" + getName() +
                "'mStateReason='" + stateReason +
                '\'' + ", mStateLevel=" + stateLevel +
                '}';
    }

    @Override
    public BasePluginState clone() {
        BasePluginState basePluginState = null;
        try {
            basePluginState = (BasePluginState) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return basePluginState == null ? this : basePluginState;
    }

    public String getName() {
        return "BasePluginState";
    }
}
