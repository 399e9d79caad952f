// Stand-in for Minecraft's creative tabs (intermediary class_7706): the key of the tab the mod adds to.
package net.minecraft;

public final class class_7706 {
    public static final class_5321<class_7704> field_40197 =
            new class_5321<>(class_2960.method_60655("minecraft", "item_group"), class_2960.method_60655("minecraft", "field_40197"));
}
