/*
 * Runtime field marker giving the view id that InjectionUtils looks up and assigns to the field.
 */
package com.tm.ml.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)

public @interface InjectView {
  int id();
}
