/*
 * Extends File with creation that can first build missing parent directories, and with whole-file
 * reads into a byte array. getFileContent opens the file and drains it through inputStreamToByte,
 * returning null on any failure.
 */
package com.tm.ml.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TFile extends File {
	public TFile(String path){
		super(path);
	}
	
	public static boolean exists(String path)
	{
		File f = new File(path);
		return f.exists();
	}
	public boolean createNewFile(boolean force) throws IOException
	{
		boolean result = false;
		if(!force)
		{
			result = this.createNewFile();
		}
		else
		{
			// Only '/' counts as a separator: for a/b/c.txt the parent a/b is made with mkdirs
			// before the file; if it cannot be made, false is returned.
			int n = this.getPath().lastIndexOf("/");
			if(n==-1)
			{
				result = this.createNewFile();
			}
			else
			{
				String path = this.getPath().substring(0, n);
				File parent = new File(path);
				if(parent.exists()||parent.mkdirs())
				{
					// while parent exists or has been created successfully
					result = this.createNewFile();
				}
			}
		}
		return result;
	}
	
	 public static byte[] inputStreamToByte(InputStream is) throws IOException 
	 {  
		 ByteArrayOutputStream bytestream = new ByteArrayOutputStream();  
		 int ch;  
		 // Reads one byte per call until end of stream; the caller keeps ownership of the stream
		 // and must close it.
		 while ((ch = is.read()) != -1) 
		 {  
			 bytestream.write(ch);  
		 }  
		 byte imagedata[] = bytestream.toByteArray();  
		 bytestream.close();  
		 return imagedata;  
	 }

	public byte[] getFileContent() {
		byte[] rtn = null;
		InputStream is = null;
		try {
			is = new FileInputStream(this);
			rtn = inputStreamToByte(is);
			is.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			rtn = null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return rtn;
	}
	
	private static final long serialVersionUID = 6409984500336970271L;
}
