// Stands in for the Key Binds screen's list of mappings (ControlsListWidget).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_459 {
    private final List<class_304> mappings;
    public final List<String> rows = new ArrayList<>();

    public class_459(List<class_304> mappings) {
        this.mappings = mappings;
        method_49006();
    }

    /**
     * The y coordinate is used directly as the row index; Minecraft maps screen pixels to rows.
     */
    public class_304 row(double y) {
        return y >= 0 && y < mappings.size() ? mappings.get((int)y) : null;
    }

    public void reset(int row) {
        class_304 mapping = mappings.get(row);
        mapping.method_1422(mapping.field_1654);
        method_49006();
    }

    public void method_49006() {
        rows.clear();
        for (class_304 mapping : mappings) {
            boolean conflict = mappings.stream().anyMatch(other -> other != mapping && other.field_1655 != class_3675.field_16237 && mapping.method_1435(other));
            rows.add(rows.size() + " " + mapping + ": " + mapping.method_16007().getString()
                + (conflict ? " (conflict)" : "") + (mapping.method_1427() ? "" : " [reset]"));
        }
    }
}
