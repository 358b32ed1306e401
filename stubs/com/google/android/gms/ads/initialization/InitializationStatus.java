// Stand-in for Google Mobile Ads 19.x: InitializationStatus.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
