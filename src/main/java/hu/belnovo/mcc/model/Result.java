package hu.belnovo.mcc.model;

/**
 * Outcome of one network request: the reply (or false) and an Error when the request failed.
 */
public class Result {
    private final int resultType;
    private final Object result;
    private final Error error;

    /**
     * @param resultType request kind, see ResultType
     * @param result     the reply's body, or a check's outcome
     * @param error      null on success
     */
    public Result(int resultType, Object result, Error error) {
        this.resultType = resultType;
        this.result = result;
        this.error = error;
    }

    public Object getResult() {
        return result;
    }

    public Error getError() {
        return error;
    }
}
