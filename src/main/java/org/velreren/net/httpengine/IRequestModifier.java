package org.velreren.net.httpengine;

import org.velreren.net.httpengine.impl.RequestModifierEntity;

/**
 * Modifier for request url, such as intercepting a http url to a https url.
 */
public interface IRequestModifier {

    /**
     * Returns whether need to modify the request or not.
     *
     * @param entity -- now there are not too much info in {@link RequestModifierEntity},
     *               please check more usage from the comment of {@link RequestModifierEntity}.
     * @return modified url, or unmodified url if no need to modify.
     */
    public String getModifiedUrl(RequestModifierEntity entity);
}
