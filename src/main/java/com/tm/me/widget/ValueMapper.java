/*
 * Declares one mapping, toBucket, from a float value to an int.
 */
package com.tm.me.widget;

public interface ValueMapper {
	
     public int toBucket(float value);

}
