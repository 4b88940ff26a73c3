/*
 * Fixes CardListView's type parameter to BundleCallback and adds no members of its own.
 */
package recharge.contract;

import d.e.c.auth.contract.CardListView;

public interface CardListActions extends CardListView<BundleCallback> {

}
