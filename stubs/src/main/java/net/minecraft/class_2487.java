// Stand-in for Minecraft's NBT compound (intermediary class_2487): a typed map whose reads are Optional.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class class_2487 {
    final Map<String, Object> entries = new HashMap<>();

    private <T> Optional<T> get(String key, Class<T> type) {
        // Only a value stored with the exact class reads back; Minecraft's compound converts
        // between number types.
        return Optional.ofNullable(entries.get(key)).filter(type::isInstance).map(type::cast);
    }

    public Optional<Boolean> method_10577(String key) {
        return get(key, Boolean.class);
    }

    public Optional<Float> method_10583(String key) {
        return get(key, Float.class);
    }

    public Optional<Integer> method_10550(String key) {
        return get(key, Integer.class);
    }

    public Optional<String> method_10558(String key) {
        return get(key, String.class);
    }

    public void method_10556(String key, boolean value) {
        entries.put(key, value);
    }

    public void method_10548(String key, float value) {
        entries.put(key, value);
    }

    public void method_10569(String key, int value) {
        entries.put(key, value);
    }

    public void method_10582(String key, String value) {
        entries.put(key, value);
    }
}
