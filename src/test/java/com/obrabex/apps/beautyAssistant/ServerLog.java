package com.obrabex.apps.beautyAssistant;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads what the stand-in server printed (requests, counters, SMS codes) since a mark. */
public final class ServerLog {

    private ServerLog() {
    }

    /** The running server's stdout, else this project's target/server.log. */
    private static File file() {
        File[] procs = new File("/proc").listFiles();
        for (File p : procs == null ? new File[0] : procs) {
            try {
                String cmd = new String(Files.readAllBytes(new File(p, "cmdline").toPath()), StandardCharsets.UTF_8);
                if (cmd.contains("\0Server\0") && cmd.contains("data.json")) {
                    return Files.readSymbolicLink(new File(p, "fd/1").toPath()).toFile();
                }
            } catch (IOException | RuntimeException e) {
                // not a readable process
            }
        }
        return new File("target/server.log");
    }

    public static long mark() {
        return file().length();
    }

    /** Everything printed since the mark. */
    public static String since(long mark) {
        try (RandomAccessFile f = new RandomAccessFile(file(), "r")) {
            long from = Math.min(mark, f.length());
            byte[] b = new byte[(int) (f.length() - from)];
            f.seek(from);
            f.readFully(b);
            return new String(b, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits (stepping the main looper) for a line matching regex; returns its first group or the line. */
    public static String waitFor(long mark, String regex) {
        Pattern p = Pattern.compile(regex);
        String[] found = new String[1];
        AppTestSupport.waitFor("server log " + regex, () -> {
            Matcher m = p.matcher(since(mark));
            if (m.find()) {
                found[0] = m.groupCount() > 0 ? m.group(1) : m.group();
            }
            return found[0] != null;
        });
        return found[0];
    }
}
