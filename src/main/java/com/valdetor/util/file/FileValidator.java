/*
 * Guards use of a creative on disk; a null file, a directory or a missing path all count as
 * invalid.
 */
package com.valdetor.util.file;

import java.io.File;

public class FileValidator {

    /**
     * A creative file is valid when it exists as a file and is not empty.
     */
    public static boolean isValid(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }
}
