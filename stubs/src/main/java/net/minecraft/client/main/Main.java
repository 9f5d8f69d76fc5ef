// Stands in for Minecraft's client: its usual key mappings and the Key Binds screen, driven by lines on standard input.
package net.minecraft.client.main;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import net.minecraft.*;

public class Main {
    private static final class_3675.class_307 KEYBOARD = class_3675.class_307.field_1668;
    private static final class_3675.class_307 MOUSE = class_3675.class_307.field_1672;
    /**
     * Only six mappings, each with a null category; Minecraft's client registers many more, each
     * with a category.
     */
    private static final List<class_304> MAPPINGS = List.of(
        new class_304("key.attack", MOUSE, 0, null, 0),
        new class_304("key.use", MOUSE, 1, null, 0),
        new class_304("key.forward", KEYBOARD, 'W', null, 0),
        new class_304("key.jump", KEYBOARD, ' ', null, 0),
        new class_304("key.inventory", KEYBOARD, 'E', null, 0),
        new class_304("key.drop", KEYBOARD, 'Q', null, 0));

    public static void main(String[] args) {
        class_459 list = new class_459(MAPPINGS);
        class_6599 screen = new class_6599(list);
        list.rows.forEach(System.out::println);
        for (Scanner in = new Scanner(System.in); in.hasNextLine(); ) {
            String line = in.nextLine().trim();
            String command = line.replaceFirst(" +\\S+$", "");
            String last = line.substring(line.lastIndexOf(' ') + 1);
            try {
                switch (command) {
                    case "quit" -> {
                        return;
                    }
                    case "click", "shift-click" -> screen.method_25402(new class_11909(0, Integer.parseInt(last), 0, command.equals("click") ? 0 : 1), false);
                    case "key" -> screen.method_25404(new class_11908(keyCode(last), 0, 0));
                    case "mouse" -> screen.method_25402(new class_11909(0, -1, Integer.parseInt(last), 0), false);
                    case "reset" -> list.reset(Integer.parseInt(last));
                    case "press" -> press(KEYBOARD.method_1447(keyCode(last)));
                    case "press mouse" -> press(MOUSE.method_1447(Integer.parseInt(last)));
                    default -> throw new IllegalArgumentException(line);
                }
                list.rows.forEach(System.out::println);
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println("usage: click N | shift-click N | key K | mouse B | reset N | press K | press mouse B | quit");
            }
        }
    }

    private static int keyCode(String key) {
        if (key.length() != 1 && !key.equals("escape")) {
            throw new IllegalArgumentException(key);
        }
        return key.equals("escape") ? 256 : Character.toUpperCase(key.charAt(0));
    }

    private static void press(class_3675.class_306 key) {
        List<class_304> reached = new ArrayList<>();
        class_304.method_74179(key, reached::add);
        int value = key.method_1444();
        System.out.println("dispatch reaches " + reached + "; matches " + MAPPINGS.stream().filter(mapping -> key.method_1442() == KEYBOARD
            ? mapping.method_1417(new class_11908(value, 0, 0)) : mapping.method_1433(new class_11909(0, 0, value, 0))).toList());
    }
}
