/*
 * Named content types with a description, plus two shared constants for plain JSON and a
 * vendor-specific JSON type.
 */
package com.nd.smartcan.core.restful;

/**
 * Type of target content.
 */
public class MediaType extends Metadata {

	public static final MediaType APPLICATION_JSON = new MediaType("application/json", "JavaScript Object Notation document");
	public static final MediaType APPLICATION_ND_JSON = new MediaType("application/dev.nd+json", "ND JavaScript Object Notation document");
	
	/** See {@link Metadata} */
	public MediaType(String name, String description) {
		super(name, description);
	}
	
	/**
	 * 比较两个MediaType类型是否一致
	 */
	@Override
	public boolean equals(Object object) {
		if( object instanceof MediaType ){
			MediaType mt = (MediaType)object;
			// Names match without regard to case, so Application/JSON equals APPLICATION_JSON;
			// Metadata's own check is case-sensitive.
			return this.getName().equalsIgnoreCase(mt.getName());
		}
		return false;
	}
}
