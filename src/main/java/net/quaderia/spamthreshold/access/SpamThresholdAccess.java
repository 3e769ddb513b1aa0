/*
 * Exposes the per-server command and chat spam thresholds, in seconds.
 */
package net.quaderia.spamthreshold.access;

public interface SpamThresholdAccess {
    int spamthreshold$getCommandSpamThresholdSeconds();
    int spamthreshold$getChatSpamThresholdSeconds();
}
