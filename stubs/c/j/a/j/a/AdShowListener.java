package c.j.a.j.a;

import c.c.d.b.AdInfo;

/**
 * Part of the ad network stand-in (see AdManager): what a shown video ad does.
 */
public interface AdShowListener {
    void onAdShown(AdInfo adInfo);

    void onAdClicked(AdInfo adInfo);

    void onAdClosed(AdInfo adInfo);
}
