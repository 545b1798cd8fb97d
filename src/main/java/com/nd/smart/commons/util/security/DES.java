/*
 * Encrypts and decrypts with DES through the JCE Cipher, using the bytes of a key string directly
 * as key material. Ciphertext can be given as bytes or as a hex string, which is converted through
 * SecurityUtil. The byte[]-input encrypt overload hex-encodes its input first, so it is not the
 * inverse of a byte[] decrypt. Checked JCE exceptions are printed and rethrown as
 * SecurityException.
 */
package com.nd.smart.commons.util.security;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加密实现
 */
public class DES
{
    /**
     * 根据字符串生成DES密钥
     * 
     * @param keyStr 字符串类型的密钥
     * @return DES密钥
     */
    private static SecretKey createDESKey(String keyStr)
    {
        // A null or empty key string yields a null key, which is then passed to Cipher.init.
        if (keyStr == null || keyStr.equals(""))
            return null;
        // The key string's bytes, in the platform default charset, are used as key material with
        // no hashing or derivation.
        return new SecretKeySpec(keyStr.getBytes(), "DES");
    }

    /**
     * 以DES算法，解密码数据
     * 
     * @param key 密钥
     * @param cipher 密文，十六进制字符串格式
     * @return 明文数据
     * @throws SecurityException
     */
    public static byte[] decrypt(String key, String cipher) throws SecurityException
    {
        // A null or empty hex string converts to null, so decrypt then returns null.
        byte[] bytes = SecurityUtil.convertHexString(cipher);
        return decrypt(key, bytes);
    }

    /**
     * 以DES算法，解密码数据
     * 
     * @param key 密钥
     * @param cipher 密文
     * @return 明文数据
     * @throws SecurityException
     */
    public static byte[] decrypt(String key, byte[] cipher) throws SecurityException
    {
        byte[] result = null;

        // Only null is rejected here; an empty key string still reaches createDESKey.
        if (key == null)
        {
            throw new IllegalArgumentException(SecurityUtil.ERROR_KEY_IS_NULL);
        }

        // A null cipher array skips decryption and null is returned.
        if (cipher != null && !cipher.equals(""))
        {
            SecretKey keySecret = createDESKey(key);
            try
            {
                // The bare "DES" name takes the provider's default mode and padding, the same as
                // encrypt, so ciphertexts from encrypt decrypt here.
                Cipher cipher_c = Cipher.getInstance("DES");
                cipher_c.init(Cipher.DECRYPT_MODE, keySecret);
                // A wrong key or damaged data usually fails here with BadPaddingException, which
                // is rethrown as SecurityException.
                result = cipher_c.doFinal(cipher);
            }
            catch (NoSuchAlgorithmException e)
            {
                e.printStackTrace();
                throw new SecurityException("NoSuchAlgorithmException");
            }
            catch (NoSuchPaddingException e)
            {
                e.printStackTrace();
                throw new SecurityException("NoSuchPaddingException");
            }
            catch (InvalidKeyException e)
            {
                e.printStackTrace();
                throw new SecurityException("InvalidKeyException");
            }
            catch (IllegalBlockSizeException e)
            {
                e.printStackTrace();
                throw new SecurityException("IllegalBlockSizeException");
            }
            catch (BadPaddingException e)
            {
                e.printStackTrace();
                throw new SecurityException("BadPaddingException");
            }
        }

        return result;
    }

    /**
     * 以DES算法，加密数据
     * 
     * @param key 密钥
     * @param clear 明文数据
     * @return 密文
     * @throws SecurityException
     */
    public static byte[] encrypt(String key, String clear) throws SecurityException
    {
        byte[] result = null;

        // A null key raises the unchecked IllegalArgumentException.
        if (key == null)
        {
            throw new IllegalArgumentException(SecurityUtil.ERROR_KEY_IS_NULL);
        }

        // Null or empty text returns null without an exception.
        if (clear != null && !clear.equals(""))
        {
            SecretKey keySecret = createDESKey(key);
            try
            {
                Cipher cipher = Cipher.getInstance("DES");
                cipher.init(Cipher.ENCRYPT_MODE, keySecret);
                // The text is encoded with the platform default charset before encryption.
                result = cipher.doFinal(clear.getBytes());
            }
            catch (NoSuchAlgorithmException e)
            {
                e.printStackTrace();
                throw new SecurityException("NoSuchAlgorithmException");
            }
            catch (NoSuchPaddingException e)
            {
                e.printStackTrace();
                throw new SecurityException("NoSuchPaddingException");
            }
            catch (InvalidKeyException e)
            {
                e.printStackTrace();
                throw new SecurityException("InvalidKeyException");
            }
            catch (IllegalBlockSizeException e)
            {
                e.printStackTrace();
                throw new SecurityException("IllegalBlockSizeException");
            }
            catch (BadPaddingException e)
            {
                e.printStackTrace();
                throw new SecurityException("BadPaddingException");
            }
        }
        return result;
    }

    /**
     * 以DES算法，加密数据
     * 
     * @param key 密钥
     * @param clear 明文数据
     * @return 密文
     * @throws SecurityException
     */
    public static byte[] encrypt(String key, byte[] clear) throws SecurityException
    {
        // This encrypts the hex text of clear, not clear itself. For example, {0x0A} is encrypted
        // as the two bytes of "0a", so decrypting the result yields those ASCII hex digits.
        return encrypt(key, SecurityUtil.toHexString(clear));
    }
}
