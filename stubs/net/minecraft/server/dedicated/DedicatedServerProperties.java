// Minecraft stand-in.
package net.minecraft.server.dedicated;

import java.util.Properties;

public class DedicatedServerProperties extends Settings<DedicatedServerProperties> {
    public DedicatedServerProperties(Properties properties) {
        super(properties);
    }
}
