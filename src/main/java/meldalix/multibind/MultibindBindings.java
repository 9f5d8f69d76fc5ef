/*
 * Keeps extra key names for each binding name in one properties file, joined by commas. The
 * constructor loads the file once if it exists, and reads use that in-memory copy. Each set
 * changes the copy and then rewrites the whole file, so instances on the same path share the file
 * but not the copy.
 */
package meldalix.multibind;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Each binding's extra key names, saved in the config folder joined by commas.
 */
@Environment(EnvType.CLIENT)
public class MultibindBindings {
    public static final MultibindBindings INSTANCE = new MultibindBindings(FabricLoader.getInstance().getConfigDir().resolve("multibind.properties"));

    private final Path path;
    private final Properties keyNames = new Properties();

    MultibindBindings(Path path) {
        this.path = path;
        // A missing file means no binding has extra keys yet.
        if (Files.exists(path)) {
            try (var reader = Files.newBufferedReader(path)) {
                keyNames.load(reader);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public List<String> getAdditionalKeyNames(String bindingName) {
        String joined = keyNames.getProperty(bindingName, "");
        // A missing or empty entry gives an empty list, and "key.keyboard.70,key.mouse.3" gives
        // two names, so a name must not hold a comma.
        return joined.isEmpty() ? List.of() : List.of(joined.split(","));
    }

    public void setAdditionalKeyNames(String bindingName, Collection<String> names) {
        if (names.isEmpty()) {
            // An empty collection deletes the entry rather than storing an empty string.
            keyNames.remove(bindingName);
        } else {
            keyNames.setProperty(bindingName, String.join(",", names));
        }
        try (var writer = Files.newBufferedWriter(path)) {
            keyNames.store(writer, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
