/*
 * Takes over input on class_6599 while a binding is selected in field_34799, sending each key
 * press or mouse click to the MultiBindableKey methods instead of the original handlers. If Shift
 * was held on the click that selected the binding, add mode is set, and the next input toggles an
 * additional key. Otherwise the input replaces the primary key, which also clears the extras.
 * Every handled input clears add mode and the selection, stamps field_34800 and calls method_49006
 * on field_34801.
 */
package meldalix.multibind.client.mixin;

import meldalix.multibind.MultiBindableKey;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import net.minecraft.class_459;
import net.minecraft.class_6599;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_6599.class)
public abstract class KeyBindsScreenMixin {
    @Shadow
    private class_304 field_34799;

    @Shadow
    private long field_34800;

    @Shadow
    private class_459 field_34801;

    @Unique
    private boolean multibind$addMode;

    /**
     * Runs only if the head handler below did not cancel, so field_34799 is non-null here only
     * when the original method set it; the Shift bit of comp_4797 then chooses add mode for the
     * next input.
     */
    @Inject(method = "method_25402", at = @At("RETURN"))
    private void multibind$afterMouseClick(class_11909 event, boolean doubleClick, CallbackInfoReturnable<Boolean> cir) {
        if (field_34799 != null) {
            multibind$addMode = (event.comp_4797() & GLFW.GLFW_MOD_SHIFT) != 0;
        }
    }

    @Inject(method = "method_25404", at = @At("HEAD"), cancellable = true)
    private void multibind$handleKeyPress(class_11908 event, CallbackInfoReturnable<Boolean> cir) {
        if (field_34799 == null) {
            return;
        }

        class_3675.class_306 inputKey = class_3675.method_15985(event);
        MultiBindableKey binding = (MultiBindableKey)field_34799;

        // Escape on a field_1668 key is never bound: it sets the primary to field_16237 and drops
        // every extra, whatever the add mode.
        if (inputKey.method_1442() == class_3675.class_307.field_1668 && inputKey.method_1444() == GLFW.GLFW_KEY_ESCAPE) {
            binding.multibind$replaceKey(class_3675.field_16237);
            binding.multibind$clearAdditionalKeys();
        } else if (multibind$addMode) {
            binding.multibind$toggleAdditionalKey(inputKey);
        } else {
            binding.multibind$replaceKey(inputKey);
        }

        multibind$addMode = false;
        field_34799 = null;
        field_34800 = System.currentTimeMillis();
        field_34801.method_49006();
        // Returning true cancels the original handler, so it never sees this input.
        cir.setReturnValue(true);
    }

    @Inject(method = "method_25402", at = @At("HEAD"), cancellable = true)
    private void multibind$handleMouseClick(class_11909 event, boolean doubleClick, CallbackInfoReturnable<Boolean> cir) {
        if (field_34799 == null) {
            return;
        }

        class_3675.class_306 inputKey = class_3675.class_307.field_1672.method_1447(event.method_74245());
        MultiBindableKey binding = (MultiBindableKey)field_34799;

        if (multibind$addMode) {
            binding.multibind$toggleAdditionalKey(inputKey);
        } else {
            binding.multibind$replaceKey(inputKey);
        }

        multibind$addMode = false;
        field_34799 = null;
        field_34800 = System.currentTimeMillis();
        field_34801.method_49006();
        cir.setReturnValue(true);
    }
}
