package com.nd.smartcan.core.restful;

/**
 * 编码内容
 * 
 */
public class EnCodings extends Metadata {

	/**
	 * 支持 gzip 压缩/解压
	 */
	public static final EnCodings GZIP = new EnCodings("gzip", "GZip compression");

	/**
	 * 构造函数
	 * 
	 * @param name
	 *            string 名称
	 * @param description
	 *            描述
	 */
	public EnCodings(String name, String description) {
		super(name, description);
	}

	@Override
	public boolean equals(Object object) {
		// Names match case-insensitively, so an EnCodings named "GZIP" equals GZIP; only other
		// EnCodings can be equal.
		return object instanceof EnCodings && getName().equalsIgnoreCase(((EnCodings) object).getName());
	}
}
