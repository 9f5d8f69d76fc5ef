// Stands in for Minecraft's input constants and keys (InputUtil).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_3675 {
    public static final class_306 field_16237 = class_307.field_1668.method_1447(-1);

    public static class_306 method_15985(class_11908 event) {
        return class_307.field_1668.method_1447(event.key());
    }

    /**
     * An unrecognised name gives the unknown key here, where Minecraft throws
     * IllegalArgumentException.
     */
    public static class_306 method_15981(String name) {
        for (class_307 type : class_307.values()) {
            String value = name.replaceFirst("^key\\." + type.name + "\\.(-?\\d{1,9})$", "$1");
            if (!value.equals(name)) {
                return type.method_1447(Integer.parseInt(value));
            }
        }
        return field_16237;
    }

    public enum class_307 {
        field_1668("keyboard"),
        field_1672("mouse");

        private final String name;
        private final Map<Integer, class_306> keys = new HashMap<>();

        class_307(String name) {
            this.name = name;
        }

        public class_306 method_1447(int value) {
            return keys.computeIfAbsent(value, v -> new class_306(this, v));
        }
    }

    public static final class class_306 {
        private final class_307 type;
        private final int value;

        private class_306(class_307 type, int value) {
            this.type = type;
            this.value = value;
        }

        public class_307 method_1442() {
            return type;
        }

        public int method_1444() {
            return value;
        }

        /**
         * Names are always numeric here, such as key.keyboard.70; Minecraft gives most keys word
         * names, such as key.keyboard.f.
         */
        public String method_1441() {
            return "key." + type.name + "." + value;
        }

        public class_2561 method_27445() {
            if (type == class_307.field_1672) {
                return class_2561.method_43470("Button " + (value + 1));
            }
            return class_2561.method_43470(value == ' ' ? "Space" : value > ' ' && value < 127 ? String.valueOf((char)value) : method_1441());
        }
    }
}
