/*
 * An empty type marked deprecated; it holds no fields or methods.
 */
package com.tm.ml.net;

@Deprecated
public class TJsonHp {
}
