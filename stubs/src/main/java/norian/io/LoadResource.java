/*
 * Working replacement for the utility library's resource loader (norian.io.LoadResource).
 */
package norian.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class LoadResource {

    /** the text (UTF-8) of a resource beside the anchor class; null when there is no such resource */
    public static String loadAsString(Class<?> anchor, String resourceName) throws IOException {
        try (InputStream in = anchor.getResourceAsStream(resourceName)) {
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
