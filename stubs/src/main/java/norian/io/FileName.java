/*
 * Working replacement for the utility library's file-name helper (norian.io.FileName).
 */
package norian.io;

public class FileName {

    /** the name with characters that file systems refuse (path separators, : * ? " < > |, control
     *  characters) replaced by '_' */
    public static String zapBadCharacters(String name) {
        StringBuilder sb = new StringBuilder(name.length());
        for (char c : name.toCharArray()) {
            sb.append(c < 32 || "/\\:*?\"<>|".indexOf(c) >= 0 ? '_' : c);
        }
        return sb.toString();
    }
}
