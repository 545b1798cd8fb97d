package com.tm.me.module.common;

import com.tm.me.base.BaseModel;

/**
 * 首页数据模型
 */
public class MainModel extends BaseModel {
}
