package com.nd.smartcan.datalayer.manager;

/**
 * An SDK registered with SdkManager under a field set name.
 */
public class Sdk {
}
