package lg.webhard.stub;

import static lg.webhard.stub.FileStoreServer.EUC_KR;
import static lg.webhard.stub.FileStoreServer.decode;
import static lg.webhard.stub.FileStoreServer.first;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A user's video stream folders, for the stand-in server: streams/<id>/folders.txt (path, created),
 * streams/<id>/videos.txt (seq, folder, name, size, seconds, uploaded, new) and thumbs/<seq>.png
 * under the stand-in's working data. Each call reads the files, computes its reply and writes any
 * change back; a call that fails changes nothing. Folder paths start at the stream root "/"; a
 * video's loc is its folder path plus its name, and its seq is also its thumbnail seq.
 */
final class StreamStore {
    private StreamStore() {}

    private static final String HOST = "http://localhost";

    /** The reply to a stream call, or null when the call is not one of them. */
    static synchronized String reply(Path userDir, String call, Map<String, List<String>> form) throws IOException {
        switch (call) {
            case "GetStreamFileList.php":
                return fileList(userDir, first(form, "loc"), first(form, "sortby"), first(form, "sortorder"),
                        number(first(form, "perPage"), 20), number(first(form, "page"), 1));
            case "GetStreamFolderList.php":
                return folderList(userDir, first(form, "loc"));
            case "CreateStreamFolder.php":
                return createFolder(userDir, first(form, "loc"), first(form, "folderName"));
            case "RenameStreamFile.php":
                return rename(userDir, first(form, "loc"), first(form, "fileName"), first(form, "newFileName"),
                        first(form, "thumbnailSeq"));
            case "DeleteStreamFile.php":
                return delete(userDir, form.getOrDefault("thumbnailSeq[]", List.of()),
                        form.getOrDefault("srcName[]", List.of()));
            case "MoveStreamFile.php":
                return move(userDir, form.getOrDefault("thumbnailSeq[]", List.of()),
                        form.getOrDefault("srcName[]", List.of()), first(form, "dstName"),
                        "Y".equalsIgnoreCase(first(form, "overWrite")));
            default:
                return null;
        }
    }

    /**
     * GetStreamFolderList sends loc without %-encoding, as the client's own bytes (UTF-8), which the
     * form's EUC-KR reading spoils for Korean names: this puts loc back from the raw body.
     */
    static void fixRawLoc(String call, Map<String, List<String>> form, byte[] body) {
        if (!"GetStreamFolderList.php".equals(call) || body == null) {
            return;
        }
        int start = 0;
        for (int i = 0; i <= body.length; i++) {
            if (i == body.length || body[i] == '&') {
                if (i - start >= 4 && body[start] == 'l' && body[start + 1] == 'o' && body[start + 2] == 'c'
                        && body[start + 3] == '=') {
                    byte[] value = java.util.Arrays.copyOfRange(body, start + 4, i);
                    boolean ascii = true;
                    for (byte b : value) {
                        ascii &= b >= 0;
                    }
                    String loc = ascii ? decode(new String(value, StandardCharsets.US_ASCII))
                            : new String(value, StandardCharsets.UTF_8);
                    form.put("loc", new ArrayList<>(List.of(loc)));
                    return;
                }
                start = i + 1;
            }
        }
    }

    /** The bytes a GET on a thumbnail URL answers with, or null (404). */
    static synchronized byte[] get(Path streamsRoot, String uriPath) throws IOException {
        String[] parts = uriPath.replaceFirst("^/+", "").split("/");
        if (parts.length != 3 || parts[1].contains("..") || parts[1].isEmpty()) {
            return null;
        }
        Path userDir = streamsRoot.resolve(parts[1]);
        if ("streamthumb".equals(parts[0]) && parts[2].matches("\\d+\\.png")) {
            Path thumb = userDir.resolve("thumbs").resolve(parts[2]);
            return Files.isRegularFile(thumb) ? Files.readAllBytes(thumb) : null;
        }
        return null;
    }

