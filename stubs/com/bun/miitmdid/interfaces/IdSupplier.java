// Stand-in for the MSA device-id SDK (not to be had here): the device's ids.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    String getOAID();
}
