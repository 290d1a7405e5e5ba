// Stand-in for the app's backend: upload tokens (/api/student/qiniu/getqiniutoken), the Qiniu-style form upload
// (POST / with token, key, file), the files it serves under /files/<key> (uploads and seed files, e.g. the update
// package), and the multipart parsing and seed-file making these need.
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Raw;
import backend.BackendServer.Req;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static backend.BackendServer.map;

final class Files {
    private static final long TOKEN_LIFE_MS = 3600 * 1000L;

    private Files() { }

    static void register(BackendServer s) {
        Db db = s.db;
        s.api("/api/student/qiniu/getqiniutoken", r -> {
            String bucket = r.has("bucket") ? r.s("bucket") : "media";
            long deadline = BackendServer.millis() + TOKEN_LIFE_MS;
            String policy = BackendServer.GSON.toJson(map("scope", bucket, "deadline", deadline / 1000));
            // Qiniu's own upload tokens are three colon-joined parts: the access key, an HMAC-SHA1
            // signature of the policy, and the URL-safe Base64 policy. This stub puts a random
            // UUID where the signature goes. It checks the deadline against upTokens, not against
            // the policy carried in the token.
            String token = "standin:" + UUID.randomUUID().toString().replace("-", "") + ":"
                    + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
            db.upTokens.put(token, deadline);
            return map("token", token, "bucket", bucket, "deadline", deadline / 1000);
        });
        s.free("/", r -> {
            Long deadline = db.upTokens.get(r.s("token"));
            Raw out;
            if (deadline == null || deadline < BackendServer.millis()) {
                out = Raw.json(401, map("error", "expired token"));
            } else if (!r.files.containsKey("file")) {
                out = Raw.json(400, map("error", "file is empty"));
            } else {
                byte[] body = r.files.get("file");
                String hash = hash(body);
                String key = r.has("key") ? r.s("key") : hash;
                db.stored.put(key, body);
                out = Raw.json(200, map("key", key, "hash", hash));
            }
            out.headers.put("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
            out.headers.put("X-Log", "standin");
            return out;
        });
        s.prefix("/files/", r -> file(db, r.path.substring("/files/".length())));
    }

    private static Raw file(Db db, String key) {
        byte[] body = db.stored.get(key);
        if (body == null) return new Raw(404, "text/plain; charset=utf-8", ("no file: " + key).getBytes(StandardCharsets.UTF_8));
        return new Raw(200, type(key), body);
    }

    static String type(String key) {
        String k = key.toLowerCase(Locale.ROOT);
        if (k.endsWith(".png")) return "image/png";
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) return "image/jpeg";
        if (k.endsWith(".gif")) return "image/gif";
        if (k.endsWith(".mp4")) return "video/mp4";
        if (k.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (k.endsWith(".html")) return "text/html; charset=utf-8";
        if (k.endsWith(".txt")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }

    private static String hash(byte[] body) throws Exception {
        // Qiniu's form upload answers with an etag as the hash, which for small files is a prefix
        // byte followed by the SHA-1 digest, in URL-safe Base64. This stub gives the bare SHA-1
        // digest, URL-safe and unpadded. Its hashes therefore never equal Qiniu's for the same
        // bytes.
        return Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-1").digest(body));
    }

    /** A seed file from its spec: "png:#RRGGBB" (a small picture in that colour) or "text:..." (the text as bytes). */
    static byte[] seedFile(String spec) {
        if (spec.startsWith("png:")) return png(spec.substring(4), 320, 200).body;
        if (spec.startsWith("text:")) return spec.substring(5).getBytes(StandardCharsets.UTF_8);
        throw new IllegalArgumentException("seed file spec: " + spec);
    }

    /** A PNG of that colour with a lighter diagonal band (written by hand, no image library). */
    static Raw png(String color, int w, int h) {
        int rgb = Integer.parseInt(color.replace("#", ""), 16);
        int[] c = {rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255};
        byte[] raw = new byte[h * (w * 3 + 1)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                boolean band = Math.abs(x - y * w / h) < w / 8;
                for (int k = 0; k < 3; k++) raw[i++] = (byte) (band ? c[k] + (255 - c[k]) / 2 : c[k]);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return new Raw(200, "image/png", png.toByteArray());
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Splits a multipart/form-data body into text fields (r.p) and file parts (r.files). */
    static void multipart(byte[] body, String contentType, Req r) {
        String b = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase(Locale.ROOT).startsWith("boundary=")) b = part.substring(9).replace("\"", "");
        }
        if (b == null) throw new Fail("缺少 multipart boundary");
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;  // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2;  // CRLF before the next boundary
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (name != null) {
                if (filename != null) r.files.put(name, data);
                else r.p.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String attr) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + attr + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
