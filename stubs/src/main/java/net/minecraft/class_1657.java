// Stand-in for Minecraft's player (intermediary class_1657): stored data, health, attributes, messages.
// The mixin targets damage, tick and addExperience under these names (no refmap exists here).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1657 {
    private final class_1937 world;
    private final class_5819 random;
    private final class_2487 data = new class_2487();
    private final Map<class_5134, class_1324> attributes = new HashMap<>();
    private float health;
    public int field_6012;
    public int experience;
    public boolean creative;
    public class_1799 heldStack;

    public class_1657(class_1937 world, class_5819 random) {
        this.world = world;
        this.random = random;
        this.health = method_6063();
    }

    public class_2487 method_5647(class_2487 nbt) {
        nbt.entries.putAll(data.entries);
        return nbt;
    }

    public void method_5651(class_2487 nbt) {
        data.entries.clear();
        data.entries.putAll(nbt.entries);
    }

    public class_1324 method_5996(class_5134 attribute) {
        return attributes.computeIfAbsent(attribute, a -> new class_1324(a.defaultValue));
    }

    public float method_6032() {
        return health;
    }

    public float method_6063() {
        return (float) method_5996(class_5134.field_23716).value();
    }

    public void method_6033(float health) {
        this.health = Math.max(0.0f, Math.min(method_6063(), health));
    }

    public void method_6025(float amount) {
        method_6033(health + amount);
    }

    public void method_7353(class_2561 text, boolean overlay) {
        world.shown.add((overlay ? "[action bar] " : "[chat] ") + text);
    }

    public class_5819 method_59922() {
        return random;
    }

    public class_1937 method_37908() {
        return world;
    }

    public double method_23317() {
        return 0.0;
    }

    public double method_23318() {
        return 64.0;
    }

    public double method_23321() {
        return 0.0;
    }

    public boolean method_68878() {
        return creative;
    }

    public class_1799 method_5998(class_1268 hand) {
        return heldStack;
    }

    /**
     * Unlike Minecraft, this lowers health by the full amount and always returns true, ignoring
     * the source, armour and invulnerability.
     */
    public boolean damage(class_3218 world, class_1282 source, float amount) {
        method_6033(health - amount);
        return true;
    }

    /**
     * Minecraft's tick does far more; this only counts ticks.
     */
    public void tick() {
        field_6012++;
    }

    /**
     * Only adds to a counter, while Minecraft also updates the level and its progress.
     */
    public void addExperience(int experience) {
        this.experience += experience;
    }
}
