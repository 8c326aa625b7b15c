// Stand-in for the realtime database's path validation (Validation): refuses . # $ [ ] in a path.
package b.d.b.m.v.v0;

import java.util.regex.Pattern;

public class o {

    private static final Pattern FORBIDDEN = Pattern.compile("[.#$\\[\\]]");

    // A child path.
    public static void a(String path) {
        if (path == null || FORBIDDEN.matcher(path).find()) {
            throw new IllegalArgumentException("Invalid path: " + path + " (may not contain '.', '#', '$', '[' or ']')");
        }
    }

    // A path from the root: the same rule.
    public static void b(String path) {
        a(path);
    }
}
