/*
 * Row of the keywords table loaded by BaseDataSupport.init; word may be @ENCRYPT-prefixed and is
 * decrypted on read.
 */
package com.tm.me.dao.base;

import com.tm.me.base.InjectXML;
import com.tm.me.utils.CipherUtil;

public class Keyword extends BaseDataSupport{
	/**
	 * The Java field keyId receives the XML id tag; only the annotation name matters for import.
	 */
	@InjectXML(name="id")/*ID*/
	private int keyId;
	/**
	 * 关键字词语<br>
	 * 加密字段
	 */
	@InjectXML(name="word")
	private String word;
	public int getKeyId() {
		return keyId;
	}
	public String getWord() {
		if(isImportedMap.get(this.getClass())==null||isImportedMap.get(this.getClass())){
			if(word!=null&&word.startsWith("@ENCRYPT")){
				return CipherUtil.decrypt(word.substring(8));
			}
		}
		return word;
	}
	@Override
	public String getXmlTableName(){
		return "keywords";
	}
	public void setKeyId(int keyId) {
		this.keyId = keyId;
	}
	public void setWord(String word) {
		this.word = word;
	}
	
	
}
