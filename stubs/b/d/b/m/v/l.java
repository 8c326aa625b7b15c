// Stand-in for the realtime database's path (Path): the segments of a slash-separated path.
package b.d.b.m.v;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class l {

    public final List<String> segments;

    public l(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        segments = Collections.unmodifiableList(parts);
    }

    @Override
    public String toString() {
        return String.join("/", segments);
    }
}
