// Minecraft stand-in.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public abstract class ServerCommonPacketListenerImpl {
    protected final MinecraftServer server;
    public Component disconnectReason;

    public ServerCommonPacketListenerImpl(MinecraftServer server, Connection connection, CommonListenerCookie cookie) {
        this.server = server;
    }

    /**
     * Only records the reason; Minecraft also sends it and closes the connection.
     */
    public void disconnect(Component reason) {
        this.disconnectReason = reason;
    }
}
