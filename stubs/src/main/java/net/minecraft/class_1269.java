// Stand-in for Minecraft's action result (intermediary class_1269): success and fail.
package net.minecraft;

public enum class_1269 {
    field_5812, field_5814;

    @Override
    public String toString() {
        return this == field_5812 ? "success" : "fail";
    }
}
