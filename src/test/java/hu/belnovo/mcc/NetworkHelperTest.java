/*
 * Checks that isServerAvailable reports Boolean true with no error while the stub answers, and
 * false with an error message once it is stopped. Also checks that isDeviceOnline follows the
 * active network info.
 */
package hu.belnovo.mcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import hu.belnovo.mcc.model.Result;
import hu.belnovo.mcc.network.INetworkCallback;
import hu.belnovo.mcc.network.NetworkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkHelperTest extends AppTestCase {

    private static Result checkServer() {
        // A one-element array lets the anonymous callback store the result from a final local.
        Result[] result = new Result[1];
        NetworkHelper.isServerAvailable(new INetworkCallback() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void doBackGround() {
            }

            @Override
            public void executeComplete(Result done) {
                result[0] = done;
            }
        });
        // The callback arrives later, so the looper is pumped until it has.
        waitFor(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void serverIsAvailableOnlyWhileItAnswers() throws Exception {
        Result up = checkServer();
        // true is boxed to Boolean.TRUE, so the result must be a Boolean.
        assertEquals(true, up.getResult());
        assertNull(up.getError());

        // checkServer never touches stub, which is null inside this block.
        withStubStopped(() -> {
            Result down = checkServer();
            assertEquals(false, down.getResult());
            assertEquals("A szolgáltató nem elérhető, próbáld meg később", down.getError().getMessage());
        });
    }

    @Test
    public void deviceIsOnlineOnlyWithConnectedNetwork() {
        assertTrue(NetworkHelper.isDeviceOnline(context()));
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the default connected network leaves no active network.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(NetworkHelper.isDeviceOnline(context()));
    }
}
