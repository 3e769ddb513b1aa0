// Minecraft stand-in.
package net.minecraft.server.network;

import java.util.Optional;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.*;
import net.minecraft.network.protocol.game.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.TickThrottler;

public class ServerGamePacketListenerImpl extends ServerCommonPacketListenerImpl {
    public ServerPlayer player;
    private final TickThrottler chatSpamThrottler = new TickThrottler(20, 200);

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player, CommonListenerCookie cookie) {
        super(server, connection, cookie);
        this.player = player;
    }

    public void tick() {
        this.chatSpamThrottler.tick();
    }

    public void handleChat(String message) {
        this.chatSpamThrottler.increment();
        if (!this.chatSpamThrottler.isUnderThreshold() && !this.server.getPlayerList().isOp(this.player.nameAndId())) {
            this.disconnect(Component.translatable("disconnect.spam"));
        }
    }

    /**
     * Empty here; Minecraft runs the command and counts it toward the chat spam throttle.
     */
    public void handleChatCommand(ServerboundChatCommandPacket packet) {}

    public void handleSignedChatCommand(ServerboundChatCommandSignedPacket packet) {}

    private void tryHandleChat(String message, boolean signed, Runnable action) {
        action.run();
    }

    private void performUnsignedChatCommand(String command) {}

    private void performSignedChatCommand(ServerboundChatCommandSignedPacket packet, LastSeenMessages lastSeenMessages) {}

    private Optional<LastSeenMessages> unpackAndApplyLastSeen(LastSeenMessages.Update update) {
        return Optional.of(new LastSeenMessages());
    }
}
