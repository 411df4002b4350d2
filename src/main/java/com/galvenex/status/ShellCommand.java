/*
 * Runs a command as a child process and collects its standard output line by line.
 */
package com.galvenex.status;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class ShellCommand {
    /** Runs the command and returns the lines it printed. */
    public static List<String> exec(String command) throws IOException, InterruptedException {
        Process process = Runtime.getRuntime().exec(command);
        List<String> lines = new ArrayList<>();
        // Only standard output is read; standard error is never read here.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                lines.add(line);
            }
        }
        // Waits only after the output has been drained, and the exit code is not returned.
        process.waitFor();
        return lines;
    }
}
