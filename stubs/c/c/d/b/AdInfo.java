package c.c.d.b;

/**
 * Stand-in for the ad SDK's info about a shown ad; the stand-in ad network hands an empty one on.
 */
public class AdInfo {
}
