/*
 * Defines a skin fixed to the operation type and the Vip scope, passing both to the PrioritySkin
 * constructor.
 */
package org.velreren.video.qyskin.base.impl.vip;

import java.util.HashSet;
import java.util.Set;

import org.velreren.video.qyskin.base.PrioritySkin;
import org.velreren.video.qyskin.config.SkinScope;
import org.velreren.video.qyskin.config.SkinType;

/**
 * Vip 运营皮肤
 */
public class VipOperationSkin extends PrioritySkin {
    /**
     * Starts with a capacity of 4 and grows as keys are added.
     */
    private Set<String> keys = new HashSet<>(4);

    public VipOperationSkin() {
        super(SkinType.TYPE_OPERATION, SkinScope.SCOPE_VIP);
    }
}
