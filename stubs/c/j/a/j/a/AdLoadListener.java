package c.j.a.j.a;

import c.c.d.b.AdError;

/**
 * Part of the ad network stand-in (see AdManager): the answer to a video ad load.
 */
public interface AdLoadListener {
    void onLoaded();

    void onLoadFailed(AdError adError);
}