    /**
     * The folders (first) and videos of one folder, sorted by date, name or size (ties by name),
     * one page of perPage from page 1: "Success", "[list]", then 16 or 17 tab-separated fields a line.
     */
    static String fileList(Path userDir, String loc, String sortBy, String order, int perPage, int page)
            throws IOException {
        State state = State.load(userDir);
        String folder = normalize(loc);
        if (!state.folderExists(folder)) {
            return "Not Exists";
        }
        boolean desc = !"ASC".equalsIgnoreCase(order);
        List<String> lines = new ArrayList<>();
        List<String[]> folders = new ArrayList<>();
        for (String[] f : state.folders) {
            if (parent(f[0]).equals(folder)) {
                folders.add(f);
            }
        }
        Comparator<String[]> byName = Comparator.comparing(f -> name(f[0]));
        Comparator<String[]> folderOrder = "date".equals(sortBy) || sortBy.isEmpty()
                ? Comparator.comparing(f -> f[1]) : byName;
        folders.sort((desc ? folderOrder.reversed() : folderOrder).thenComparing(byName));
        for (String[] f : folders) {
            lines.add(String.join("\t", "N", encode(f[0]), name(f[0]), "0", "", name(f[0]), "", f[1], "", "folder",
                    "0", "0", "", "0", parent(f[0]), f[1]));
        }
        List<Video> videos = new ArrayList<>();
        for (Video v : state.videos) {
            if (v.folder.equals(folder)) {
                videos.add(v);
            }
        }
        Comparator<Video> videoByName = Comparator.comparing(v -> v.name);
        Comparator<Video> videoOrder = "name".equals(sortBy) ? videoByName
                : "size".equals(sortBy) ? Comparator.comparingLong(v -> v.size) : Comparator.comparing(v -> v.date);
        videos.sort((desc ? videoOrder.reversed() : videoOrder).thenComparing(videoByName));
        String user = urlName(userDir);
        for (Video v : videos) {
            String play = HOST + "/streamplay/" + user + "/" + v.seq;
            int dot = v.name.lastIndexOf('.');
            lines.add(String.join("\t", "Y", encode(join(v.folder, v.name)), v.name, v.isNew,
                    dot > 0 ? v.name.substring(dot + 1).toLowerCase() : "", v.name, playTime(v.seconds), v.date, play,
                    "video", v.seq, v.seq, HOST + "/streamthumb/" + user + "/" + v.seq + ".png", Long.toString(v.size),
                    v.folder, v.date, play));
        }
        StringBuilder reply = new StringBuilder("Success\r\n[list]\r\n");
        int from = Math.max(0, (page - 1) * perPage);
        for (int i = from; i < lines.size() && i < from + perPage; i++) {
            reply.append(lines.get(i)).append("\r\n");
        }
        return reply.toString();
    }

    /** The folders right under loc, by name: "loc\tname\tisNew\tparentLoc\ttime" lines. */
    static String folderList(Path userDir, String loc) throws IOException {
        State state = State.load(userDir);
        String folder = normalize(loc);
        if (!state.folderExists(folder)) {
            return "Not Exists";
        }
        List<String[]> folders = new ArrayList<>();
        for (String[] f : state.folders) {
            if (parent(f[0]).equals(folder)) {
                folders.add(f);
            }
        }
        folders.sort(Comparator.comparing(f -> name(f[0])));
        StringBuilder reply = new StringBuilder("Success\r\n[list]\r\n");
        for (String[] f : folders) {
            reply.append(String.join("\t", encode(f[0]), name(f[0]), "0", folder, f[1])).append("\r\n");
        }
        return reply.toString();
    }

    static String createFolder(Path userDir, String loc, String name) throws IOException {
        State state = State.load(userDir);
        String parent = normalize(loc);
        if (badName(name)) {
            return "ERR|사용할 수 없는 이름입니다.";
        }
        if (!state.folderExists(parent)) {
            return "Not Exists";
        }
        String path = join(parent, name.trim());
        if (state.folderExists(path)) {
            return "Already Exists";
        }
        state.folders.add(new String[] {path, now()});
        state.save();
        return "Success";
    }

