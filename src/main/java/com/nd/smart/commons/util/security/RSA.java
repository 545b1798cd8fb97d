/*
 * Generates RSA key pairs and encrypts or decrypts with them through the JCE Cipher. A key can be
 * passed as an object, as an InputStream, or as a file path; the stream and path forms are read
 * with Java deserialization through SecurityUtil. Every overload ends in encrypt(RSAPublicKey,
 * String) or decrypt(RSAPrivateKey, byte[]). Ciphertext may be raw bytes or a hex string. If a key
 * cannot be read, it arrives as null and the key check raises IllegalArgumentException. Checked
 * JCE exceptions are rethrown as SecurityException.
 */
package com.nd.smart.commons.util.security;

import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA加密算法工具类
 */
public class RSA
{
    /**
     * One name serves both key-pair generation and Cipher lookup, so Cipher uses the provider's
     * default RSA padding.
     */
    private static String ALGORITHM = "RSA";

    /**
     * Modulus size in bits for createKeyPair; it bounds how much data one doFinal call can
     * encrypt.
     */
    private static int KEYSIZE = 1024;

    /**
     * Each call generates a fresh pair from a new SecureRandom. The stream and path overloads
     * expect each half stored as a serialized RSAPublicKey or RSAPrivateKey object.
     */
    public static KeyPair createKeyPair() throws NoSuchAlgorithmException
    {
        KeyPairGenerator keyPairGen;
        SecureRandom random = new SecureRandom();
        keyPairGen = KeyPairGenerator.getInstance(ALGORITHM);
        keyPairGen.initialize(KEYSIZE, random);
        KeyPair keyPair = keyPairGen.generateKeyPair();
        return keyPair;
    }

    /**
     * RSA算法解密数据
     * 
     * @param key RSA私钥输入流
     * @param cipher 密文
     * @return 明文数据
     */
    public static byte[] decrypt(InputStream key, String cipher) throws SecurityException
    {
        // getObjFromStream returns null on any read failure, and the cast keeps it null, so the
        // delegate throws IllegalArgumentException. A stored object of another type throws
        // ClassCastException here instead.
        RSAPrivateKey puk = (RSAPrivateKey) SecurityUtil.getObjFromStream(key);
        // The hex string is decoded first; a null or empty string becomes null, and decryption
        // then returns null.
        return decrypt(puk, SecurityUtil.convertHexString(cipher));
    }

    /**
     * RSA算法解密数据
     * 
     * @param key 私钥输入流
     * @param cipher 密文
     * @return 明文数据
     */
    public static byte[] decrypt(InputStream key, byte[] cipher) throws SecurityException
    {
        RSAPrivateKey puk = (RSAPrivateKey) SecurityUtil.getObjFromStream(key);
        return decrypt(puk, cipher);
    }

    /**
     * RSA算法解密数据
     * 
     * @param key 私钥文件路径
     * @param cipher 密文
     * @return 明文数据
     */
    public static byte[] decrypt(String key, String cipher) throws SecurityException
    {
        // Here the key argument is a file path to a serialized private key, not key text.
        RSAPrivateKey puk = (RSAPrivateKey) SecurityUtil.getObjFromFile(key);
        return decrypt(puk, SecurityUtil.convertHexString(cipher));
    }

    /**
     * RSA算法解密数据
     * 
     * @param key 私钥文件路径
     * @param cipher 密文
     * @return 明文数据
     */
    public static byte[] decrypt(String key, byte[] cipher) throws SecurityException
    {
        RSAPrivateKey puk = (RSAPrivateKey) SecurityUtil.getObjFromFile(key);
        return decrypt(puk, cipher);
    }

    /**
     * RSA算法解密数据
     * 
     * @param key 私钥
     * @param cipher 密文
     * @return 明文数据
     */
    public static byte[] decrypt(RSAPrivateKey key, String cipher) throws SecurityException
    {
        return decrypt(key, SecurityUtil.convertHexString(cipher));
    }

