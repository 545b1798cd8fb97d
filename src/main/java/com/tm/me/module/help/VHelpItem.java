/*
 * One help article as listed and opened; it is Serializable so it can travel in an intent extra.
 */
package com.tm.me.module.help;

import java.io.Serializable;

public class VHelpItem implements Serializable {
	 public String title;
	    public String summary;
	    public String url;
}
