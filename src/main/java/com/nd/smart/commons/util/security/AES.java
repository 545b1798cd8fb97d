/*
 * Encrypts and decrypts byte arrays with AES through the JCE Cipher. The key comes either as raw
 * bytes or as a string, and the data as bytes, text or an InputStream. Every overload ends in
 * encrypt(byte[], byte[]) or decrypt(byte[], byte[]). The String-key overloads first turn the
 * string into a 128-bit key through getRawKey, so data encrypted with a String key must be
 * decrypted through a String-key overload as well. Stream input is read fully into memory first.
 * Checked JCE exceptions are printed and rethrown as this package's SecurityException, whose
 * message is the original exception's class name.
 */
package com.nd.smart.commons.util.security;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES算法实现<br>
 * 支持128位密钥加密 <br>
 * <br>
 * <B>NOTE</B>: AES算法部分实现
 */
public class AES
{

    /**
     * 以AES加密算法，解密码数据
     * 
     * @param key 密钥
     * @param cipher 加密数据输入流
     * @return 解密后的字节流
     * @throws SecurityException
     */
    public static byte[] decrypt(String key, InputStream cipher) throws SecurityException
    {
        byte[] byte_cipher;
        try
        {
            // The whole stream is buffered into one array before decryption starts, because
            // Cipher.doFinal takes the complete ciphertext in one call; the stream is not closed
            // here.
            byte_cipher = SecurityUtil.getByteFromInputStream(cipher);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // Only the exception name travels in the message, so the stack trace printed just
            // above is the only record of the cause.
            throw new SecurityException("IOException");
        }

        byte[] enc;
        try
        {
            // String.getBytes uses the platform default charset, so the derived key depends on
            // that charset as well as on the text.
            enc = getRawKey(key.getBytes());
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            throw new SecurityException("NoSuchAlgorithmException");
        }

        return decrypt(enc, byte_cipher);
    }

    /**
     * 以AES加密算法，解密码数据
     * 
     * @param key 密钥
     * @param cipher 加密数据
     * @return 解密后的字节流
     * @throws SecurityException
     */
    public static byte[] decrypt(String key, byte[] cipher) throws SecurityException
    {
        byte[] enc;
        try
        {
            // This matches the derivation in encrypt(String, byte[]), so a ciphertext made there
            // decrypts here given the same key string.
            enc = getRawKey(key.getBytes());
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            throw new SecurityException("NoSuchAlgorithmException");
        }
        return decrypt(enc, cipher);
    }

    /**
     * 以AES加密算法，解密码数据
     * 
     * @param key 密钥
     * @param cipher 加密数据输入流
     * @return 解密后的字节流
     * @throws SecurityException
     */
    public static byte[] decrypt(byte[] key, InputStream cipher) throws SecurityException
    {
        byte[] byte_cipher;
        try
        {
            // The raw key bytes are used as given, with no getRawKey step, so they must be the
            // same bytes that encrypted the data.
            byte_cipher = SecurityUtil.getByteFromInputStream(cipher);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw new SecurityException("IOException");
        }
        return decrypt(key, byte_cipher);
    }

