// Stand-in for Minecraft's client (intermediary class_310): its player, options, window and text renderer.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_746 field_1724;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    private final class_1041 window = new class_1041();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_1041 method_22683() {
        return window;
    }

    /** The game options; field_1842 hides the HUD. */
    public static class class_315 {
        public boolean field_1842;
    }

    /** The window, 480 by 270 scaled pixels. */
    public static class class_1041 {
        public int method_4486() {
            return 480;
        }

        public int method_4502() {
            return 270;
        }
    }

    /** The text renderer; drawing goes through the draw context. */
    public static class class_327 {
    }
}