    /** A video (found by its thumbnail seq) or else the folder fileName in loc gets newFileName. */
    static String rename(Path userDir, String loc, String fileName, String newName, String seq) throws IOException {
        State state = State.load(userDir);
        if (badName(newName)) {
            return "ERR|사용할 수 없는 이름입니다.";
        }
        newName = newName.trim();
        Video video = state.video(seq);
        if (video != null) {
            if (!video.name.equals(newName)) {
                for (Video other : state.videos) {
                    if (other != video && other.folder.equals(video.folder) && other.name.equals(newName)) {
                        return "Already Exists";
                    }
                }
                video.name = newName;
                state.save();
            }
            return "Success";
        }
        String path = join(normalize(loc), fileName);
        if (path.equals("/") || !state.folderExists(path)) {
            return "Not Exists";
        }
        String target = join(normalize(loc), newName);
        if (!target.equals(path)) {
            if (state.folderExists(target)) {
                return "Already Exists";
            }
            state.moveTree(path, target);
            state.save();
        }
        return "Success";
    }

    /** Each item is a video (by thumbnail seq) or a folder with all it holds (by srcName). */
    static String delete(Path userDir, List<String> seqs, List<String> srcNames) throws IOException {
        State state = State.load(userDir);
        List<String> thumbs = new ArrayList<>();
        for (int i = 0; i < Math.max(seqs.size(), srcNames.size()); i++) {
            Video video = state.video(i < seqs.size() ? seqs.get(i) : "");
            String path = normalize(i < srcNames.size() ? srcNames.get(i) : "");
            if (video != null) {
                state.videos.remove(video);
                thumbs.add(video.seq);
            } else if (!path.equals("/") && state.folderExists(path)) {
                state.folders.removeIf(f -> within(f[0], path));
                for (Video v : state.videos) {
                    if (within(v.folder, path)) {
                        thumbs.add(v.seq);
                    }
                }
                state.videos.removeIf(v -> within(v.folder, path));
            } else {
                return "Not Exists";
            }
        }
        state.save();
        for (String seq : thumbs) {
            Files.deleteIfExists(userDir.resolve("thumbs").resolve(seq + ".png"));
        }
        return "Success";
    }

    /**
     * Moves videos (by thumbnail seq) and folders (by srcName) into dstName: "Name Collision" for a
     * folder into itself or below, "Already Exists" for a name already there unless overWrite=Y.
     */
    static String move(Path userDir, List<String> seqs, List<String> srcNames, String dstName, boolean overwrite)
            throws IOException {
        State state = State.load(userDir);
        String dst = normalize(dstName);
        if (!state.folderExists(dst)) {
            return "Not Exists";
        }
        for (int i = 0; i < Math.max(seqs.size(), srcNames.size()); i++) {
            Video video = state.video(i < seqs.size() ? seqs.get(i) : "");
            String path = normalize(i < srcNames.size() ? srcNames.get(i) : "");
            if (video != null) {
                if (video.folder.equals(dst)) {
                    continue;
                }
                for (Video other : new ArrayList<>(state.videos)) {
                    if (other.folder.equals(dst) && other.name.equals(video.name)) {
                        if (!overwrite) {
                            return "Already Exists";
                        }
                        state.videos.remove(other);
                    }
                }
                video.folder = dst;
            } else if (!path.equals("/") && state.folderExists(path)) {
                if (within(dst, path)) {
                    return "Name Collision";
                }
                if (parent(path).equals(dst)) {
                    continue;
                }
                String target = join(dst, name(path));
                if (state.folderExists(target)) {
                    if (!overwrite) {
                        return "Already Exists";
                    }
                    state.folders.removeIf(f -> within(f[0], target));
                    state.videos.removeIf(v -> within(v.folder, target));
                }
                state.moveTree(path, target);
            } else {
                return "Not Exists";
            }
        }
        state.save();
        return "Success";
    }

    /** One user's folders and videos as read from the files. */
    private static final class State {
        final Path dir;
        final List<String> folderHeader = new ArrayList<>();
        final List<String> videoHeader = new ArrayList<>();
        final List<String[]> folders = new ArrayList<>();
        final List<Video> videos = new ArrayList<>();

        private State(Path dir) {
            this.dir = dir;
        }

