/*
 * Serializable type for an organization that declares no fields.
 */
package com.nd.smartcan.accountclient.core;

import java.io.Serializable;

/**
 * 组织机构
 */
public class Organization implements Serializable {

    private static final long serialVersionUID = 1L;
}
