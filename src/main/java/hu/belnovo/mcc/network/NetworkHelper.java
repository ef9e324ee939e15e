package hu.belnovo.mcc.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import hu.belnovo.mcc.constant.AppConstant;
import hu.belnovo.mcc.model.Result;
import hu.belnovo.mcc.model.ResultType;

/**
 * Static helpers for the connectivity check and background GET requests. Results reach callers on
 * the UI thread through INetworkCallback.
 */
public class NetworkHelper {

    /**
     * Check that the device connected to internet or not
     *
     * @param context application context
     * @return true if device conneected to internet
     */
    public static boolean isDeviceOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = manager.getActiveNetworkInfo();

        // Returns true only when an active network exists and reports connected. No active network
        // counts as offline.
        return !(networkInfo == null || !networkInfo.isConnected());
    }

    /**
     * Calling method to check that did the foreign server available or not.
     *
     * @param networkCallBack Callback to return result to caller.
     */
    public static void isServerAvailable(final INetworkCallback networkCallBack) {
        // Unlike BackgroundTask, this task calls networkCallBack without a null check, so the
        // callback must not be null.
        new AsyncTask<Void, Result, Result>() {
            @Override
            protected void onPreExecute() {
                networkCallBack.onPreExecute();
            }

            @Override
            protected Result doInBackground(Void... params) {

                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(AppConstant.BASE_IP).openConnection();
                    // The 6000 ms limit covers connecting only. It has to be set before
                    // getResponseCode, which is the call that opens the connection.
                    connection.setConnectTimeout(6000);
                    // Only status 200 counts as available. Any other status, or an I/O failure,
                    // falls through to the error result.
                    if (connection.getResponseCode() == 200) {
                        return new Result(ResultType.RESULT_CHECK_SERVER, true, null);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

                // Every failure gives this same result, so callers cannot tell a timeout from a
                // bad status.
                return new Result(ResultType.RESULT_CHECK_SERVER, false, new Error("A szolgáltató nem elérhető, próbáld meg később"));
            }

            @Override
            protected void onPostExecute(Result result) {
                networkCallBack.executeComplete(result);
            }
        }.execute();
    }

    /**
     * Calling method to run Async Task to get messages from the foreign server.
     *
     * @param resultType Type of the get request. @see ResultType.
     * @param URL the URL to request messages.
     * @param networkCallBack Callback to return result to caller.
     */
    public static void get(int resultType, String URL, INetworkCallback networkCallBack) {
        // Each call starts a new task with no headers.
        BackgroundTask task = new BackgroundTask(resultType, URL, networkCallBack);
        task.execute();
    }

    /**
     * Calling method to run Async Task to get messages from the foreign server.
     *
     * @param resultType Type of the get request. @see ResultType.
     * @param URL the URL to request messages.
     * @param networkCallBack Callback to return result to caller.
     */
    public static void get(int resultType, String URL, INetworkCallback networkCallBack, String[][] headers) {
        // Each header row must hold at least a name and a value; any further entries are ignored.
        BackgroundTask task = new BackgroundTask(resultType, URL, networkCallBack, headers);
        task.execute();
    }

    /**
     * Async Task class.
     * To request type {@code String} from the foreign server. And return single {@code String} as result message.
     *
     * @see hu.belnovo.mcc.model.Result
     */
    private static class BackgroundTask extends AsyncTask<Void, Result, Result> {
        /**
         * Uses the outer class name, so log lines from this task show up as NetworkHelper.
         */
        private static final String TAG = NetworkHelper.class.getSimpleName();

        private final int resultType;
        private final String url;
        private final INetworkCallback networkCallback;
        private final String[][] headers;

        BackgroundTask(int resultType, String url, INetworkCallback networkCallback) {
            this(resultType, url, networkCallback, null);
        }

        public BackgroundTask(int resultType, String url, INetworkCallback networkCallback, String[][] headers) {
            this.resultType = resultType;
            this.url = url;
            this.networkCallback = networkCallback;
            this.headers = headers;
        }

        @Override
        protected void onPreExecute() {
            if (networkCallback != null) {
                networkCallback.onPreExecute();
            }
        }

        @Override
        protected Result doInBackground(Void... params) {

            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                Log.d(TAG, url);
                // Headers must be added before getResponseCode connects. addRequestProperty
                // appends, so a repeated name sends several values.
                if (headers != null && headers.length > 0) {
                    for (int i = 0; i < headers.length; i++) {
                        connection.addRequestProperty(headers[i][0], headers[i][1]);
                    }
                }
                // Limits connecting to 6000 ms; no read timeout is set.
                connection.setConnectTimeout(6000);
                if (connection.getResponseCode() == 200) {
                    // The body is decoded with the platform default charset.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder builder = new StringBuilder();

                    String temp;

                    // readLine drops line terminators, so the lines are joined with no separator:
                    // "a\nb" becomes "ab".
                    try {
                        while ((temp = reader.readLine()) != null) {
                            builder.append(temp);
                        }
                    } finally {
                        reader.close();
                    }
                    // A success carries the body as a String; a failure carries false plus an
                    // Error.
                    return new Result(resultType, builder.toString(), null);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return new Result(resultType, false, new Error("A szolgáltató nem elérhető, próbáld meg később"));
        }

        @Override
        protected void onPostExecute(Result result) {
            // Without a callback the result is only logged.
            if (networkCallback != null && result != null) {
                networkCallback.executeComplete(result);
            } else Log.d(TAG, "null res");
        }
    }
}
