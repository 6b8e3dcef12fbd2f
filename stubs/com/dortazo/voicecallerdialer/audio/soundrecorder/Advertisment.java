// Stand-in for the app's ad layer over the ad networks' SDKs, which are not rebuilt here: it takes
// the calls that the screens make and serves no ad.
package com.dortazo.voicecallerdialer.audio.soundrecorder;

import android.content.Context;

public class Advertisment {
    public static void loadNativeAd(Context context) {
    }

    public static void LoadFaceBookInterstitial1(Context context) {
    }

    public static void LoadFaceBookInterstitial2(Context context) {
    }

    public static void displayInterstitial1(Context context) {
    }

    public static void displayInterstitial2(Context context) {
    }
}
