/*
 * Thread whose only job is to run AppUpdater's XML file load off the thread that starts it.
 */
package com.tm.me.data;

/**
 * 检查服务器上是否有更新的数据表
 */
class TableLoadThread extends Thread {

    @Override
    public void run() {
        AppUpdater.getInstance().loadXmlFiles();
    }
}
