// Stands in for Minecraft's mutable text (MutableText).
package net.minecraft;

public class class_5250 implements class_2561 {
    private final StringBuilder text;

    class_5250(String text) {
        this.text = new StringBuilder(text);
    }

    /**
     * Keeps only the sibling's string, dropping its style.
     */
    public class_5250 method_10852(class_2561 sibling) {
        text.append(sibling.getString());
        return this;
    }

    @Override
    public String getString() {
        return text.toString();
    }
}
