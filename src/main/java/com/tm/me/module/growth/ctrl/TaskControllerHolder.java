/*
 * Holds the single TaskController, created when getInstance first reads it.
 */
package com.tm.me.module.growth.ctrl;

class TaskControllerHolder {
    static TaskController instance = new TaskController();
}
