/*
 * Stand-in for xCrash's TombstoneParser (the maker's own crash library, not fetched; not the real
 * library): reads a tombstone back into a map. "key: 'value'" lines give one entry each; a line
 * "key:" starts a section whose text runs to the next blank line.
 */
package xcrash;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TombstoneParser {

    public static Map<String, String> parse(File file) {
        return parse(file.getAbsolutePath(), null);
    }

    /** What could be read: a file that fails midway gives the entries before the failure. */
    public static Map<String, String> parse(String logPath, String emergency) {
        Map<String, String> map = new HashMap<>();
        try {
            if (logPath != null && new File(logPath).isFile()) {
                BufferedReader reader = new BufferedReader(new FileReader(logPath));
                try {
                    parse(reader, map);
                } finally {
                    reader.close();
                }
            }
            if (emergency != null) {
                parse(new BufferedReader(new java.io.StringReader(emergency)), map);
            }
        } catch (IOException ignored) {
        }
        return map;
    }

    private static void parse(BufferedReader reader, Map<String, String> map) throws IOException {
        String line;
        String section = null;
        StringBuilder text = new StringBuilder();
        while ((line = reader.readLine()) != null) {
            if (section != null) {
                if (line.isEmpty()) {
                    map.put(section, text.toString());
                    section = null;
                    text.setLength(0);
                } else {
                    text.append(line).append('\n');
                }
            } else if (line.endsWith(":") && !line.contains(": ")) {
                section = line.substring(0, line.length() - 1).trim();
            } else {
                int colon = line.indexOf(": '");
                if (colon > 0 && line.endsWith("'")) {
                    map.put(line.substring(0, colon).trim(), line.substring(colon + 3, line.length() - 1));
                }
            }
        }
        if (section != null) {
            map.put(section, text.toString());
        }
    }
}
