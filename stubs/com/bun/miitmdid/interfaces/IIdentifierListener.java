/*
 * Stand-in for the MSA device-id SDK (com.bun.miitmdid), which is not served by any registry
 * these machines reach. This machine has no OAID provider: it reports the device as unsupported.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
