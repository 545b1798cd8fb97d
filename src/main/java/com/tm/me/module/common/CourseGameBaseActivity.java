/*
 * Declares no members of its own, so all its behaviour comes from BaseModel.
 */
package com.tm.me.module.common;

import com.tm.me.base.BaseModel;

public class CourseGameBaseActivity extends BaseModel {
}
