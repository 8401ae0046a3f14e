package lg.webhard.stub;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** A user's files: one folder a user under the stand-in's working data. */
final class FileStore {
    private FileStore() {}

    /** The folder a server path ("/" or "/a/b") names inside home; null if it leaves home. */
    static Path resolve(Path home, String serverPath) {
        Path path = home.resolve(serverPath.replaceFirst("^/+", "")).normalize();
        return path.startsWith(home) ? path : null;
    }

    /**
     * GetList reply: Success, [dirs] with "type\tname\tdate" lines, [files] with
     * "name\tsize\tdate" lines; with subtree every entry below the folder, by full server path.
     */
    static String list(Path home, String serverPath, boolean subtree) throws IOException {
        Path folder = resolve(home, serverPath.isEmpty() ? "/" : serverPath);
        if (folder == null || !Files.isDirectory(folder)) {
            return "Not Exists";
        }
        List<Path> entries;
        try (Stream<Path> s = subtree ? Files.walk(folder).skip(1) : Files.list(folder)) {
            entries = s.sorted().collect(Collectors.toList());
        }
        StringBuilder dirs = new StringBuilder();
        StringBuilder files = new StringBuilder();
        for (Path entry : entries) {
            String name = subtree ? "/" + home.relativize(entry).toString() : entry.getFileName().toString();
            if (Files.isDirectory(entry)) {
                dirs.append("0\t").append(name).append('\t').append(date(entry)).append('\n');
            } else {
                files.append(name).append('\t').append(Files.size(entry)).append('\t').append(date(entry)).append('\n');
            }
        }
        return "Success\n[dirs]\n" + dirs + "[files]\n" + files;
    }

    static long usedKB(Path home) throws IOException {
        long bytes = 0;
        for (Path p : allFiles(home)) {
            bytes += Files.size(p);
        }
        return (bytes + 1023) / 1024;
    }

    static int count(Path home) throws IOException {
        return allFiles(home).size();
    }

    private static List<Path> allFiles(Path home) throws IOException {
        if (!Files.isDirectory(home)) {
            return Collections.emptyList();
        }
        try (Stream<Path> s = Files.walk(home)) {
            return s.filter(Files::isRegularFile).collect(Collectors.toCollection(ArrayList::new));
        }
    }

    private static String date(Path path) throws IOException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Files.getLastModifiedTime(path).toMillis()));
    }
}
