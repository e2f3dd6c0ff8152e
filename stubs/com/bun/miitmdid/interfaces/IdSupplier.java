// Stand-in for the MSA OAID SDK (com.bun.miitmdid): not served by any registry; only the members this app calls.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
