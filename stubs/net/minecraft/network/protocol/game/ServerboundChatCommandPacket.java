// Minecraft stand-in.
package net.minecraft.network.protocol.game;

public record ServerboundChatCommandPacket(String command) {
}
