/*
 * Field annotation kept at runtime that carries a name string, which reflection can read.
 */
package com.tm.me.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 按名称注入的字段标记
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectXML
{
	public String name();
}
