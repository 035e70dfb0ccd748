/*
 * Working replacement for the utility library's temp-file helper (norian.io.TempFile).
 */
package norian.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class TempFile {

    /** a new empty file carrying the given name, in a new directory of its own under the system temp
     *  directory (so several runs never clash); it is kept after the program ends for the user */
    public static File createTempFile(String name) throws IOException {
        File dir = Files.createTempDirectory("inventory").toFile();
        File f = new File(dir, FileName.zapBadCharacters(name));
        f.createNewFile();
        return f;
    }
}
