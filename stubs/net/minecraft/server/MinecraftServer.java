// Minecraft stand-in.
package net.minecraft.server;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    /**
     * Builds a new, empty PlayerList on every call, unlike Minecraft, whose server keeps one list.
     */
    public PlayerList getPlayerList() {
        return new PlayerList();
    }

    public boolean isSingleplayerOwner(ServerPlayer player) {
        return false;
    }
}
