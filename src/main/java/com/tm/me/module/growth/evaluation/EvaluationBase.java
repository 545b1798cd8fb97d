/*
 * An empty BaseModel subclass that adds no fields or behaviour of its own.
 */
package com.tm.me.module.growth.evaluation;

import com.tm.me.base.BaseModel;

public class EvaluationBase extends BaseModel {
}
