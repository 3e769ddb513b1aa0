/*
 * Replaces the vanilla chat-command handling for each player connection so that commands are
 * counted by their own throttler. The chat throttler is also rebuilt with a configurable limit. At
 * construction, both limits come from the dedicated server's properties, or are zero elsewhere.
 * Each game tick advances the command throttler next to the existing one. Each executed command,
 * signed or unsigned, increments it and may disconnect the player. Operators and the singleplayer
 * owner are never disconnected.
 */
package net.quaderia.spamthreshold.mixin;

import java.util.Optional;

import net.quaderia.spamthreshold.access.SpamThresholdAccess;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.LastSeenMessages;
import net.minecraft.network.protocol.game.ServerboundChatCommandPacket;
import net.minecraft.network.protocol.game.ServerboundChatCommandSignedPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.network.ServerCommonPacketListenerImpl;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.util.TickThrottler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerGamePacketListenerImpl.class)
public abstract class ServerGamePacketListenerImplMixin extends ServerCommonPacketListenerImpl {
    @Shadow
    public ServerPlayer player;

    /**
     * This field is made mutable so the constructor injection can replace the vanilla chat
     * throttler with one sized from the settings.
     */
    @Mutable
    @Shadow private TickThrottler chatSpamThrottler;
    /**
     * This throttler counts commands separately from the chat throttler and exists once per player
     * connection.
     */
    @Unique private TickThrottler spamthreshold$commandSpamThrottler;

    @Shadow abstract void tryHandleChat(String command, boolean signed, Runnable action);

    @Shadow abstract void performUnsignedChatCommand(String command);

    @Shadow
    abstract void performSignedChatCommand(ServerboundChatCommandSignedPacket packet, LastSeenMessages lastSeenMessages);

    @Shadow
    abstract Optional<LastSeenMessages> unpackAndApplyLastSeen(LastSeenMessages.Update update);

    private ServerGamePacketListenerImplMixin(MinecraftServer server, Connection connection, CommonListenerCookie cookie) {
        super(server, connection, cookie);
    }

    // Non-dedicated servers get a threshold of 0, which disables the throttling
    @Inject(method = "<init>", at = @At("TAIL"))
    private void spamthreshold$initThrottlers(MinecraftServer server, Connection connection, ServerPlayer player, CommonListenerCookie cookie, CallbackInfo ci) {
        int commandSeconds;
        int chatSeconds;
        // Only a DedicatedServer has properties carrying the custom settings.
        if (server instanceof DedicatedServer dedicatedServer) {
            SpamThresholdAccess props = (SpamThresholdAccess) dedicatedServer.getProperties();
            commandSeconds = props.spamthreshold$getCommandSpamThresholdSeconds();
            chatSeconds = props.spamthreshold$getChatSpamThresholdSeconds();
        } else {
            commandSeconds = 0;
            chatSeconds = 0;
        }

        // With 20 ticks per second, a setting of 10 seconds gives a threshold of 200. A setting of
        // zero or less gives a threshold of zero or less, which TickThrottlerMixin treats as
        // always under the threshold.
        this.spamthreshold$commandSpamThrottler = new TickThrottler(20, 20 * commandSeconds);
        this.chatSpamThrottler = new TickThrottler(20, 20 * chatSeconds);
    }

    /**
     * This hooks in right after the first TickThrottler.tick call inside tick, so the command
     * throttler advances once per listener tick alongside the vanilla throttler.
     */
    @Inject(method = "tick", at = @At(value = "INVOKE", target = "Lnet/minecraft/util/TickThrottler;tick()V", ordinal = 0, shift = At.Shift.AFTER))
    private void spamthreshold$tickCommandThrottler(CallbackInfo ci) {
        // The null check covers a tick that arrives before the constructor injection has assigned
        // the field.
        if (this.spamthreshold$commandSpamThrottler != null) {
            this.spamthreshold$commandSpamThrottler.tick();
        }
    }

    @Overwrite
    public void handleChatCommand(ServerboundChatCommandPacket packet) {
        // The command runs before the count is incremented, so the command that crosses the
        // threshold still executes before the disconnect.
        this.tryHandleChat(packet.command(), true, () -> {
            this.performUnsignedChatCommand(packet.command());
            this.spamthreshold$detectCommandRateSpam();
        });
    }

    @Overwrite
    public void handleSignedChatCommand(ServerboundChatCommandSignedPacket packet) {
        Optional<LastSeenMessages> unpackedLastSeen = this.unpackAndApplyLastSeen(packet.lastSeenMessages());
        // If the last-seen update fails to unpack, the command is neither run nor counted.
        if (!unpackedLastSeen.isEmpty()) {
            this.tryHandleChat(packet.command(), true, () -> {
                this.performSignedChatCommand(packet, unpackedLastSeen.get());
                this.spamthreshold$detectCommandRateSpam();
            });
        }
    }

    @Unique
    private void spamthreshold$detectCommandRateSpam() {
        if (this.spamthreshold$commandSpamThrottler == null) {
            return;
        }

        // The increment comes before the check, so the current command is included in the
        // comparison.
        this.spamthreshold$commandSpamThrottler.increment();
        // The check needs all three conditions: the count is over the threshold, the player is not
        // an operator, and the player is not the singleplayer owner.
        if (!this.spamthreshold$commandSpamThrottler.isUnderThreshold()
                && !this.server.getPlayerList().isOp(this.player.nameAndId())
                && !this.server.isSingleplayerOwner(this.player.nameAndId())) {
            this.disconnect(Component.translatable("disconnect.spam"));
        }
    }
}
