// Stand-in for the MSA OAID SDK's IdSupplier (not the real library; deps.md §4.12).
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();

    void shutDown();
}
