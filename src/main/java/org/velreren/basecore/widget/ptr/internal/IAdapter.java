package org.velreren.basecore.widget.ptr.internal;

/**
 * Marks an adapter the pull-to-refresh lists hand back through getIAdapter.
 */
public interface IAdapter {
}
