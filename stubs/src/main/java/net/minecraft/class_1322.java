// Stand-in for Minecraft's attribute modifier (intermediary class_1322) and its operation.
package net.minecraft;

public record class_1322(class_2960 id, double value, class_1323 operation) {
    public enum class_1323 {
        /** Added to the base value. */
        field_6328,
        /** Adds this fraction of the summed value. */
        field_6330
    }
}
