// Stand-in for Minecraft's sound category (intermediary class_3419): the players' category.
package net.minecraft;

public enum class_3419 {
    field_15248
}
