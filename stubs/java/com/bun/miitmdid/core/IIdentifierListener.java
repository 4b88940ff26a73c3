// Stand-in for the MSA OAID SDK's IIdentifierListener (not the real library; deps.md §4.12).
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
