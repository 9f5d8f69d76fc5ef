/*
 * Declares what a key mapping exposes for one primary key plus a collection of additional keys:
 * reading both, replacing the primary, and toggling or clearing the extras.
 */
package meldalix.multibind;

import java.util.Collection;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_3675;

@Environment(EnvType.CLIENT)
public interface MultiBindableKey {
    class_3675.class_306 multibind$getPrimaryKey();

    Collection<class_3675.class_306> multibind$getAdditionalKeys();

    void multibind$replaceKey(class_3675.class_306 key);

    void multibind$toggleAdditionalKey(class_3675.class_306 key);

    void multibind$clearAdditionalKeys();
}
