/*
 * Base for rule builders, giving each instance its own package-visible Uri.Builder.
 */
package org.velreren.video.router.builder;

import android.net.Uri;

/**
 * 拼接规则的基类
 */
public class BaseRouteRuleBuilder implements IRouteRuleBuilder {
    Uri.Builder uriBuilder = new Uri.Builder();
}
