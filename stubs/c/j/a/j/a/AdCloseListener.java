package c.j.a.j.a;

import c.c.d.b.AdError;

/**
 * Part of the ad network stand-in (see AdManager): the answer to a native ad load.
 */
public interface AdCloseListener {
    void onLoaded();

    void onLoadFailed(AdError adError);
}
