/*
 * Makes a TickThrottler with a threshold of zero or less report that it is always under its
 * threshold. This is what disables throttling for non-dedicated servers and for non-positive
 * settings.
 */
package net.quaderia.spamthreshold.mixin;

import net.minecraft.util.TickThrottler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(TickThrottler.class)
public class TickThrottlerMixin {
    @Shadow private int threshold;

    // A threshold of zero or less means throttling is disabled
    @Inject(method = "isUnderThreshold", at = @At("HEAD"), cancellable = true)
    private void spamthreshold$allowDisabledThreshold(CallbackInfoReturnable<Boolean> cir) {
        // Setting the return value cancels the vanilla comparison. For a positive threshold, the
        // original method runs unchanged.
        if (this.threshold <= 0) {
            cir.setReturnValue(true);
        }
    }
}
