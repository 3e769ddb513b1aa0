// Minecraft stand-in.
package net.minecraft.server.dedicated;

import java.util.Properties;

public abstract class Settings<T extends Settings<T>> {
    private final Properties properties;

    public Settings(Properties properties) {
        this.properties = properties;
    }

    /**
     * A non-numeric value throws here, where Minecraft falls back to the default.
     */
    protected int get(String key, int defaultValue) {
        return Integer.parseInt(this.properties.getProperty(key, "" + defaultValue));
    }
}