        static State load(Path dir) throws IOException {
            State state = new State(dir);
            for (String[] f : read(dir.resolve("folders.txt"), state.folderHeader)) {
                state.folders.add(new String[] {normalize(f[0]), f.length > 1 ? f[1] : now()});
            }
            for (String[] f : read(dir.resolve("videos.txt"), state.videoHeader)) {
                Video v = new Video();
                v.seq = f[0];
                v.folder = normalize(f[1]);
                v.name = f[2];
                v.size = Long.parseLong(f[3]);
                v.seconds = Integer.parseInt(f[4]);
                v.date = f[5];
                v.isNew = f.length > 6 && !f[6].isEmpty() ? f[6] : "0";
                state.videos.add(v);
            }
            return state;
        }

        private static List<String[]> read(Path file, List<String> header) throws IOException {
            List<String[]> records = new ArrayList<>();
            if (!Files.isRegularFile(file)) {
                return records;
            }
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                if (line.startsWith("#")) {
                    header.add(line);
                } else if (!line.isBlank()) {
                    records.add(line.split("\t", -1));
                }
            }
            return records;
        }

        void save() throws IOException {
            Files.createDirectories(dir);
            List<String> lines = new ArrayList<>(folderHeader);
            for (String[] f : folders) {
                lines.add(f[0] + "\t" + f[1]);
            }
            Files.write(dir.resolve("folders.txt"), lines, StandardCharsets.UTF_8);
            lines = new ArrayList<>(videoHeader);
            for (Video v : videos) {
                lines.add(String.join("\t", v.seq, v.folder, v.name, Long.toString(v.size),
                        Integer.toString(v.seconds), v.date, v.isNew));
            }
            Files.write(dir.resolve("videos.txt"), lines, StandardCharsets.UTF_8);
        }

        boolean folderExists(String path) {
            if (path.equals("/")) {
                return true;
            }
            for (String[] f : folders) {
                if (f[0].equals(path)) {
                    return true;
                }
            }
            return false;
        }

        Video video(String seq) {
            for (Video v : videos) {
                if (v.seq.equals(seq)) {
                    return v;
                }
            }
            return null;
        }

        /** Gives the folder path and everything below it the prefix target instead. */
        void moveTree(String path, String target) {
            for (String[] f : folders) {
                if (within(f[0], path)) {
                    f[0] = target + f[0].substring(path.length());
                }
            }
            for (Video v : videos) {
                if (within(v.folder, path)) {
                    v.folder = target + v.folder.substring(path.length());
                }
            }
        }
    }

    private static final class Video {
        String seq;
        String folder;
        String name;
        long size;
        int seconds;
        String date;
        String isNew;
    }

    /** "", "/", "a/b/" and "/a//b" become "/" and "/a/b". */
    static String normalize(String path) {
        return "/" + path.replace('\\', '/').replaceAll("/{2,}", "/").replaceAll("^/+|/+$", "");
    }

    private static String parent(String path) {
        int slash = path.lastIndexOf('/');
        return slash <= 0 ? "/" : path.substring(0, slash);
    }

    private static String name(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static String join(String folder, String name) {
        return folder.equals("/") ? "/" + name : folder + "/" + name;
    }

    /** Whether path is folder or lies below it. */
    private static boolean within(String path, String folder) {
        return path.equals(folder) || path.startsWith(folder + "/");
    }

    private static boolean badName(String name) {
        String trimmed = name.trim();
        return trimmed.isEmpty() || trimmed.startsWith(".") || trimmed.contains("/") || trimmed.contains("\\")
                || trimmed.contains("\t");
    }

    /** The play time as the app reads it (WebhardUtils.normalizeDuration): "1시 02분 05초", "12분 34초". */
    private static String playTime(int seconds) {
        int h = seconds / 3600;
        int m = seconds / 60 % 60;
        int s = seconds % 60;
        return h > 0 ? String.format("%d시 %02d분 %02d초", h, m, s) : String.format("%02d분 %02d초", m, s);
    }

    /** A path %-encoded as EUC-KR, "/" kept, space as %20 (the app URL-decodes loc). */
    private static String encode(String path) {
        try {
            return URLEncoder.encode(path, "EUC-KR").replace("+", "%20").replace("%2F", "/");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String urlName(Path userDir) {
        try {
            return URLEncoder.encode(userDir.getFileName().toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static int number(String value, int otherwise) {
        try {
            int n = Integer.parseInt(value.trim());
            return n > 0 ? n : otherwise;
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
