// Stand-in for Minecraft's attribute instance (intermediary class_1324): a base value and modifiers by id.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1324 {
    private double base;
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();

    public class_1324(double base) {
        this.base = base;
    }

    public void method_6192(double base) {
        this.base = base;
    }

    /** Refuses a modifier whose id is already on this attribute, as the game does. */
    public void method_26837(class_1322 modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) throw new IllegalArgumentException("Modifier " + modifier.id() + " is already applied");
    }

    public void method_6200(class_2960 id) {
        modifiers.remove(id);
    }

    /** The base plus the added values, then raised by the multiplied-base fractions. */
    public double value() {
        double value = base;
        double multiplier = 1.0;
        for (class_1322 modifier : modifiers.values()) {
            if (modifier.operation() == class_1322.class_1323.field_6328) value += modifier.value();
            else multiplier += modifier.value();
        }
        return value * multiplier;
    }
}
