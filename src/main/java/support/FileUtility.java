/*
 * Static helpers that match a file's extension, search a directory tree for any file with an
 * extension, and delete a file or tree recursively, logging a missing file as a warning.
 */
package support;

import com.google.common.io.Files;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileUtility {
    private static Logger logger = LoggerFactory.getLogger(FileUtility.class);

    public static boolean doesFileTypeMatch(File file, String extension) {
        if (file.isDirectory()) {
            return false;
        }

        // Compares case-sensitively against Guava's extension, which excludes the dot: "a.TXT"
        // doesn't match "txt".
        return extension.equals(Files.getFileExtension(file.getName()));
    }

    public static boolean containsFileType(File directory, String extension) {
        boolean contained = false;
        if (!directory.isDirectory()) {
            return false;
        }

        for (File file : directory.listFiles()) {
            if (file.isDirectory()) {
                contained = containsFileType(file, extension);
            } else {
                contained = doesFileTypeMatch(file, extension);
            }

            // Returns at the first match anywhere in the tree; otherwise keeps scanning siblings.
            if (contained) {
                return true;
            }
        }

        return false;
    }

    public static void delete(File file) {
        if (!file.exists()) {
            logger.warn("File does not exist");
            return;
        }

        // Children go first because a non-empty directory cannot be deleted.
        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                delete(f);
            }
        }

        file.delete();
    }
}
