package lg.webhard.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import com.valdafen.library.util.CryptString;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the file-store servers the app talks to (login host, file server, main host). It
 * listens on this machine only, on the ports the app's URLs name (80 for http, 443 and 444 for
 * https with the self-signed certificate stub.p12), and answers each call from its stored state
 * under stubs/data. Runs and tests point the app's host names at it with the JVM hosts file
 * stubs/hosts (-Djdk.net.hosts.file).
 */
public class FileStoreServer {
    static final Charset EUC_KR = Charset.forName("EUC-KR");

    private final Path dataDir;
    private final Properties appVersions = new Properties();
    private final List<HttpServer> servers = new ArrayList<>();
    final Accounts accounts;
    final BackupStore backup;
    /** Every call served, with its request form, for runs and tests to read. */
    public final List<Map<String, List<String>>> calls = new CopyOnWriteArrayList<>();

    /** Serves a fresh working copy (workDir) of the stored state in dataDir. */
    public FileStoreServer(Path dataDir, Path workDir) throws IOException {
        this.dataDir = workDir;
        copyTree(dataDir, workDir);
        try (Reader in = Files.newBufferedReader(workDir.resolve("app.properties"))) {
            appVersions.load(in);
        }
        accounts = new Accounts(workDir);
        backup = new BackupStore(workDir);
    }

    public static FileStoreServer start() throws Exception {
        FileStoreServer server = new FileStoreServer(Paths.get("stubs", "data"), Paths.get("target", "stub-data"));
        server.listen();
        return server;
    }

    public Path userFolder(String id) {
        return dataDir.resolve("files").resolve(id);
    }

    private static void copyTree(Path from, Path to) throws IOException {
        if (Files.exists(to)) {
            FileStore.deleteTree(to);
        }
        FileStore.copyTree(from, to);
    }

    public void listen() throws Exception {
        InetAddress local = InetAddress.getLoopbackAddress();
        servers.add(HttpServer.create(new InetSocketAddress(local, 80), 0));
        SSLContext ssl = sslContext();
        for (int port : new int[] {443, 444}) {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(local, port), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            servers.add(https);
        }
        for (HttpServer server : servers) {
            server.setExecutor(Executors.newCachedThreadPool());
            server.createContext("/", this::handle);
            server.start();
        }
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
    }

    /** Sets a user's quota so that freeKB remain over what its files take now. */
    public void setFreeKB(String id, long freeKB) throws IOException {
        Accounts.User user = accounts.byId(id);
        user.quotaKB = FileStore.usedKB(userFolder(user.storage)) + freeKB;
    }

    /** Sets the version below which the update check answers a forced update. */
    public void setForcedMinimum(String version) {
        appVersions.setProperty("forced_minimum", version);
    }

    /** Sets the latest version the update check offers. */
    public void setLatest(String version) {
        appVersions.setProperty("latest", version);
    }

