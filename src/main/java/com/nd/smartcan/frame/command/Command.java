package com.nd.smartcan.frame.command;

import java.util.concurrent.Executor;

/**
 * Command模式基础接口<br>
 */
public interface Command<T> {

    /**
     * 执行命令接口
     */
    public T execute();

    /**
     * 获取命令执行所在线程
     */
    public Executor getExecutor();

}
