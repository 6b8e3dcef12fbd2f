// Stand-in for the ads SDK's MobileAds, which no reachable registry serves: ad services are not
// rebuilt here. It takes the call that Splash makes and serves no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