    private SSLContext sslContext() throws Exception {
        char[] password = "stubpass".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(Paths.get("stubs", "server", "stub.p12").toFile())) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String call = path.substring(path.lastIndexOf('/') + 1);
            // PutFile's body is the file itself, its values are in the query string
            boolean rawBody = "PutFile.php".equals(call);
            String query = exchange.getRequestURI().getRawQuery();
            byte[] body = rawBody ? new byte[0] : exchange.getRequestBody().readAllBytes();
            Map<String, List<String>> form = parseForm(rawBody ? (query == null ? "" : query) : new String(body, EUC_KR));
            StreamStore.fixRawLoc(call, form, body);
            form.put("@call", List.of(call));
            form.put("@path", List.of(path));
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            Accounts.User user = accounts.byCookie(cookie);
            form.put("@user", List.of(user == null ? "" : user.id));
            calls.add(form);
            if ("GET".equals(exchange.getRequestMethod())) {
                Path file = path.startsWith("/share/") ? sharedLinks.get(call)
                        : path.startsWith("/notice/") ? dataDir.resolve("notices").resolve(call) : null;
                byte[] out = file != null ? Files.readAllBytes(file) : StreamStore.get(dataDir.resolve("streams"), path);
                exchange.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
                if (out != null) {
                    try (OutputStream os = exchange.getResponseBody()) {
                        os.write(out);
                    }
                }
                return;
            }
            if (user != null && BackupStore.handles(path) && "GetFile.php".equals(call)) {
                backup.getFile(exchange, user, form);
                return;
            }
            if (user != null && "GetFile.php".equals(call)) {
                Path home = store(user, first(form, "srcalias"), first(form, "srcname"), false);
                if (home == null) {
                    exchange.sendResponseHeaders(200, 13);
                    exchange.getResponseBody().write(Transfers.status("Access Denied"));
                    return;
                }
                CountDownLatch hold = downloadHold;
                long cut = cutDownloadAfter;
                cutDownloadAfter = -1;
                if (hold != null && cut < 0) {
                    hold.await(10, TimeUnit.SECONDS);
                }
                Transfers.getFile(exchange, home, first(form, "srcname"), number(form, "offset"), cut,
                        cut < 0 ? null : hold);
                return;
            }
            String reply;
            switch (call) {
                case "AppUpdataInfo.php":
                    reply = appUpdateInfo(first(form, "version"));
                    break;
                case "chkLogin_pl.phtml":
                    reply = accounts.login(decrypt(form, "user", "userkey"), decrypt(form, "passwd", "passwdkey"), false);
                    break;
                case "chkLogin_co.phtml":
                    reply = accounts.login(decrypt(form, "user", "userkey") + "@" + decrypt(form, "group", "groupkey"),
                            decrypt(form, "passwd", "passwdkey"), true);
                    break;
                case "app_notice_pop.php":
                    reply = notice();
                    break;
                case "app_event_rolling.php":
                    StringBuilder events = new StringBuilder("Success");
                    for (String[] event : Accounts.records(dataDir.resolve("events.txt"))) {
                        events.append('\t').append(event[0]).append('|').append(event[1]);
                    }
                    reply = events.toString();
                    break;
                case "app_chkPwChange.php":
                    reply = accounts.passwordChanged(first(form, "userid")) ? "Y" : "N";
                    break;
                case "app_chgSubidPass.php":
                    reply = accounts.changePassword(decrypt(form, "userid", "userkey"),
                            decrypt(form, "org_passwd", "org_passwdkey"), decrypt(form, "new_passwd", "new_passwdkey"),
                            decrypt(form, "new_passwd2", "new_passwdkey2"));
                    break;
                default:
                    reply = user == null ? "Session Missing"
                            : expiredCalls.getAndUpdate(n -> Math.max(0, n - 1)) > 0 ? "Session Timeout\r\n"
                            : BackupStore.handles(path) ? backup.reply(path, call, user, form, exchange.getRequestBody())
                            : userCall(call, user, form, exchange.getRequestBody());
                    if (reply == null) {
                        exchange.sendResponseHeaders(404, -1);
                        return;
                    }
            }
            byte[] out = reply.getBytes(EUC_KR);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } catch (RuntimeException | InterruptedException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** The calls that change the files they name. */
    private static final List<String> WRITES = List.of("CreateDir.php", "RenameFile.php", "DeleteFile.php",
            "PutFileCheck.php", "PutFile.php", "MoveFileList.php", "MoveFile.php");

    /** The calls made with a logged-in user's cookie. */
    private String userCall(String call, Accounts.User user, Map<String, List<String>> form, InputStream body)
            throws IOException {
        // a call carrying another ID as alias acts in a folder that ID shares with this user
        String named = form.containsKey("srcname") ? first(form, "srcname") : first(form, "loc");
        Path home = store(user, first(form, "srcalias"), named, WRITES.contains(call));
        // copy and move name the target's owner in dstalias; a rename stays with its source's owner
        String dstAlias = first(form, "dstalias");
        Path target = !dstAlias.isEmpty() ? store(user, dstAlias, first(form, "dstname"), true)
                : "RenameFile.php".equals(call) ? store(user, first(form, "srcalias"), first(form, "dstname"), true) : home;
        if (home == null || target == null) {
            return "Access Denied";
        }
        switch (call) {
            case "Login.php":
                return "Success\r\n" + user.token + "-session\r\n" + user.token + "-key\r\n0\r\n0";
            case "GetStreamActive.php":
                return "Success\r\n" + user.stream;
            case "GetList_grp.php":
            case "GetList3.php":
                return FileStore.list(home, first(form, "srcname"), "yes".equals(first(form, "subtree")), locks(user));
            case "CreateDir.php":
                return FileStore.createDir(home, first(form, "srcname"));
            case "RenameFile.php":
                return FileStore.rename(home, first(form, "srcname"), first(form, "dstname"));
            case "DeleteFile.php":
                return FileStore.delete(home, dataDir.resolve("trash").resolve(user.storage), first(form, "srcname"));
            case "FileDetailInfo_proc.php":
                return FileStore.details(home, first(form, "srcname"));
            case "client_folder_pw_proc.php":
                return folderPassword(user, first(form, "srcname"), first(form, "passwd"), first(form, "mode"));
            case "CheckSubDirPaswd.php":
                return lockedBelow(user, first(form, "loc"), form.getOrDefault("flist[]", List.of())) ? "True" : "False";
            case "CopyFileList.php":
            case "MoveFileList.php":
                return FileStore.transferList(home, first(form, "srcname"), target, first(form, "dstname"),
                        form.getOrDefault("flist[]", List.of()), "yes".equalsIgnoreCase(first(form, "overwrite")),
                        call.startsWith("Move"));
            case "CopyFile.php":
            case "MoveFile.php":
                String done = FileStore.transfer(home, first(form, "srcname"), target, first(form, "dstname"),
                        "yes".equalsIgnoreCase(first(form, "overwrite")), call.startsWith("Move"));
                return "Success".equals(done) ? "Success\r\n" : done;
            case "GetSearchList.php":
                return FileStore.search(home, first(form, "searchString"));
            case "client_bigmail_proc.php":
                return sendMail(user, form);
            case "GetDownURL.php":
                return downUrl(user, home, first(form, "loc"), first(form, "filename"));
            case "GetSharesToMe.php":
                StringBuilder shares = new StringBuilder("Success\r\n");
                for (String[] share : Accounts.records(dataDir.resolve("shares.txt"))) {
                    if (share[2].equalsIgnoreCase(user.id)) {
                        shares.append(share[0]).append('\t').append(share[1]).append('\t').append(share[3]).append("\r\n");
                    }
                }
                return shares.toString();
            case "PutFileCheck.php":
                return Transfers.putFileCheck(home, partials(user), first(form, "srcname"), user.id);
            case "PutFile.php":
                return Transfers.putFile(home, partials(user), first(form, "srcname"), number(form, "offset"),
                        number(form, "length"), user.quotaKB * 1024L - FileStore.usedKB(home) * 1024L, body);
            case "GetFileCancel.php":
                return "Success";
            case "GetStreamFileList.php":
            case "GetStreamFolderList.php":
            case "CreateStreamFolder.php":
            case "RenameStreamFile.php":
            case "DeleteStreamFile.php":
            case "MoveStreamFile.php":
                return StreamStore.reply(dataDir.resolve("streams").resolve(user.storage), call, form);
            case "GetDiskInfo.php":
                return "Success\r\n" + user.quotaKB + "\r\n" + FileStore.usedKB(home);
            case "faxSmsStatus.php":
                return faxSmsStatus(user);
            case "Pulse.php":
                return "Success|0|0|/|" + FileStore.count(home) + "|-";
            case "Logout.php":
                return "Success";
            default:
                return null;
        }
    }

    /**
     * The files a call acts on: the user's own when the alias is empty or names them; else the alias
     * owner's, when shares.txt shares a folder holding the path with this user (a write needs W in its
     * mode and a path below the folder itself); null otherwise.
     */
    private Path store(Accounts.User user, String alias, String serverPath, boolean write) throws IOException {
        if (alias.isEmpty() || alias.equalsIgnoreCase(user.id) || alias.equalsIgnoreCase(user.storage)) {
            return userFolder(user.storage);
        }
        String path = FileStore.normalize(serverPath);
        for (String[] share : Accounts.records(dataDir.resolve("shares.txt"))) {
            boolean below = path.startsWith(share[1] + "/");
            if (share[0].equalsIgnoreCase(alias) && share[2].equalsIgnoreCase(user.id)
                    && (write ? below && share[3].contains("W") : below || path.equals(share[1]))) {
                return userFolder(accounts.byId(share[0]).storage);
            }
        }
        return null;
    }

    private volatile long cutDownloadAfter = -1;
    private final AtomicInteger expiredCalls = new AtomicInteger();

    /** The session expires: the next n calls made with a user's cookie (downloads aside) are answered Session Timeout. */
    public void expireSession(int calls) {
        expiredCalls.set(calls);
    }

    /**
     * The notice popup (the first notices.txt record, none by default): a text notice (T) or an image notice
     * (I, a file in notices/ that GET serves under /notice/); its link is the notice list page of its seq.
     */
    private String notice() throws IOException {
        List<String[]> notices = Accounts.records(dataDir.resolve("notices.txt"));
        if (notices.isEmpty()) {
            return "XXX|공지사항이 없습니다.";
        }
        String[] notice = notices.get(0);
        String content = "I".equals(notice[1]) ? "/notice/" + notice[2] : notice[2];
        return "+OK+200|" + notice[1] + "|" + content + "|C|" + notice[0];
    }

    /** Fax and SMS state from faxsms.txt (id, fax Y/N, sms Y/N; N when not listed); M for a master ID. */
    private String faxSmsStatus(Accounts.User user) throws IOException {
        String fax = "N";
        String sms = "N";
        for (String[] record : Accounts.records(dataDir.resolve("faxsms.txt"))) {
            if (record[0].equalsIgnoreCase(user.id)) {
                fax = record[1];
                sms = record[2];
            }
        }
        String role = user.cowork || !user.storage.equals(user.id) ? "U" : "M";
        return "Success\t" + role + fax + "|" + role + sms;
    }

    private volatile CountDownLatch downloadHold;

    /**
     * GetFile replies wait until releaseDownloads (at most 10 s), as on a slow line; a reply cut short
     * (cutNextDownloadAfter) sends its part first and then waits before the connection closes.
     */
    public void holdDownloads() {
        downloadHold = new CountDownLatch(1);
    }

    public void releaseDownloads() {
        CountDownLatch hold = downloadHold;
        downloadHold = null;
        if (hold != null) {
            hold.countDown();
        }
    }

    /** The next GetFile sends only this many bytes of the file, then the connection closes. */
    public void cutNextDownloadAfter(long bytes) {
        cutDownloadAfter = bytes;
    }

    /** Where a user's unfinished uploads are kept. */
    private Path partials(Accounts.User user) {
        return dataDir.resolve("partial").resolve(user.storage);
    }

    static long number(Map<String, List<String>> form, String key) {
        String value = first(form, key);
        return value.isEmpty() ? 0 : Long.parseLong(value.trim());
    }

    private final Map<String, String> folderPasswords = new ConcurrentHashMap<>();
    private final Map<String, Path> sharedLinks = new ConcurrentHashMap<>();

    /** The locked folders of a user, by server path. */
    private Map<String, String> locks(Accounts.User user) {
        Map<String, String> locks = new HashMap<>();
        folderPasswords.forEach((key, password) -> {
            if (key.startsWith(user.storage + ":")) {
                locks.put(key.substring(user.storage.length() + 1), password);
            }
        });
        return locks;
    }

    /** Whether a folder with a password is one of the items named in loc (all of loc when none) or below one. */
    private boolean lockedBelow(Accounts.User user, String loc, List<String> names) {
        List<String> items = new ArrayList<>();
        for (String name : names) {
            if (!name.isEmpty()) {
                items.add(FileStore.normalize(loc + "/" + name));
            }
        }
        if (items.isEmpty()) {
            items.add(FileStore.normalize(loc));
        }
        return locks(user).keySet().stream().anyMatch(folder -> items.stream()
                .anyMatch(item -> (folder + "/").startsWith(item.replaceAll("/$", "") + "/")));
    }

    /** Folder passwords: create, delete (with the password), check/search (is it right). */
    private String folderPassword(Accounts.User user, String folder, String password, String mode) {
        String key = user.storage + ":" + FileStore.normalize(folder);
        String stored = folderPasswords.get(key);
        switch (mode) {
            case "create":
                if (stored != null) {
                    return "Already Exists";
                }
                folderPasswords.put(key, password);
                return "Success";
            case "delete":
                if (stored == null || !stored.equals(password)) {
                    return "ERR|비밀번호가 맞지 않습니다.";
                }
                folderPasswords.remove(key);
                return "Success";
            default:
                return stored != null && stored.equals(password) ? "Success" : "ERR|비밀번호가 맞지 않습니다.";
        }
    }

    /**
     * Big mail: needs a recipient and the listed files (flist2 "a;b;" in folder loc), which must exist; each
     * mail sent is kept in target/stub-data/outbox/<id>/ as a text file a run can read.
     */
    private String sendMail(Accounts.User user, Map<String, List<String>> form) throws IOException {
        String to = first(form, "email_to");
        List<String> files = new ArrayList<>();
        for (String file : first(form, "flist2").split(";")) {
            if (!file.isEmpty()) {
                files.add((FileStore.normalize(first(form, "loc")) + "/" + file).replace("//", "/"));
            }
        }
        if (!to.contains("@") || files.isEmpty()) {
            return "ERR|받는 사람과 파일을 확인해 주세요.";
        }
        Path home = userFolder(user.storage);
        for (String file : files) {
            Path path = FileStore.resolve(home, file);
            if (path == null || !Files.isRegularFile(path)) {
                return "Not Exists";
            }
        }
        Path outbox = dataDir.resolve("outbox").resolve(user.id);
        Files.createDirectories(outbox);
        String mail = "to: " + to + "\ncc: " + first(form, "email_cc") + "\nbcc: " + first(form, "email_bcc")
                + "\nfrom: " + first(form, "email_from") + "\nsubject: " + first(form, "subject")
                + "\nfiles: " + String.join(";", files) + "\n\n" + first(form, "text") + "\n";
        try (Stream<Path> sent = Files.list(outbox)) {
            Files.write(outbox.resolve((sent.count() + 1) + ".txt"), mail.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return "Success";
    }

    /** A download link for the named files of a folder; GET on it returns the (first) file. */
    private String downUrl(Accounts.User user, Path home, String folder, String names) {
        String name = names.split(";")[0];
        Path file = FileStore.resolve(home, FileStore.normalize(folder) + "/" + name);
        if (file == null || !Files.isRegularFile(file)) {
            return "Not Exists";
        }
        String key = Integer.toHexString((user.id + file).hashCode() & 0x7fffffff);
        sharedLinks.put(key, file);
        return "Success\r\nhttp://localhost/share/" + key;
    }

    /** A credential sent as a CryptString pair: the value and its encrypted key. */
    static String decrypt(Map<String, List<String>> form, String key, String keyName) {
        try {
            return CryptString.Decrypt(first(form, key), CryptString.DecryptKey(first(form, keyName)));
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** 0: the app is current; 1: older than the forced minimum; else the latest version. */
    String appUpdateInfo(String version) {
        String latest = appVersions.getProperty("latest");
        if (compareVersions(version, appVersions.getProperty("forced_minimum")) < 0) {
            return "1";
        }
        return compareVersions(version, latest) < 0 ? latest : "0";
    }

    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
            int vb = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
            if (va != vb) {
                return Integer.compare(va, vb);
            }
        }
        return 0;
    }

    /** k=v pairs joined with '&', split on the first '=', %-decoded as EUC-KR; keys may repeat. */
    static Map<String, List<String>> parseForm(String body) {
        Map<String, List<String>> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.computeIfAbsent(decode(key), k -> new ArrayList<>()).add(decode(value));
        }
        return form;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), EUC_KR);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static String first(Map<String, List<String>> form, String key) {
        List<String> values = form.get(key);
        return values == null || values.isEmpty() ? "" : values.get(0);
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("file-store stand-in listening on 80, 443, 444");
    }
}