    /**
     * 以AES加密算法，解密码数据
     * 
     * @param key 密钥
     * @param cipher 加密数据
     * @return 解密后的字节流
     * @throws SecurityException
     */
    public static byte[] decrypt(byte[] key, byte[] cipher) throws SecurityException
    {
        byte[] result = null;

        // A null key is a caller error and raises the unchecked IllegalArgumentException, not
        // SecurityException.
        if (key == null || key.equals(""))
        {
            throw new IllegalArgumentException(SecurityUtil.ERROR_KEY_IS_NULL);
        }

        // A null cipher array skips the Cipher entirely and the method returns null.
        if (cipher != null && !cipher.equals(""))
        {
            // Keys from getRawKey are 16 bytes; caller-supplied bytes of a length AES does not
            // accept fail at init and come back as SecurityException("InvalidKeyException").
            SecretKeySpec sks = new SecretKeySpec(key, "AES");
            try
            {
                // The bare "AES" name takes the provider's default mode and padding; encrypt uses
                // the same name, so the two sides agree.
                Cipher cipher_c = Cipher.getInstance("AES");
                // 使用密钥初始化，设置为解密模式
                cipher_c.init(Cipher.DECRYPT_MODE, sks);
                // A wrong key or damaged data usually fails here with BadPaddingException or
                // IllegalBlockSizeException, each rethrown under its own name.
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
     * 以AES加密算法，加密数据
     * 
     * @param key 密钥
     * @param clear 待加密数据
     * @return 加密后的字节流
     * @throws SecurityException
     */
    public static byte[] encrypt(String key, String clear) throws SecurityException
    {
        // Text is encoded with the platform default charset before encryption.
        return encrypt(key, clear.getBytes());
    }

    /**
     * 以AES加密算法，加密数据
     * 
     * @param key 密钥
     * @param byte_clear 待加密数据
     * @return 加密后的字节流
     * @throws SecurityException
     */
    public static byte[] encrypt(String key, byte[] byte_clear) throws SecurityException
    {
        byte[] enc;
        try
        {
            enc = getRawKey(key.getBytes());
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            throw new SecurityException("NoSuchAlgorithmException");
        }
        // The derived 16-byte key goes to the byte[] overload, which does the actual cipher work.
        return encrypt(enc, byte_clear);
    }

    /**
     * 以AES加密算法，加密数据
     * 
     * @param key 密钥
     * @param clear 待加密数据
     * @return 加密后的字节流
     * @throws SecurityException
     */
    public static byte[] encrypt(byte[] key, String clear) throws SecurityException
    {
        // The key bytes are used directly, with no derivation step.
        return encrypt(key, clear.getBytes());
    }

    /**
     * 以AES加密算法，加密数据
     * 
     * @param key 密钥
     * @param byte_clear 待加密数据
     * @return 加密后的字节流
     * @throws SecurityException
     */
    public static byte[] encrypt(byte[] key, byte[] byte_clear) throws SecurityException
    {
        byte[] result = null;

        // Null keys are rejected before any cipher work, the same check decrypt makes.
        if (key == null || key.equals(""))
        {
            throw new IllegalArgumentException(SecurityUtil.ERROR_KEY_IS_NULL);
        }

        // 加密报文
        if (byte_clear != null && !byte_clear.equals(""))
        {
            // 采用AES算法加密密钥
            SecretKeySpec sks = new SecretKeySpec(key, "AES");

            try
            {
                // A new Cipher is created for each call, so no cipher state is shared between
                // calls or threads.
                Cipher cipher = Cipher.getInstance("AES");
                // 使用密钥初始化，设置为加密模式
                cipher.init(Cipher.ENCRYPT_MODE, sks);
                // 执行操作
                result = cipher.doFinal(byte_clear);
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
     * 获取密钥，以种子数据初始化SHA1PRNG生成128位AES密钥
     * 
     * @param seed 种子数据
     * @return 生成的密钥
     * @throws NoSuchAlgorithmException 当实现此方法时，出现预想外情况
     */
    private static byte[] getRawKey(byte[] seed) throws NoSuchAlgorithmException
    {
        // Derives a 16-byte AES key from an arbitrary-length seed, so the key string may be any
        // length.
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
        // The seed is set before kgen.init draws any bytes from sr; the String-key encrypt and
        // decrypt overloads depend on this to reach the same key from the same string.
        sr.setSeed(seed);
        // 128 bits gives a 16-byte key, a length AES always accepts.
        kgen.init(128, sr);
        SecretKey skey = kgen.generateKey();
        // getEncoded returns the raw key bytes that the byte[]-key overloads take.
        byte[] raw = skey.getEncoded();
        return raw;
    }
}
