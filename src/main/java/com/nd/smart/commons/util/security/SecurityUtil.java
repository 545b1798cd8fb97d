/*
 * Package-private helpers shared by AES, DES and RSA. They convert between hex and bytes, drain an
 * InputStream into a byte array, and read a serialized object from a file or stream. The two
 * object readers catch every exception, print it and return null; the RSA overloads then turn that
 * null into the key-is-null IllegalArgumentException.
 */
package com.nd.smart.commons.util.security;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * 
 * 此类用于安全加密处理，包含一些公共的方法
 */
class SecurityUtil
{
    /**
     * Message for the IllegalArgumentException that the AES, DES and RSA code throws when a key is
     * null.
     */
    protected final static String ERROR_KEY_IS_NULL = "the key is null";

    /**
     * 十六进制字符串转换为字节流
     * 
     * @param hex 十六进制字符串
     * @return 字节流
     */
    protected static byte[] convertHexString(String hex)
    {
        byte[] result = null;
        if (hex != null && !hex.equals(""))
        {
            // The output is half the string length, rounded down, so an odd trailing character is
            // dropped; for example "0aff" becomes {10, -1}. A character that is not a hex digit
            // makes parseInt throw NumberFormatException.
            result = new byte[hex.length() / 2];
            for (int index = 0; index < result.length; ++index)
            {
                result[index] = (byte) Integer.parseInt(hex.substring(index * 2, index * 2 + 2), 16);
            }
        }
        return result;
    }

    /**
     * 获取字节流的输入流转换为字节流
     * 
     * @param inputStream 字节流输入流
     * @return 字节流
     * @throws IOException
     */
    protected static byte[] getByteFromInputStream(InputStream inputStream) throws IOException
    {
        // 数据
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // The loop reads until read returns -1 at end of stream. The stream is left open, so
        // closing it is up to the caller.
        int buffersize = 100;
        byte[] buffer = new byte[buffersize];
        int bytesRead;

        // 接收数据
        while ((bytesRead = inputStream.read(buffer, 0, buffersize)) > 0)
        {
            outputStream.write(buffer, 0, bytesRead);
        }
        // 返回
        return outputStream.toByteArray();
    }

    /**
     * 由文件读取对象
     * 
     * @param path 文件路径
     * @return 对象
     */
    protected static Object getObjFromFile(String path)
    {
        Object obj = null;
        FileInputStream in = null;
        ObjectInputStream objIn = null;
        try
        {
            in = new FileInputStream(path);
            // Closing objIn also closes in; the else branch closes in when the ObjectInputStream
            // constructor failed.
            objIn = new ObjectInputStream(in);
            obj = objIn.readObject();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (objIn != null)
                {
                    objIn.close();
                }
                else if (in != null)
                {
                    in.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * 由输入字节流读取对象
     * 
     * @param stream 对象字节流
     * @return 对象
     */
    protected static Object getObjFromStream(InputStream stream)
    {
        Object obj = null;
        ObjectInputStream objIn = null;
        try
        {
            // Closing objIn also closes the caller's stream, so the stream cannot be reused after
            // this call.
            objIn = new ObjectInputStream(stream);
            obj = objIn.readObject();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (objIn != null)
                {
                    objIn.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return obj;
    };

    /**
     * 字节流转换为十六进制字符串
     * 
     * @param b 字节流
     * @return 十六进制字符串
     */
    protected static String toHexString(byte[] b)
    {
        StringBuffer stringBuffer = new StringBuffer();
        // b must not be null; an empty array gives an empty string.
        for (int index = 0; index < b.length; index++)
        {
            // Masking with 0xFF turns signed bytes into 0–255, so (byte)-1 gives "ff", and the
            // padding below turns 10 into "0a".
            String hex = Integer.toHexString(b[index] & 0xFF);
            if (hex.length() < 2)
            {
                hex = "0" + hex;
            }
            stringBuffer.append(hex);
        }
        return stringBuffer.toString();
    }

}
