// Minecraft stand-in.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.LastSeenMessages;

public record ServerboundChatCommandSignedPacket(String command, LastSeenMessages.Update lastSeenMessages) {
}