    /**
     * RSA算法解密数据
     * 
     * @param key 私钥
     * @param cipher 密文
     * @return 明文数据
     */
    public static byte[] decrypt(RSAPrivateKey key, byte[] cipher) throws SecurityException
    {
        byte[] result = null;

        // 私钥
        if (key == null)
        {
            // A missing key, including one that failed to load, raises the unchecked
            // IllegalArgumentException.
            throw new IllegalArgumentException(SecurityUtil.ERROR_KEY_IS_NULL);
        }

        // 解密报文
        if (cipher != null && !cipher.equals(""))
        {
            try
            {
                // A new Cipher is created on each call, so calls share no cipher state.
                Cipher cipher_c = Cipher.getInstance(ALGORITHM);
                cipher_c.init(Cipher.DECRYPT_MODE, key);
                // The whole input goes through one doFinal call, so it must be exactly one RSA
                // block; a wrong key usually fails here with BadPaddingException.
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
     * RSA算法加密数据
     * 
     * @param key 公钥输入流
     * @param clear 明文数据
     * @return 密文
     * @throws SecurityException
     */
    public static byte[] encrypt(InputStream key, String clear) throws SecurityException
    {
        // The stream must hold a serialized RSAPublicKey; a failed read gives null and then
        // IllegalArgumentException.
        RSAPublicKey puk = (RSAPublicKey) SecurityUtil.getObjFromStream(key);
        return encrypt(puk, clear);
    }

    /**
     * RSA算法加密数据
     * 
     * @param key 公钥输入流
     * @param clear 明文数据
     * @return 密文
     * @throws SecurityException
     */
    public static byte[] encrypt(InputStream key, byte[] clear) throws SecurityException
    {
        RSAPublicKey puk = (RSAPublicKey) SecurityUtil.getObjFromStream(key);
        return encrypt(puk, clear);
    }

    /**
     * RSA算法加密数据
     * 
     * @param key 公钥文件路径
     * @param clear 明文数据
     * @return 密文
     * @throws SecurityException
     */
    public static byte[] encrypt(String key, String clear) throws SecurityException
    {
        // Here the key argument is a file path to a serialized public key.
        RSAPublicKey puk = (RSAPublicKey) SecurityUtil.getObjFromFile(key);
        return encrypt(puk, clear);
    }

    /**
     * RSA算法加密数据
     * 
     * @param key 公钥文件路径
     * @param clear 明文数据
     * @return 密文
     * @throws SecurityException
     */
    public static byte[] encrypt(String key, byte[] clear) throws SecurityException
    {
        RSAPublicKey puk = (RSAPublicKey) SecurityUtil.getObjFromFile(key);
        return encrypt(puk, clear);
    }

    /**
     * RSA算法加密数据
     * 
     * @param key 公钥
     * @param clear 明文数据
     * @return 密文
     */
    public static byte[] encrypt(RSAPublicKey key, String clear) throws SecurityException
    {
        byte[] result = null;

        // 公钥
        if (key == null)
        {
            // A missing key, including one that failed to load, raises IllegalArgumentException.
            throw new IllegalArgumentException(SecurityUtil.ERROR_KEY_IS_NULL);
        }

        // 加密报文
        if (clear != null && !clear.equals(""))
        {
            try
            {
                Cipher cipher = Cipher.getInstance(ALGORITHM);
                cipher.init(Cipher.ENCRYPT_MODE, key);

                // Text is encoded with the platform default charset and encrypted in one block.
                // Input longer than the key and padding allow fails inside doFinal and is rethrown
                // as SecurityException.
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
     * RSA算法加密数据
     * 
     * @param key 公钥
     * @param clear 明文数据
     * @return 密文
     * @throws SecurityException
     */
    public static byte[] encrypt(RSAPublicKey key, byte[] clear) throws SecurityException
    {
        // The bytes are hex-encoded first, so 100 input bytes become 200 characters to encrypt.
        // The byte[] form therefore holds half as much data as the String form, and decrypting
        // gives back the hex text, not the original bytes.
        return encrypt(key, SecurityUtil.toHexString(clear));
    }

}
