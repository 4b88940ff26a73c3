/*
 * Empty interface that declares no methods, so implementers must supply nothing.
 */
package org.velreren.video.router.builder;

public interface IRouteRuleBuilder {
}
