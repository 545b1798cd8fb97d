/*
 * Base for named resource metadata: it holds a code name and a description set once at
 * construction, and two instances are equal when their names match exactly, with descriptions
 * ignored.
 */
package com.nd.smartcan.core.restful;

/**
 * 资源的元数据
 */
public abstract class Metadata {
	private String mName;
	private String mDescription;

	/** 构造函数
	 * 
	 * @param name 内容、状态等代码
	 * @param description 描述
	 */
	public Metadata(String name, String description) {
		mName = name;
		mDescription = description;
	}

	/**
	 * 比较两个对象是否相等
	 */
	@Override
	public boolean equals(Object object) {
		if( object instanceof Metadata ){
			Metadata metadata = (Metadata)object;
			return metadata.getName().equals(this.getName());
		}
		return false;
	}

	/** 描述
	 * 
	 */
	public String getDescription() {
		return mDescription;
	}

	/** 内容、状态等代码
	 * 
	 */
	public String getName() {
		return mName;
	}

}
