// Stands in for Minecraft's key mapping (KeyBinding).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public class class_304 {
    private static final Map<String, class_304> field_1657 = new LinkedHashMap<>();
    final String field_1660;
    final class_3675.class_306 field_1654;
    class_3675.class_306 field_1655;

    public class_304(String name, class_3675.class_307 type, int keyCode, class_11900 category, int order) {
        field_1660 = name;
        field_1654 = type.method_1447(keyCode);
        field_1655 = field_1654;
        field_1657.put(name, this);
    }

    public static void method_74179(class_3675.class_306 key, Consumer<class_304> consumer) {
        for (class_304 mapping : field_1657.values()) {
            if (mapping.field_1655.equals(key)) {
                consumer.accept(mapping);
            }
        }
    }

    public void method_1422(class_3675.class_306 key) {
        field_1655 = key;
    }

    /**
     * A key event with code -1 matches an unbound mapping here; Minecraft instead compares scan
     * codes when the key code is unknown.
     */
    public boolean method_1417(class_11908 event) {
        return field_1655.equals(class_3675.method_15985(event));
    }

    public boolean method_1433(class_11909 event) {
        return field_1655.equals(class_3675.class_307.field_1672.method_1447(event.method_74245()));
    }

    public boolean method_1435(class_304 other) {
        return field_1655.equals(other.field_1655);
    }

    public class_2561 method_16007() {
        return field_1655.method_27445();
    }

    public boolean method_1427() {
        return field_1655.equals(field_1654);
    }

    @Override
    public String toString() {
        return field_1660;
    }

    public static final class class_11900 {
    }
}
