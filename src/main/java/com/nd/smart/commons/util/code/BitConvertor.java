package com.nd.smart.commons.util.code;

public class BitConvertor {
	/**
	 * byte转换成int
	 * @param b 字节数组
	 * @return int
	 */
	public static int bytesToInt(byte[] b) {  
		return bytesToInt(b,0);
	}  
	
	/**
	 * byte转换成int（低位在前）
	 * @param b 字节数组
	 * @param start 开始位置
	 * @return int
	 */
	public static int bytesToInt(byte[] b,int start) {  
		int mask=0xff;
		int temp=0;
		int res=0;

		// Little-endian: reads b[start] to b[start+3], so b needs start+4 bytes. Example:
		// {0x01,0x02,0x00,0x00} gives 0x0201 = 513. The mask stops sign extension, so byte 0xFF
		// adds 255, not -1.
		for(int i=start;i<start+4;i++)
		{
			temp=b[i]&mask;
			res+=(temp<<((i-start)*8));
		}
		return res;
	}  
	
	/**
	 * 字节转换成short类型
	 * @param b 字节数组
	 * @return short
	 */
	public static short bytesToShort(byte[] b) {  
		return bytesToShort(b,0);
	} 
	
	/**
	 * 字节转换成short类型（低位在前）
	 * @param b 字节数组 
	 * @param start 拷贝开始位置
	 * @return short
	 */
	public static short bytesToShort(byte[] b,int start) {  
		short mask=0xff;
		short temp=0;
		short res=0;

		// Same for two bytes. The compound += narrows to short, so {0xFF,0x7F} gives 32767 and
		// {0x00,0x80} gives -32768.
		for(int i=start;i<start+2;i++)
		{
			temp=(short)(b[i]&mask);
			res+=(temp<<((i-start)*8));
		}
		return res;
	}  
	
	/**
	 * 合并多个字节数组
	 * @param first 第一个数组
	 * @param rest 后续组
	 * @return 合并后的数组
	 */
	public static byte[] concatAll(byte[] first, byte[]... rest) {  
		  // first and every element of rest must be non-null. With no rest, the result is a copy
		  // of first.
		  int totalLength = first.length;  
		  for (byte[] array : rest) {  
		    totalLength += array.length;  
		  }  
		  int offset = first.length;  
		  byte[] result = new byte[totalLength];  
		  System.arraycopy(first,0, result, 0, offset);     
		  for (byte[] array : rest) {  
			System.arraycopy(array,0, result, offset, array.length);     
		    offset += array.length;  
		  }  
		  return result;  
	}  
	
	/**
	 * 复制字节数组片段
	 * @param b 原字节数组 
	 * @param dic 目标字节数组 
	 * @param start 复制开始位置
	 * @param length 复制长度
	 */
	public static void copyBytes(byte[] b,byte[] dic,int start,int length)
	{
		// Writes dic from index 0. dic needs length slots, and b needs start+length bytes.
		for(int i=0;i<length;i++)
		{
			dic[i] = b[start+i];
		}
	}
	
	/**
	 * 将int转换成字节数组
	 * 
	 * @param n 原int数字
	 * @return 4字节数组，低位在前
	 */
	public static byte[] intToByteArray(int n) {
		byte[] b = new byte[4];
		// This is the inverse of bytesToInt: 0x12345678 becomes {0x78,0x56,0x34,0x12}.
		b[3] = (byte) (n >>> 24 & 0xff);
		b[2] = (byte) (n >>> 16 & 0xff);
		b[1] = (byte) (n >>> 8 & 0xff);
		b[0] = (byte) (n & 0xff);
		return b;
	}
	
	/**
	 * 将long的低4字节转换成字节数组
	 * 
	 * @param n 原long数字
	 * @return 4字节数组，低位在前
	 */
	public static byte[] longToByteArray(long n) {
		byte[] b = new byte[4];
		// Bits above 32 are dropped, so 0x100000001L gives {1,0,0,0}.
		b[3] = (byte) (n >>> 24 & 0xff);
		b[2] = (byte) (n >>> 16 & 0xff);
		b[1] = (byte) (n >>> 8 & 0xff);
		b[0] = (byte) (n & 0xff);
		return b;
	}
	
	/**
	 * 将short转换成字节数组
	 * @param n 原short数字
	 * @return 2字节数组，低位在前
	 */
	public static byte[] shortToByteArray(short n) {
		byte[] b = new byte[2];
		b[1] = (byte) (n >>> 8 & 0xff);
		b[0] = (byte) (n & 0xff);
		return b;
	}
}
