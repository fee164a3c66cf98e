// Stand-in for the Google Mobile Ads SDK: no network, no real ads; it lets the app's code run.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
