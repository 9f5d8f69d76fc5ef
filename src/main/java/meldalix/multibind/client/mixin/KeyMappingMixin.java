/*
 * Gives each class_304 mapping an ordered set of additional keys alongside its primary field_1655,
 * with no key listed twice. The extras are loaded from MultibindBindings by the mapping's
 * field_1660 at construction and written back whenever toggling or clearing changes them. Head
 * injections make key and mouse matching, conflict checks between mappings and the default check
 * count the extras. The static lookup over field_1657 also passes mappings whose extras hold the
 * key. The display text lists all keys comma-separated, and replacing the primary through
 * method_1422 empties the extras.
 */
package meldalix.multibind.client.mixin;

import meldalix.multibind.MultiBindableKey;
import meldalix.multibind.MultibindBindings;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import net.minecraft.class_5250;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_304.class)
public abstract class KeyMappingMixin implements MultiBindableKey {
    @Shadow
    @Final
    private static Map<String, class_304> field_1657;

    @Shadow
    @Final
    private String field_1660;

    @Shadow
    @Final
    private class_3675.class_306 field_1654;

    @Shadow
    private class_3675.class_306 field_1655;

    /**
     * Insertion order fixes the order used for display and for saving; the set keeps each key
     * once.
     */
    @Unique
    private final LinkedHashSet<class_3675.class_306> multibind$additionalKeys = new LinkedHashSet<>();

    @Shadow
    public abstract void method_1422(class_3675.class_306 key);

    @Inject(
        method = "<init>(Ljava/lang/String;Lnet/minecraft/class_3675$class_307;ILnet/minecraft/class_304$class_11900;I)V",
        at = @At("TAIL")
    )
    private void multibind$loadAdditionalKeys(
        String name,
        class_3675.class_307 type,
        int keyCode,
        class_304.class_11900 category,
        int order,
        CallbackInfo ci
    ) {
        // Entries that method_15981 resolves to field_16237 are dropped and never stored.
        for (String keyName : MultibindBindings.INSTANCE.getAdditionalKeyNames(field_1660)) {
            class_3675.class_306 additionalKey = class_3675.method_15981(keyName);
            if (additionalKey != class_3675.field_16237) {
                multibind$additionalKeys.add(additionalKey);
            }
        }
    }

    /**
     * Runs after every primary replacement, including replaceKey and the screen's plain rebinding,
     * so a new primary always starts with no extras.
     */
    @Inject(method = "method_1422", at = @At("TAIL"))
    private void multibind$clearExtrasOnReplace(class_3675.class_306 key, CallbackInfo ci) {
        multibind$clearAdditionalKeys();
    }

    /**
     * Only forces true on a match; otherwise the original method_1417 still decides, so extras
     * widen matching without narrowing it.
     */
    @Inject(method = "method_1417", at = @At("HEAD"), cancellable = true)
    private void multibind$matchesKey(class_11908 event, CallbackInfoReturnable<Boolean> cir) {
        class_3675.class_306 inputKey = class_3675.method_15985(event);
        if (multibind$matches(inputKey)) {
            cir.setReturnValue(true);
        }
    }

    /**
     * The button from method_74245 is turned into a key through field_1672.method_1447, the same
     * conversion the screen uses when binding mouse input.
     */
    @Inject(method = "method_1433", at = @At("HEAD"), cancellable = true)
    private void multibind$matchesMouse(class_11909 event, CallbackInfoReturnable<Boolean> cir) {
        class_3675.class_306 inputKey = class_3675.class_307.field_1672.method_1447(event.method_74245());
        if (multibind$matches(inputKey)) {
            cir.setReturnValue(true);
        }
    }

    /**
     * Overlap in either direction, primary or extra, counts as the same; with no overlap the
     * original comparison still runs.
     */
    @Inject(method = "method_1435", at = @At("HEAD"), cancellable = true)
    private void multibind$same(class_304 other, CallbackInfoReturnable<Boolean> cir) {
        MultiBindableKey otherBinding = (MultiBindableKey)other;
        if (multibind$sharesAnyKey(otherBinding)) {
            cir.setReturnValue(true);
        }
    }

    /**
     * Not cancellable: mappings found through their extras are passed to the consumer first, then
     * the original method_74179 body still runs.
     */
    @Inject(method = "method_74179", at = @At("HEAD"))
    private static void multibind$forAllKeyMappings(class_3675.class_306 key, Consumer<class_304> consumer, CallbackInfo ci) {
        for (class_304 mapping : field_1657.values()) {
            MultiBindableKey multibindBinding = (MultiBindableKey)mapping;
            if (multibindBinding.multibind$getAdditionalKeys().contains(key)) {
                consumer.accept(mapping);
            }
        }
    }

