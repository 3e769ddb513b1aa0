// Minecraft stand-in, with the start.
package net.minecraft.server.dedicated;

import java.io.*;
import java.util.Properties;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ServerboundChatCommandPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.*;

public class DedicatedServer extends MinecraftServer {
    private final DedicatedServerProperties properties;

    public DedicatedServer(DedicatedServerProperties properties) {
        this.properties = properties;
    }

    public DedicatedServerProperties getProperties() {
        return this.properties;
    }

    /**
     * Minecraft starts from its own Main class; here each argument runs twenty ticks, a command or
     * a chat line, stopping at the first disconnect.
     */
    public static void main(String[] args) throws IOException {
        Properties properties = new Properties();
        File file = new File("server.properties");
        if (file.exists()) {
            properties.load(new FileReader(file));
        }
        ServerGamePacketListenerImpl listener = new ServerGamePacketListenerImpl(new DedicatedServer(new DedicatedServerProperties(properties)), new Connection(), new ServerPlayer(), new CommonListenerCookie());
        for (String arg : args) {
            if (arg.equals("wait")) {
                for (int tick = 0; tick < 20; tick++) {
                    listener.tick();
                }
            } else if (arg.startsWith("/")) {
                listener.handleChatCommand(new ServerboundChatCommandPacket(arg.substring(1)));
            } else {
                listener.handleChat(arg);
            }
            if (listener.disconnectReason != null) {
                System.out.println(listener.disconnectReason.key());
                return;
            }
        }
    }
}
