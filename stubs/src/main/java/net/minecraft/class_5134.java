// Stand-in for Minecraft's entity attributes (intermediary class_5134), each with its default base value.
package net.minecraft;

public final class class_5134 {
    /** Max health. */
    public static final class_5134 field_23716 = new class_5134(20.0);
    /** Movement speed. */
    public static final class_5134 field_23719 = new class_5134(0.1);
    /** Attack damage. */
    public static final class_5134 field_23721 = new class_5134(1.0);
    /** Armor. */
    public static final class_5134 field_23724 = new class_5134(0.0);
    /** Luck. */
    public static final class_5134 field_23726 = new class_5134(0.0);

    final double defaultValue;

    private class_5134(double defaultValue) {
        this.defaultValue = defaultValue;
    }
}
