/*
 * Fabric entry point that runs the shared initialization hook when the mod loads.
 */
package net.quaderia.spamthreshold.fabric;

import net.quaderia.spamthreshold.SpamThreshold;
import net.fabricmc.api.ModInitializer;

public class SpamThresholdFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        SpamThreshold.init();
    }
}
