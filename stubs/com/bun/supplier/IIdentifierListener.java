// Stand-in for the MSA OAID SDK (not served by any registry): receives the device ids.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
