package lg.webhard.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static lg.webhard.stub.FileStoreServer.decrypt;
import static lg.webhard.stub.FileStoreServer.first;
import static lg.webhard.stub.FileStoreServer.number;

/**
 * Part of the file-store stand-in: the backup hard, a second store beside a user's webhard files.
 * A master's backup is backup/<id>/ under the working data, each of its sub-IDs' is
 * backup-sub/<id>/<subId>/ (the folder names are the sub-IDs SubIdCheck lists). Answers the calls
 * under /webII/bk/MobileApp/ and /webII/bk/MobileAppSub/ and the two webhard-side calls
 * /client/whexplorer/CopyFileListToBK.php and GetBkFolderList.php; only users with a backup status
 * (users.txt) have one.
 */
final class BackupStore {
    private final Path dataDir;

    BackupStore(Path dataDir) {
        this.dataDir = dataDir;
    }

    /** Whether a request path is a backup-hard call (route by path: the last segments clash with webhard's). */
    static boolean handles(String path) {
        String call = path.substring(path.lastIndexOf('/') + 1).trim();
        return path.contains("/bk/") || "CopyFileListToBK.php".equals(call) || "GetBkFolderList.php".equals(call);
    }

    /** The master's own backup folder (made on first use). */
    Path master(Accounts.User user) throws IOException {
        return Files.createDirectories(dataDir.resolve("backup").resolve(user.id));
    }

    /** The user's sub-IDs, sorted: the folders under backup-sub/<id>/. */
    List<String> subIds(Accounts.User user) throws IOException {
        Path root = dataDir.resolve("backup-sub").resolve(user.id);
        if (!Files.isDirectory(root)) {
            return new ArrayList<>();
        }
        try (Stream<Path> s = Files.list(root)) {
            return s.filter(Files::isDirectory).map(p -> p.getFileName().toString()).sorted().collect(Collectors.toList());
        }
    }

    /**
     * The store a request names (case-insensitive, the app upper-cases some IDs): the master's for an
     * empty name or the login ID, a sub-ID's folder; otherwise the master's when lenient (MobileApp
     * calls carry a webhard alias there), else null.
     */
    Path store(Accounts.User user, String who, boolean lenient) throws IOException {
        if (!user.hasBackup()) {
            return null;
        }
        if (who == null || who.isEmpty() || who.equalsIgnoreCase(user.id)) {
            return master(user);
        }
        for (String sub : subIds(user)) {
            if (sub.equalsIgnoreCase(who)) {
                return dataDir.resolve("backup-sub").resolve(user.id).resolve(sub);
            }
        }
        return lenient ? master(user) : null;
    }

    /** The ID a request names: srcuser, else srcalias. */
    static String who(Map<String, List<String>> form) {
        String user = first(form, "srcuser");
        return user.isEmpty() ? first(form, "srcalias") : user;
    }

    /** Unfinished uploads into a store. */
    Path partials(Accounts.User user, Path store) {
        return dataDir.resolve("partial-backup").resolve(user.id).resolve(store.getFileName().toString());
    }

    long usedKB(Accounts.User user) throws IOException {
        long used = FileStore.usedKB(master(user));
        for (String sub : subIds(user)) {
            used += FileStore.usedKB(dataDir.resolve("backup-sub").resolve(user.id).resolve(sub));
        }
        return used;
    }

    long freeBytes(Accounts.User user) throws IOException {
        return (user.bkQuotaKB - usedKB(user)) * 1024L;
    }

    /** GetFile from a backup store (srcuser names it): the 13-byte status, then the bytes from offset. */
    void getFile(HttpExchange exchange, Accounts.User user, Map<String, List<String>> form) throws IOException, InterruptedException {
        Path store = store(user, who(form), !exchange.getRequestURI().getPath().contains("/MobileAppSub/"));
        Transfers.getFile(exchange, store == null ? dataDir.resolve("backup-none") : store, first(form, "srcname"),
                number(form, "offset"), -1, null);
    }

