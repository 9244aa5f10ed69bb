// Stand-in for the device OAID library's (1.0.13) com.bun.supplier.IdSupplier: the device's OAID.
package com.bun.supplier;

public interface IdSupplier {

    String getOAID();
}
