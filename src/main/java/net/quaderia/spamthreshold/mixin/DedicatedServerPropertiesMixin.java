/*
 * Adds two spam-threshold settings to the dedicated server's properties. When the properties
 * object is built, each integer key is read once and stored in its own field. The values are then
 * served through SpamThresholdAccess. The packet listener mixin reaches them by casting the
 * server's properties object to that interface.
 */
package net.quaderia.spamthreshold.mixin;

import java.util.Properties;

import net.quaderia.spamthreshold.access.SpamThresholdAccess;
import net.minecraft.server.dedicated.DedicatedServerProperties;
import net.minecraft.server.dedicated.Settings;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(DedicatedServerProperties.class)
public abstract class DedicatedServerPropertiesMixin extends Settings<DedicatedServerProperties> implements SpamThresholdAccess {
    /**
     * Both fields are set once per properties object and are only read after that.
     */
    @Unique private int spamthreshold$commandSpamThresholdSeconds;
    @Unique private int spamthreshold$chatSpamThresholdSeconds;

    /**
     * Declared only so the mixin class compiles against the superclass constructor.
     */
    private DedicatedServerPropertiesMixin(Properties properties) {
        super(properties);
    }

    // Reads the thresholds from server.properties, defaulting to 10 seconds each
    @Inject(method = "<init>", at = @At("TAIL"))
    private void spamthreshold$initThresholds(Properties settings, CallbackInfo ci) {
        // This runs at the constructor's tail, after the superclass has stored the Properties that
        // get reads from. A missing key yields 10, and any stored integer, including zero or a
        // negative one, is kept as it is.
        this.spamthreshold$commandSpamThresholdSeconds = this.get("command-spam-threshold-seconds", 10);
        this.spamthreshold$chatSpamThresholdSeconds = this.get("chat-spam-threshold-seconds", 10);
    }

    @Override
    public int spamthreshold$getCommandSpamThresholdSeconds() {
        return this.spamthreshold$commandSpamThresholdSeconds;
    }

    @Override
    public int spamthreshold$getChatSpamThresholdSeconds() {
        return this.spamthreshold$chatSpamThresholdSeconds;
    }
}
