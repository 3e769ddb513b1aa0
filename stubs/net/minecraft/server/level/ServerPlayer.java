// Minecraft stand-in.
package net.minecraft.server.level;

public class ServerPlayer {
    public ServerPlayer nameAndId() {
        return this;
    }
}
