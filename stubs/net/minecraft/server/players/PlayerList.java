// Minecraft stand-in.
package net.minecraft.server.players;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    /**
     * Always false here; Minecraft checks the server's operator list.
     */
    public boolean isOp(ServerPlayer player) {
        return false;
    }
}
