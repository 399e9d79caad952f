package vellevio;

import java.util.function.Consumer;

import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

import standin.Loader;

/** Test helpers: the mod started as the loader starts it, and players made Sans by the talisman. */
final class Sans {
    /** A random that answers chosen values: pick (modulo the bound) and roll. */
    static final class FixedRandom extends class_5819 {
        int pick;
        float roll;

        FixedRandom(int pick, float roll) {
            super(0);
            this.pick = pick;
            this.roll = roll;
        }

        @Override
        public int method_43048(int bound) {
            return pick % bound;
        }

        @Override
        public float method_43057() {
            return roll;
        }
    }

    static class_1792 talisman() {
        try {
            Loader.start();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return class_7923.field_41178.get(class_2960.method_60655("sans-transformation-talisman", "vellevio"));
    }

    static class_1657 player(int pick, float roll) {
        class_1657 player = new class_1657(new class_3218(), new FixedRandom(pick, roll));
        player.heldStack = new class_1799(talisman(), 1);
        return player;
    }

    /** A player whose talisman use picked the soul trait at this index (Determination 0 … Perseverance 6). */
    static class_1657 transformed(int trait, float roll) {
        class_1657 player = player(trait, roll);
        player.heldStack.item.method_7836(player.method_37908(), player, class_1268.field_5808);
        player.method_37908().shown.clear();
        return player;
    }

    static void edit(class_1657 player, Consumer<class_2487> edit) {
        class_2487 nbt = player.method_5647(new class_2487());
        edit.accept(nbt);
        player.method_5651(nbt);
    }

    /** Stores int keys, given as key, value, key, value… */
    static void ints(class_1657 player, Object... keysAndValues) {
        edit(player, nbt -> {
            for (int i = 0; i < keysAndValues.length; i += 2) nbt.method_10569((String) keysAndValues[i], (Integer) keysAndValues[i + 1]);
        });
    }

    static class_2487 data(class_1657 player) {
        return player.method_5647(new class_2487());
    }

    static String shown(class_1657 player) {
        return String.join("\n", player.method_37908().shown);
    }

    static final int DETERMINATION = 0, JUSTICE = 1, KINDNESS = 4, INTEGRITY = 5, PERSEVERANCE = 6;
}
