/*
 * Declares no methods, so callers need the concrete sampler type to query it.
 */
package com.qualafen.crashreporter.core.monitor;

public interface SamplingStrategy {


}
