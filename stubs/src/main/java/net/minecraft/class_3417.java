// Stand-in for Minecraft's sound events (intermediary class_3417): the sounds the mod plays, by name.
package net.minecraft;

public final class class_3417 {
    public static final String field_14879 = "field_14879";
    public static final String field_14709 = "field_14709";
    public static final String field_15195 = "field_15195";
    public static final String field_14931 = "field_14931";
    public static final String field_14981 = "field_14981";
}
