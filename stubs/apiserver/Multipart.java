// Stand-in for the app's API server (outside the app): reads multipart/form-data bodies as OkHttp
// writes them. Parts whose Content-Disposition has filename= are file parts, kept as bytes.
package apiserver;

import com.google.gson.Gson;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {
    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE);
    private static final byte[] CRLF2 = {'\r', '\n', '\r', '\n'};

    final Map<String, String> fields = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();

    static Multipart parse(byte[] body, String contentType) {
        Multipart m = new Multipart();
        Matcher bm = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (!bm.find()) return m;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next - 2; // CRLF before the next delimiter
            int headerEnd = indexOf(body, CRLF2, start - 2);
            if (headerEnd < 0 || headerEnd + 4 > end) break;
            String headers = new String(body, start, Math.max(0, headerEnd - start), StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, end);
            m.add(headers, content);
            pos = next;
        }
        return m;
    }

    private void add(String headers, byte[] content) {
        String disposition = null, type = "";
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) continue;
            String key = line.substring(0, colon).trim(), value = line.substring(colon + 1).trim();
            if (key.equalsIgnoreCase("Content-Disposition")) disposition = value;
            if (key.equalsIgnoreCase("Content-Type")) type = value;
        }
        if (disposition == null) return;
        Matcher name = NAME.matcher(disposition);
        if (!name.find()) return;
        if (FILENAME.matcher(disposition).find()) {
            files.put(name.group(1), content);
            return;
        }
        String text = new String(content, StandardCharsets.UTF_8);
        // A part still in Retrofit's JSON-string form ("\"...\"") is unwrapped.
        if (type.contains("application/json") && text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
            try {
                text = new Gson().fromJson(text, String.class);
            } catch (RuntimeException ignored) {
                // kept as sent
            }
        }
        fields.put(name.group(1), text);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
