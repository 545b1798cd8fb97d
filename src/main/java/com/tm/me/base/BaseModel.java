package com.tm.me.base;

import com.tm.ml.mvc.TModel;

/**
 * 基础数据模型
 * @see TModel
 */
public abstract class BaseModel extends TModel
{

}
