/*
 * Dispatches commands. A plain Command is wrapped in a SafeAsyncTask whose call runs execute, and
 * the task's success or exception is passed to the CommandCallback, on the command's own Executor
 * when it gives one. A RetrieveDataCommand instead runs at once on the calling thread, and its
 * results reach the listener held by the command, not the callback.
 */
package com.nd.smartcan.frame.command;

import com.nd.smartcan.frame.util.SafeAsyncTask;

import java.util.Map;
import java.util.concurrent.Executor;

public class CommandHandler {

    /**
     * post异步执行命令
     * 
     * @param command 待执行的命令对象
     * @param callback 结果回调
     */
    public static <T> void postCommand(final Command<T> command, final CommandCallback<T> callback) {
        @SuppressWarnings("rawtypes")
        SafeAsyncTask task = new SafeAsyncTask() {

            @Override
            public Object call() {
                return command.execute();
            }

            @Override
            protected void onException(Exception e) {
                super.onException(e);
                callback.onFail(e);
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void onSuccess(Object t) {
                super.onSuccess(t);
                callback.onSuccess((T) t);
            }
        };

        // The task built above is not run on this branch, so the callback receives nothing; any
        // exception from the retrieval is printed and swallowed.
        if (command instanceof RetrieveDataCommand) {
            try {
            	((RetrieveDataCommand<?>)command).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Executor executor = command.getExecutor();
            // A null executor leaves SafeAsyncTask's own choice of executor in place.
            if (executor != null) {
                task.executor(executor);
            }
            task.execute();
        }        
    }

    /**
     * Stores the force flag, listener and parameters on the command, then executes it
     * synchronously; the values remain on the command after the call.
     */
    public static <L> void postCommand(RetrieveDataCommand<L> command, L listener, Map<String, Object> param, boolean forceUseServer) {
        try {
            command.setForceRetrieve(forceUseServer);
            command.setDataRetrieveListener(listener);
            command.setParam(param);
            command.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
