package hu.belnovo.mcc.network;

import hu.belnovo.mcc.model.Result;

/**
 * Interface between the UI Thread and Async Task.
 */
public interface INetworkCallback {
    /**
     * Executed in UI Thread
     */
    void onPreExecute();

    /**
     * Executed in Async Task.
     */
    void doBackGround();

    /**
     * Executed in UI Thread
     *
     * @param result return Result object of the NetworkHelper
     */
    void executeComplete(Result result);
}
