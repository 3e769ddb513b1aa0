/*
 * Holds the mod identifier and an empty initialization hook for loaders.
 */
package net.quaderia.spamthreshold;

public class SpamThreshold {
    public static final String MOD_ID = "spamthreshold";

    public static void init() {}
}
