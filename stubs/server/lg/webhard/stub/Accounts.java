package lg.webhard.stub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in's users (users.txt: id, password, name, quota in KB, mode PLUS, PLUS_GUEST or
 * COWORK, whether the password is up to date, whether stream folders are on, for a guest the ID
 * whose files it sees, and for a backup-hard user its status (PAID, AUTO, COUPON), backup quota in KB
 * and backup-hard password) and the login replies computed from them.
 * A user's token is sent back as AUTH_INFO (field 3) and inside the field-17 cookie; the app sends
 * it as User= in its cookie, which is how later calls are matched to the user.
 */
class Accounts {
    static final class User {
        String id;
        String password;
        String name;
        long quotaKB;
        boolean cowork;
        String mode;
        boolean passwordChanged;
        String stream;
        /** The ID whose files this user sees (a guest sees its master's). */
        String storage;
        String token;
        /** Backup hard: status (empty = webhard only), quota in KB, the password GetAuth checks. */
        String bkStatus = "";
        long bkQuotaKB;
        String bkPassword = "";

        boolean hasBackup() {
            return !bkStatus.isEmpty();
        }

        String line() {
            String line = String.join("\t", id, password, name, Long.toString(quotaKB), mode,
                    passwordChanged ? "Y" : "N", stream, storage);
            return hasBackup() ? line + "\t" + String.join("\t", bkStatus, Long.toString(bkQuotaKB), bkPassword) : line;
        }
    }

    private final Path file;
    private final List<User> users = new ArrayList<>();

    Accounts(Path dataDir) throws IOException {
        file = dataDir.resolve("users.txt");
        for (String[] f : records(file)) {
            User user = new User();
            user.id = f[0];
            user.password = f[1];
            user.name = f[2];
            user.quotaKB = Long.parseLong(f[3]);
            user.mode = f[4];
            user.cowork = f[4].startsWith("COWORK");
            user.passwordChanged = "Y".equals(f[5]);
            user.stream = f[6];
            user.storage = f.length > 7 && !f[7].isEmpty() ? f[7] : f[0];
            if (f.length > 9 && !f[8].isEmpty()) {
                user.bkStatus = f[8];
                user.bkQuotaKB = Long.parseLong(f[9]);
                user.bkPassword = f.length > 10 ? f[10] : "";
            }
            user.token = "U" + Integer.toHexString(user.id.hashCode() & 0x7fffffff);
            users.add(user);
        }
    }

    synchronized User byId(String id) {
        for (User user : users) {
            if (user.id.equalsIgnoreCase(id)) {
                return user;
            }
        }
        return null;
    }

    /** The user whose token the cookie carries as User= (USERID= for big mail), or null. */
    synchronized User byCookie(String cookie) {
        if (cookie == null) {
            return null;
        }
        for (String part : cookie.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && (kv[0].equalsIgnoreCase("User") || kv[0].equalsIgnoreCase("USERID"))) {
                for (User user : users) {
                    if (user.token.equals(kv[1].trim())) {
                        return user;
                    }
                }
            }
        }
        return null;
    }

    /** The chkLogin reply: '|'-separated fields on success, "<code>|<message>" on failure. */
    synchronized String login(String id, String password, boolean coworkCall) {
        User user = byId(id);
        if (user == null || user.cowork != coworkCall) {
            return "-ERR|등록되지 않은 아이디입니다.";
        }
        if (!user.password.equals(password)) {
            return "-ERR|비밀번호가 일치하지 않습니다.";
        }
        String coId = user.cowork ? id.substring(id.indexOf('@') + 1) : user.storage.toUpperCase();
        String cookie = "IDCHECK_OK=Y;QUOTA=" + user.quotaKB + ";User=" + user.token + ";";
        String[] fields = {
            "+OK+200", "localhost", coId, user.token, "", "1", user.name, user.id.replace('@', '.') + "@mail.example",
            user.cowork || !user.storage.equals(user.id) ? "USER" : "MASTER", Long.toString(user.quotaKB), "2097152", "100", "0", "0", "0", "",
            "", cookie, user.mode, user.hasBackup() ? "YY" : "NN", user.hasBackup() ? Long.toString(user.bkQuotaKB) : "0",
            user.bkStatus, "0"};
        return String.join("|", fields);
    }

    synchronized boolean passwordChanged(String id) {
        User user = byId(id);
        return user == null || user.passwordChanged;
    }

    /** "OK" when changed (the app looks for OK in the reply), else "ERR|message". */
    synchronized String changePassword(String id, String oldPassword, String newPassword, String newPassword2)
            throws IOException {
        User user = byId(id);
        if (user == null || !user.password.equals(oldPassword)) {
            return "ERR|현재 비밀번호가 일치하지 않습니다.";
        }
        if (newPassword.isEmpty() || !newPassword.equals(newPassword2)) {
            return "ERR|새 비밀번호가 일치하지 않습니다.";
        }
        user.password = newPassword;
        user.passwordChanged = true;
        List<String> lines = new ArrayList<>();
        lines.add(Files.readAllLines(file, StandardCharsets.UTF_8).get(0));
        for (User u : users) {
            lines.add(u.line());
        }
        Files.write(file, lines, StandardCharsets.UTF_8);
        return "OK";
    }

    /** The tab-separated records of a data file, '#' lines left out. */
    static List<String[]> records(Path path) throws IOException {
        List<String[]> records = new ArrayList<>();
        for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                records.add(line.split("\t", -1));
            }
        }
        return records;
    }
}
