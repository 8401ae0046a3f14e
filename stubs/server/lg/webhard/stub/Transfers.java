package lg.webhard.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Part of the file-store stand-in: downloads (GetFile) and uploads (PutFileCheck, PutFile) on a
 * user's folder. An upload that stops short is kept under partials until a later PutFile resumes it.
 */
final class Transfers {
    private Transfers() {}

    /** The 13-byte status field that opens a GetFile reply. */
    static byte[] status(String word) {
        return String.format("%-13s", word).substring(0, 13).getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * GetFile: the status field in the same write as the first data, then the bytes from offset on;
     * with cutAfter >= 0 only that many data bytes are sent before the connection closes (after hold
     * opens, if one is given).
     */
    static void getFile(HttpExchange exchange, Path home, String serverPath, long offset, long cutAfter,
            CountDownLatch hold) throws IOException, InterruptedException {
        Path file = FileStore.resolve(home, serverPath);
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            if (file == null || !Files.isRegularFile(file)) {
                out.write(status("Not Exists"));
                return;
            }
            byte[] data = Files.readAllBytes(file);
            int from = (int) Math.min(Math.max(offset, 0), data.length);
            int count = data.length - from;
            if (cutAfter >= 0) {
                count = (int) Math.min(count, cutAfter);
            }
            byte[] reply = new byte[13 + count];
            System.arraycopy(status("Success"), 0, reply, 0, 13);
            System.arraycopy(data, from, reply, 13, count);
            out.write(reply);
            out.flush();
            if (hold != null) {
                hold.await(10, TimeUnit.SECONDS);
            }
        }
    }

    /** Success, the stored file's size (-1 none), the partial upload's size (-1 none), the owner. */
    static String putFileCheck(Path home, Path partials, String serverPath, String owner) throws IOException {
        Path file = FileStore.resolve(home, serverPath);
        Path partial = FileStore.resolve(partials, serverPath);
        if (file == null || partial == null || Files.isDirectory(file)) {
            return "Access Denied";
        }
        long exists = Files.isRegularFile(file) ? Files.size(file) : -1;
        long part = Files.isRegularFile(partial) ? Files.size(partial) : -1;
        return "Success\r\n" + exists + "\r\n" + part + "\r\n" + owner;
    }

    /**
     * PutFile: the raw body is written at offset into the partial file; once it holds length bytes it
     * becomes the stored file. An upload past the quota is refused with Overflow.
     */
    static String putFile(Path home, Path partials, String serverPath, long offset, long length, long freeBytes,
            InputStream body) throws IOException {
        Path file = FileStore.resolve(home, serverPath);
        Path partial = FileStore.resolve(partials, serverPath);
        if (file == null || partial == null || file.equals(home) || !Files.isDirectory(file.getParent())) {
            return "Access Denied";
        }
        if (length - offset > freeBytes) {
            return "Overflow";
        }
        Files.createDirectories(partial.getParent());
        try (RandomAccessFile out = new RandomAccessFile(partial.toFile(), "rw")) {
            out.setLength(Math.min(offset, out.length()));
            out.seek(out.length());
            byte[] buffer = new byte[8192];
            int read;
            try {
                while ((read = body.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException cutOff) {
                return "Bad Response";
            }
            if (out.length() < length) {
                return "Bad Response";
            }
        }
        Files.move(partial, file, StandardCopyOption.REPLACE_EXISTING);
        return "Success";
    }
}
