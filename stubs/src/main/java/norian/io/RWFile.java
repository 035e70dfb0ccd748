/*
 * Working replacement for the utility library's file writer (norian.io.RWFile).
 */
package norian.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class RWFile {

    /** writes everything the stream gives to the file (replacing it) and closes the stream */
    public static void write(File file, InputStream data) throws IOException {
        if (data == null) {
            throw new IOException("no data to write to " + file);
        }
        try (InputStream in = data) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
