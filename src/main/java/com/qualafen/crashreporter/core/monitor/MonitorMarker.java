/*
 * Marker interface that declares no methods; BlockHandler implements it.
 */
package com.qualafen.crashreporter.core.monitor;

interface MonitorMarker {
}
