/*
 * Checked exception thrown by the AES, DES and RSA helpers, carrying the name of the underlying
 * JCE exception.
 */
package com.nd.smart.commons.util.security;

/**
 * 安全模块抛出异常
 */
public class SecurityException extends Exception
{

    private static final long serialVersionUID = 1L;

    /**
     * @param string 异常信息
     */
    public SecurityException(String string)
    {
        super(string);
    }
}