    /** The reply to a backup-hard call; null for a call it does not know (the server answers 404). */
    String reply(String path, String call, Accounts.User user, Map<String, List<String>> form, InputStream body)
            throws IOException {
        call = call.trim();
        if (!user.hasBackup()) {
            return "Incorrect Rights";
        }
        boolean sub = path.contains("/MobileAppSub/");
        switch (call) {
            case "GetAuth.php":
                return user.bkPassword.equals(decrypt(form, "passwd", "passwdkey")) ? "Success"
                        : "ERR|비밀번호가 맞지 않습니다.";
            case "GetHddSize.php":
                // WHGetDiskInfoDataSet.setDataBK drops '|' and '\r' and reads "used\ntotal" (KB)
                return usedKB(user) + "|\r\n" + user.bkQuotaKB;
            case "SubIdCheck.php":
                // every non-empty line is an ID (a Success line would be listed as one)
                return String.join("\r\n", subIds(user));
            case "GetSubId.php":
                return "Success\r\n" + String.join("\r\n", subIds(user));
            case "GetFileEnd.php":
                log(user, "GetFileEnd", first(form, "srcuser"), first(form, "srcname"), first(form, "result"));
                return "Success";
            case "BackupReport.php":
                log(user, "BackupReport", first(form, "work_type"), first(form, "dir"), first(form, "result"),
                        first(form, "file_req"), first(form, "file_suc"), first(form, "Totalsize"));
                return "Success";
            case "CopyFileListToBK.php":
                // webhard folder srcname -> the master's backup folder dstname
                return copyAcross(webhard(user), first(form, "srcname"), master(user), first(form, "dstname"),
                        form.getOrDefault("flist[]", List.of()), "yes".equalsIgnoreCase(first(form, "overwrite")), false,
                        freeBytes(user));
            case "GetBkFolderList.php":
                return folderList(master(user), first(form, "srcname"));
            case "PutRestore.php": {
                // backup of srcuser, folder srcname -> webhard of dstuser (the login ID), folder dstname;
                // a restore replaces what is there (its "Already Exists" dialog would start a backup copy)
                Path from = store(user, first(form, "srcuser"), false);
                if (from == null || !first(form, "dstuser").equalsIgnoreCase(user.id)) {
                    return "Incorrect Rights";
                }
                return copyAcross(from, first(form, "srcname"), webhard(user), first(form, "dstname"),
                        form.getOrDefault("flist[]", List.of()), true, false, Long.MAX_VALUE);
            }
            default:
                break;
        }
        Path home = store(user, who(form), !sub);
        if (home == null) {
            return "Incorrect Rights";
        }
        String srcname = first(form, "srcname");
        boolean overwrite = "yes".equalsIgnoreCase(first(form, "overwrite"));
        switch (call) {
            case "GetList.php": {
                String list = FileStore.list(home, srcname, "yes".equals(first(form, "subtree")), Map.of());
                int files = list.indexOf("[files]\n");
                return "yes".equals(first(form, "dirmode")) && files >= 0 ? list.substring(0, files + 8) : list;
            }
            case "CreateDir.php":
            case "SubCreateDir.php":
                return FileStore.createDir(home, srcname);
            case "RenameFile.php":
                return FileStore.rename(home, srcname, first(form, "dstname"));
            case "DeleteFile.php":
                return FileStore.delete(home, dataDir.resolve("trash-backup").resolve(user.id)
                        .resolve(home.getFileName().toString()), srcname);
            case "CopyFileList.php":
            case "MoveFileList.php": {
                String dstAlias = first(form, "dstalias");
                Path to = dstAlias.isEmpty() ? home : store(user, dstAlias, !sub);
                if (to == null) {
                    return "Incorrect Rights";
                }
                return copyAcross(home, srcname, to, first(form, "dstname"), form.getOrDefault("flist[]", List.of()),
                        overwrite, call.startsWith("Move"), Long.MAX_VALUE);
            }
            case "CopyFile.php":
            case "MoveFile.php": {
                String done = FileStore.transfer(home, srcname, home, first(form, "dstname"), overwrite, call.startsWith("Move"));
                return "Success".equals(done) ? "Success\r\n" : done;
            }
            case "FileDetailInfo_proc.php":
                return FileStore.details(home, srcname);
            case "GetSearchList.php":
                return FileStore.search(home, first(form, "searchString"));
            case "PutFileCheck.php":
                return Transfers.putFileCheck(home, partials(user, home), srcname, who(form).isEmpty() ? user.id : who(form));
            case "PutFile.php":
                return Transfers.putFile(home, partials(user, home), srcname, number(form, "offset"), number(form, "length"),
                        freeBytes(user), body);
            default:
                return null;
        }
    }

    private Path webhard(Accounts.User user) {
        return dataDir.resolve("files").resolve(user.storage);
    }

    /**
     * Copies (or moves) the named items of one folder into a folder of another store, as
     * FileStore.transferList does; Overflow when the items exceed freeBytes.
     */
    static String copyAcross(Path fromHome, String fromFolder, Path toHome, String toFolder, List<String> names,
            boolean overwrite, boolean move, long freeBytes) throws IOException {
        Path target = FileStore.resolve(toHome, FileStore.normalize(toFolder));
        if (target == null || !Files.isDirectory(target)) {
            return "Not Exists";
        }
        names = names.stream().filter(name -> !name.isEmpty()).collect(Collectors.toList());
        long size = 0;
        for (String name : names) {
            Path source = FileStore.resolve(fromHome, FileStore.normalize(fromFolder) + "/" + name);
            if (source == null || source.equals(fromHome) || !Files.exists(source)) {
                return "Not Exists";
            }
            size += Files.isRegularFile(source) ? Files.size(source) : FileStore.usedKB(source) * 1024L;
        }
        if (size > freeBytes) {
            return "Overflow";
        }
        return FileStore.transferList(fromHome, fromFolder, toHome, toFolder, names, overwrite, move);
    }

    /** GetBkFolderList: "Success", then "name\tdate" for each folder in srcname, ending with an empty line. */
    private static String folderList(Path home, String folder) throws IOException {
        String list = FileStore.list(home, folder.isEmpty() ? "/" : folder, false, Map.of());
        if (!list.startsWith("Success")) {
            return list;
        }
        StringBuilder dirs = new StringBuilder("Success\n");
        String part = list.substring(list.indexOf("[dirs]\n") + 7, list.indexOf("[files]\n"));
        for (String line : part.split("\n")) {
            if (!line.isEmpty()) {
                dirs.append(line.substring(line.indexOf('\t') + 1)).append('\n');
            }
        }
        // WHGetListDataSet splits on "Success\n" and reads piece 1: keep one even with no folders
        return dirs.append('\n').toString();
    }

    /** What a run or test can check afterwards: backup-log/<id>.txt, one tab-separated line a call. */
    private void log(Accounts.User user, String... fields) throws IOException {
        Path log = Files.createDirectories(dataDir.resolve("backup-log")).resolve(user.id + ".txt");
        Files.write(log, (String.join("\t", fields) + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }
}
