// Stand-in for the device OAID library's (1.0.13) com.bun.supplier.IIdentifierListener: where the ids arrive.
package com.bun.supplier;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
