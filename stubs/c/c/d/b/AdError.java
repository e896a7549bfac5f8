package c.c.d.b;

/**
 * Stand-in for the ad SDK's load error; the stand-in ad network answers every load without fill
 * with one.
 */
public class AdError {
}
