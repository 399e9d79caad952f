// Stand-in for Minecraft's world (intermediary class_1937): the client flag, sounds, and what the game shows.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1937 {
    public final boolean field_9236;
    /** Chat and action-bar messages and sounds, in the order they came; the game prints them. */
    public final List<String> shown = new ArrayList<>();

    public class_1937(boolean isClient) {
        this.field_9236 = isClient;
    }

    public void method_43128(class_1657 source, double x, double y, double z, String sound, class_3419 category, float volume, float pitch) {
        shown.add("[sound] " + sound + " (" + category + ", volume " + volume + ", pitch " + pitch + ")");
    }
}
