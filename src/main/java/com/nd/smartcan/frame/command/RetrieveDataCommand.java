/*
 * Base for commands that fetch data and report to a listener of type L. Callers set the listener,
 * parameters and force flag, and execute passes them to the subclass's retrieveData. post does
 * both steps through CommandHandler. The command returns no value itself.
 */
package com.nd.smartcan.frame.command;

import com.nd.utilities.logger.Logger;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * 通用数据获取命令<br>
 * 该命令接收dataLayer参数和对应的服务端数据回调接口
 */
public abstract class RetrieveDataCommand<L> implements Command<Void> {

    protected L mListener;

    protected Map<String, Object> mParam;

    protected boolean mForceRetrieve;

    public RetrieveDataCommand() {
        mForceRetrieve = false;
    }

    @Override
    public final Void execute() {
        // A missing listener is only logged; retrieveData is still called with a null listener.
        if (mListener == null) {
            Logger.e(getClass(), "Retrieve listener is null");
        }
        retrieveData(mListener, mParam, mForceRetrieve);
        return null;
    }

    @Override
    public Executor getExecutor() {
        // Null means no dedicated executor; CommandHandler runs these commands directly in any
        // case.
        return null;
    }

    public abstract void retrieveData(L dataRetrieveListener, Map<String, Object> param, boolean forceUseServer);

    public void setForceRetrieve(boolean forceRetrieve) {
        mForceRetrieve = forceRetrieve;
    }

    public void setDataRetrieveListener(L dataRetrieveListener) {
        mListener = dataRetrieveListener;
    }

    public void setParam(Map<String, Object> param) {
        mParam = param;
    }

    public void post(L dataRetrieveListener, Map<String, Object> param, boolean forceRetrieve) {
        CommandHandler.postCommand(this, dataRetrieveListener, param, forceRetrieve);
    }

    public void nextPage(L dataRetrieveListener) {
        Logger.e(getClass(), "no implement for nextPage, please check!");
    }

}
