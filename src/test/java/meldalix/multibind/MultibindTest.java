package meldalix.multibind;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MultibindTest {
    private static final Path FILE = Path.of("config", "multibind.properties");
    private static final class_3675.class_307 KEYBOARD = class_3675.class_307.field_1668;
    private static int count;

    private final class_304 jump = mapping(' ');
    private final class_6599 screen = new class_6599(new class_459(List.of(jump)));

    @BeforeAll
    static void forgetSavedKeys() throws Exception {
        Files.deleteIfExists(FILE);
    }

    private static class_304 mapping(int key) {
        return new class_304("test." + count++, KEYBOARD, key, null, 0);
    }

    /** Clicks the mapping's row, or binds the button while it is selected; modifiers 1 is Shift. */
    private void click(int button, int modifiers) {
        // A y of 0 hits row 0, the only mapping.
        screen.method_25402(new class_11909(0, 0, button, modifiers), false);
    }

    private void key(int key) {
        screen.method_25404(new class_11908(key, 0, 0));
    }

    private void addKey(int key) {
        click(0, 1);
        key(key);
    }

    private String label() {
        return jump.method_16007().getString();
    }

    private List<String> saved() {
        // A new MultibindBindings rereads the file, so this checks what reached disk.
        return new MultibindBindings(FILE).getAdditionalKeyNames(jump.toString());
    }

    @Test
    void clickAndKeyReplaceAllKeys() {
        addKey('F');
        click(0, 0);
        key('G');
        assertEquals("G", label());
        assertEquals(List.of(), saved());
    }

    @Test
    void shiftClickAndKeyToggleAnExtra() {
        addKey('F');
        assertEquals("Space, F", label());
        // F is key code 70, so its saved name is key.keyboard.70.
        assertEquals(List.of("key.keyboard.70"), saved());
        addKey('F');
        assertEquals("Space", label());
        assertEquals(List.of(), saved());
    }

    @Test
    void mouseButtonsBindOrToggle() {
        // Button 1 replaces Space and is labelled Button 2, since mouse labels count from one; the
        // Shift-click then adds button 2 as Button 3.
        click(0, 0);
        click(1, 0);
        click(0, 1);
        click(2, 0);
        assertEquals("Button 2, Button 3", label());
    }

    @Test
    void escapeUnbindsEvenInAddMode() {
        addKey('F');
        // Code 256 is Escape, which the screen binds as the unknown key, and the extras must go
        // too.
        addKey(256);
        assertEquals(mapping(-1).method_16007().getString(), label());
        assertTrue(((MultiBindableKey)jump).multibind$getAdditionalKeys().isEmpty());
    }

    @Test
    void extrasMatchAndAreDispatchedInPlay() {
        addKey('F');
        click(0, 1);
        click(4, 0);
        assertTrue(jump.method_1417(new class_11908('F', 0, 0)));
        assertTrue(jump.method_1433(new class_11909(0, 0, 4, 0)));
        List<class_304> reached = new ArrayList<>();
        class_304.method_74179(KEYBOARD.method_1447('F'), reached::add);
        assertTrue(reached.contains(jump));
    }

    @Test
    void mappingsSharingAnyKeyConflict() {
        // jump has Space and G and other has F, so they share no key until G is added to other.
        class_304 other = mapping('F');
        addKey('G');
        assertFalse(jump.method_1435(other));
        ((MultiBindableKey)other).multibind$toggleAdditionalKey(KEYBOARD.method_1447('G'));
        assertTrue(jump.method_1435(other));
        addKey('F');
        assertTrue(other.method_1435(jump));
    }

    @Test
    void labelLeavesOutAnUnboundPrimary() {
        click(0, 0);
        key(256);
        addKey('A');
        addKey('B');
        assertEquals("A, B", label());
    }

    @Test
    void anExtraIsNotDefaultAndResetWipesIt() {
        addKey('F');
        assertFalse(jump.method_1427());
        // Binding back to the default Space must also drop the extra F from memory and from the
        // file.
        jump.method_1422(KEYBOARD.method_1447(' '));
        assertTrue(jump.method_1427());
        assertEquals(List.of(), saved());
    }

    @Test
    void savedExtrasLoadIntoALaterMappingOfTheName() {
        // INSTANCE writes the same config/multibind.properties that FILE names, so the mapping
        // built next picks up F, while the unknown name adds nothing.
        MultibindBindings.INSTANCE.setAdditionalKeyNames("test.saved", List.of("key.keyboard.70", "unknown"));
        assertEquals("Space, F", new class_304("test.saved", KEYBOARD, ' ', null, 0).method_16007().getString());
    }

    @Test
    void thePrimaryAndTheUnknownKeyNeverBecomeExtras() {
        addKey(' ');
        addKey(-1);
        assertTrue(jump.method_1427());
    }
}
