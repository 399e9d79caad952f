// Stand-in for Minecraft's item (intermediary class_1792) and its settings (class_1793).
package net.minecraft;

public class class_1792 {
    public final int maxCount;
    public final class_5321<class_1792> key;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
        this.key = settings.key;
    }

    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1269.field_5814;
    }

    public boolean method_7886(class_1799 stack) {
        return false;
    }

    public class_2561 method_7864(class_1799 stack) {
        // Gives the key's id as literal text, where Minecraft's item gives a translated name.
        return class_2561.method_43470(String.valueOf(key));
    }

    public static class class_1793 {
        private int maxCount = 64;
        private class_5321<class_1792> key;

        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public class_1793 method_63686(class_5321<class_1792> key) {
            this.key = key;
            return this;
        }
    }
}
