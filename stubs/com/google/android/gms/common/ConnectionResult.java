// Stand-in for Google Play services (play-services-base), which this host lacks: only the member
// the app reads.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
