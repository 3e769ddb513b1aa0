// Minecraft stand-in.
package net.minecraft.network.chat;

public record LastSeenMessages() {
    public record Update() {
    }
}
