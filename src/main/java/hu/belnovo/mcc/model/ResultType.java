/*
 * Integer codes that tag each Result with the request that produced it, so a callback can tell
 * responses apart.
 */
package hu.belnovo.mcc.model;

public class ResultType {
    public static final int RESULT_CHECK_SERVER = 0;
    public static final int RESULT_GET_NEWS = 1;
    public static final int RESULT_GET_EVENTS = 2;
    public static final int PUSH_REG = 3;
    public static final int SUBSCRIBE = 4;
    public static final int UNSUBSCRIBE = 5;
    public static final int PUSH_SETTINGS = 6;
}
