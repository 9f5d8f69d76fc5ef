// Stands in for Minecraft's Key Binds screen (KeybindsScreen).
package net.minecraft;

public class class_6599 {
    private class_304 field_34799;
    private long field_34800;
    private class_459 field_34801;

    public class_6599(class_459 list) {
        field_34801 = list;
    }

    public boolean method_25402(class_11909 event, boolean doubleClick) {
        if (field_34799 == null) {
            field_34799 = field_34801.row(event.y());
            return field_34799 != null;
        }
        bind(class_3675.class_307.field_1672.method_1447(event.method_74245()));
        return true;
    }

    public boolean method_25404(class_11908 event) {
        // Returns false when nothing is selected; Minecraft passes the key on, and Escape then
        // closes the screen.
        if (field_34799 == null) {
            return false;
        }
        bind(event.key() == 256 ? class_3675.field_16237 : class_3675.method_15985(event));
        return true;
    }

    private void bind(class_3675.class_306 key) {
        field_34799.method_1422(key);
        field_34799 = null;
        field_34800 = System.currentTimeMillis();
        field_34801.method_49006();
    }
}
