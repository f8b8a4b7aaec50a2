/*
 * Makes a path end in the given extension. It appends one when there is no dot, replaces the text
 * after the last dot when it differs ignoring case, and otherwise returns the path unchanged.
 */
package unnamed;

public class FileNameUtil {

    public static String withExtension(String path, String extension) {
        int dotIndex = path.lastIndexOf('.');

        if (dotIndex == -1) {
            path = path + "." + extension;
        } else {
            String ext = path.substring(dotIndex + 1);

            if (!ext.equalsIgnoreCase(extension)) {
                path = path.substring(0, dotIndex + 1) + extension;
            }
        }

        return path;
    }
}
