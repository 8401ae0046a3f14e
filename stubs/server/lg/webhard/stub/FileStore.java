package lg.webhard.stub;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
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
    static String list(Path home, String serverPath, boolean subtree, Map<String, String> locks) throws IOException {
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
                String serverName = "/" + home.relativize(entry).toString();
                dirs.append(locks.containsKey(serverName) ? "2\t" : "0\t").append(name).append('\t').append(date(entry)).append('\n');
            } else {
                files.append(name).append('\t').append(Files.size(entry)).append('\t').append(date(entry)).append('\n');
            }
        }
        return "Success\n[dirs]\n" + dirs + "[files]\n" + files;
    }

    /** "/a/b/" and "a/b" become "/a/b"; the root is "/". */
    static String normalize(String serverPath) {
        String path = "/" + serverPath.replaceAll("^/+|/+$", "");
        return path;
    }

    static String createDir(Path home, String serverPath) throws IOException {
        Path dir = resolve(home, serverPath);
        if (dir == null || dir.equals(home)) {
            return "Access Denied";
        }
        if (Files.exists(dir)) {
            return "Already Exists";
        }
        if (!Files.isDirectory(dir.getParent())) {
            return "Not Exists";
        }
        Files.createDirectory(dir);
        return "Success";
    }

    static String rename(Path home, String from, String to) throws IOException {
        Path source = resolve(home, from);
        Path target = resolve(home, to);
        if (source == null || target == null || source.equals(home) || !Files.exists(source)) {
            return "Not Exists";
        }
        if (Files.exists(target)) {
            return "Already Exists";
        }
        Files.move(source, target);
        return "Success";
    }

    /**
     * Copies or moves the named items of one folder into a folder of toHome, the same store or another
     * (CopyFileList / MoveFileList); stops at the first failure.
     */
    static String transferList(Path home, String fromFolder, Path toHome, String toFolder, List<String> names,
            boolean overwrite, boolean move) throws IOException {
        for (String name : names) {
            if (!name.isEmpty()) {
                String done = transfer(home, normalize(fromFolder) + "/" + name, toHome, normalize(toFolder) + "/" + name,
                        overwrite, move);
                if (!"Success".equals(done)) {
                    return done;
                }
            }
        }
        return "Success";
    }

    /** Copies or moves one item to a full target path in toHome; a folder never goes into itself. */
    static String transfer(Path home, String from, Path toHome, String to, boolean overwrite, boolean move)
            throws IOException {
        Path source = resolve(home, from);
        Path target = resolve(toHome, to);
        if (source == null || target == null || source.equals(home) || !Files.exists(source)) {
            return "Not Exists";
        }
        if (target.startsWith(source)) {
            return "Name Collision";
        }
        if (Files.exists(target)) {
            if (!overwrite) {
                return "Already Exists";
            }
            deleteTree(target);
        }
        if (move) {
            Files.move(source, target);
            return "Success";
        }
        copyTree(source, target);
        return "Success";
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> all = Files.walk(from)) {
            for (Path p : all.collect(Collectors.toList())) {
                Path copy = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(p, copy);
                }
            }
        }
    }

    static void deleteTree(Path path) throws IOException {
        try (Stream<Path> old = Files.walk(path)) {
            for (Path p : old.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                Files.delete(p);
            }
        }
    }

    /** Moves the item into the user's trash folder (trash=1), keeping its server path there. */
    static String delete(Path home, Path trash, String serverPath) throws IOException {
        Path item = resolve(home, serverPath);
        if (item == null || item.equals(home) || !Files.exists(item)) {
            return "Not Exists\r\n";
        }
        Path target = trash.resolve(home.relativize(item).toString());
        Files.createDirectories(target.getParent());
        if (Files.exists(target)) {
            target = target.resolveSibling(target.getFileName() + "." + System.currentTimeMillis());
        }
        Files.move(item, target);
        return "Success\r\n";
    }

    /**
     * Details: a file "path size created modified downloads tag", a folder
     * "path size subdirs files created modified tag" (tab-separated, last line); sizes in KB, rounded down.
     */
    static String details(Path home, String serverPath) throws IOException {
        Path item = resolve(home, serverPath);
        if (item == null || !Files.exists(item)) {
            return "Not Exists";
        }
        String created = date(item);
        String modified = date(item);
        String path = normalize(serverPath);
        if (Files.isRegularFile(item)) {
            return "Success\n" + String.join("\t", path, Long.toString(Files.size(item) / 1024), created, modified, "0", "") + "\n";
        }
        long size = 0;
        int dirs = 0;
        int files = 0;
        try (Stream<Path> s = Files.walk(item).skip(1)) {
            for (Path p : s.collect(Collectors.toList())) {
                if (Files.isDirectory(p)) {
                    dirs++;
                } else {
                    files++;
                    size += Files.size(p);
                }
            }
        }
        return "Success\n" + String.join("\t", path, Long.toString(size / 1024), Integer.toString(dirs), Integer.toString(files),
                created, modified, "") + "\n";
    }

    /**
     * GetSearchList: "name\tparentFolder\tsize\tdate\tkind" for every file (kind 2) and folder
     * (kind 1) whose name holds the text; an empty reply when nothing matches.
     */
    static String search(Path home, String text) throws IOException {
        StringBuilder found = new StringBuilder();
        if (text.isEmpty()) {
            return "";
        }
        try (Stream<Path> s = Files.walk(home).skip(1)) {
            for (Path p : s.sorted().collect(Collectors.toList())) {
                String name = p.getFileName().toString();
                if (name.toLowerCase().contains(text.toLowerCase())) {
                    String parent = "/" + home.relativize(p.getParent()).toString();
                    boolean file = Files.isRegularFile(p);
                    found.append(name).append('\t').append(parent).append('\t').append(file ? Files.size(p) : 0)
                            .append('\t').append(date(p)).append('\t').append(file ? "2" : "1").append('\n');
                }
            }
        }
        return found.toString();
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