    /**
     * A null result means there is no key to show, so the original text stays.
     */
    @Inject(method = "method_16007", at = @At("RETURN"), cancellable = true)
    private void multibind$displayAdditionalKeys(CallbackInfoReturnable<class_2561> cir) {
        class_2561 display = multibind$buildDisplayMessage();
        if (display != null) {
            cir.setReturnValue(display);
        }
    }

    /**
     * Any extra makes the mapping non-default regardless of its primary; with none, the original
     * check decides.
     */
    @Inject(method = "method_1427", at = @At("HEAD"), cancellable = true)
    private void multibind$isDefault(CallbackInfoReturnable<Boolean> cir) {
        if (!multibind$additionalKeys.isEmpty()) {
            cir.setReturnValue(false);
        }
    }

    @Override
    public class_3675.class_306 multibind$getPrimaryKey() {
        return field_1655;
    }

    @Override
    public Collection<class_3675.class_306> multibind$getAdditionalKeys() {
        return multibind$additionalKeys;
    }

    @Override
    public void multibind$replaceKey(class_3675.class_306 key) {
        method_1422(key);
    }

    @Override
    public void multibind$toggleAdditionalKey(class_3675.class_306 key) {
        // field_16237 and the current primary are never stored as extras.
        if (key == class_3675.field_16237 || key.equals(field_1655)) {
            return;
        }

        // add returns false when the key is already present, and the call then removes it: with
        // extras {B}, toggling B leaves {} while toggling C gives {B, C}.
        if (!multibind$additionalKeys.add(key)) {
            multibind$additionalKeys.remove(key);
        }
        MultibindBindings.INSTANCE.setAdditionalKeyNames(field_1660, multibind$serializeAdditionalKeys());
    }

    @Override
    public void multibind$clearAdditionalKeys() {
        // Skips the save when nothing changes, so the clear run by every primary replacement does
        // not rewrite storage for mappings without extras.
        if (multibind$additionalKeys.isEmpty()) {
            return;
        }
        multibind$additionalKeys.clear();
        MultibindBindings.INSTANCE.setAdditionalKeyNames(field_1660, multibind$serializeAdditionalKeys());
    }

    @Unique
    private boolean multibind$matches(class_3675.class_306 inputKey) {
        return field_1655.equals(inputKey) || multibind$additionalKeys.contains(inputKey);
    }

    @Unique
    private boolean multibind$sharesAnyKey(MultiBindableKey otherBinding) {
        if (otherBinding == null) {
            return false;
        }

        class_3675.class_306 otherPrimary = otherBinding.multibind$getPrimaryKey();

        if (field_1655.equals(otherPrimary) || multibind$additionalKeys.contains(otherPrimary)) {
            return true;
        }

        for (class_3675.class_306 otherKey : otherBinding.multibind$getAdditionalKeys()) {
            if (field_1655.equals(otherKey) || multibind$additionalKeys.contains(otherKey)) {
                return true;
            }
        }

        return false;
    }

    @Unique
    private class_2561 multibind$buildDisplayMessage() {
        // The primary comes first unless it is field_16237; for example primary A with extras B
        // and C yields "A, B, C".
        LinkedHashSet<class_3675.class_306> keys = new LinkedHashSet<>();
        if (!field_1655.equals(class_3675.field_16237)) {
            keys.add(field_1655);
        }
        keys.addAll(multibind$additionalKeys);

        if (keys.isEmpty()) {
            return null;
        }
        // A single key returns its own method_27445 text without building a composite message.
        if (keys.size() == 1) {
            return keys.iterator().next().method_27445();
        }

        class_5250 message = class_2561.method_43473();
        boolean first = true;

        for (class_3675.class_306 key : keys) {
            if (!first) {
                message.method_10852(class_2561.method_43470(", "));
            }
            message.method_10852(key.method_27445());
            first = false;
        }

        return message;
    }

    @Unique
    private Collection<String> multibind$serializeAdditionalKeys() {
        // Keys are saved by their method_1441 names, in set order.
        LinkedHashSet<String> serialized = new LinkedHashSet<>();
        for (class_3675.class_306 additionalKey : multibind$additionalKeys) {
            serialized.add(additionalKey.method_1441());
        }
        return serialized;
    }
}
