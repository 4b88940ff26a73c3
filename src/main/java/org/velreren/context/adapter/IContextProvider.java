/*
 * Supplies the IContextAdapter that ContextProviderMgr forwards its calls to.
 */
package org.velreren.context.adapter;

public interface IContextProvider {
    IContextAdapter getAdapter();
}
