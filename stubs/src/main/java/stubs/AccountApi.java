/*
 * Stand-in for the company web backend's account service and the SMS gateway behind it, plus the
 * three documents the app shows (App/SHBXHome/yonghuxieyi.pdf, yinsizhengce.pdf, zhuxiao.pdf).
 *   POST Services/Account/Login?userCode=&password=       SysUser (userCode or mobile) -> session + SysUserPO JSON
 *   GET  Services/Account?phoneNum=&isLogin=true|false     sends a code (VerifyCode row + "[SMS]" line on stdout)
 *   GET  Services/Account?phoneNum=&verifyCode=[&password=] checks a forgotten-password code -> personID text
 *   POST Services/Account/Register?mobile=&name=&password=&verifyCode=   new customer account
 *   PUT  Services/Account/Modify?personId=&password=[&oldPassWord=]     new password (old one, or a verified code)
 * Errors are non-2xx with a Chinese message text. A cancelled account (its Prospect row has
 * status -1, as the app's account cancellation sets it) cannot log in and may register again.
 */
package stubs;

import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class AccountApi implements HttpStub.Part {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long CODE_MINUTES = 10;
    private static final String CANCELLED =
            "EXISTS (SELECT 1 FROM Prospect p WHERE (p.mobile = u.mobile OR p.tel = u.mobile) AND p.status = -1)";

    @Override
    public boolean handle(HttpStub.Request r) throws Exception {
        String path = r.path.replaceAll("/$", "").toLowerCase(Locale.ROOT);
        switch (path) {
            case "services/account/login" -> login(r);
            case "services/account" -> {
                if (r.q("verifyCode") != null) {
                    verify(r);
                } else {
                    sendCode(r);
                }
            }
            case "services/account/register" -> register(r);
            case "services/account/modify" -> modify(r);
            // The three documents are generated PDFs that carry only a placeholder title, not the
            // actual agreement, privacy policy and cancellation texts the backend serves.
            case "app/shbxhome/yonghuxieyi.pdf" -> HttpStub.send(r, 200, "application/pdf", ContentPages.pdf("User Agreement (placeholder)"));
            case "app/shbxhome/yinsizhengce.pdf" -> HttpStub.send(r, 200, "application/pdf", ContentPages.pdf("Privacy Policy (placeholder)"));
            case "app/shbxhome/zhuxiao.pdf" -> HttpStub.send(r, 200, "application/pdf", ContentPages.pdf("Account Cancellation Notice (placeholder)"));
            default -> {
                return false;
            }
        }
        return true;
    }

    /** A parameter from the query, else from the body (form or JSON). */
    private static String param(HttpStub.Request r, String name) {
        String v = r.q(name);
        return v != null ? v : r.form().get(name);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean method(HttpStub.Request r, String... allowed) throws Exception {
        for (String m : allowed) {
            if (m.equals(r.method)) {
                return true;
            }
        }
        HttpStub.text(r, 405, "不支持的请求方式");
        return false;
    }

    private static Map<String, Object> activeUserByMobile(String mobile) throws Exception {
        List<Map<String, Object>> rows = ContentPages.rows(
                "SELECT * FROM SysUser u WHERE u.mobile = ? AND u.status = 1 AND NOT " + CANCELLED + " ORDER BY u.userID", mobile);
        return rows.isEmpty() ? null : rows.get(0);
    }

    // ------------------------------------------------------------------ login

    private static void login(HttpStub.Request r) throws Exception {
        if (!method(r, "POST")) {
            return;
        }
        String code = param(r, "userCode");
        String password = param(r, "password");
        if (blank(code) || blank(password)) {
            HttpStub.text(r, 400, "用户名和密码不能为空");
            return;
        }
        List<Map<String, Object>> rows = ContentPages.rows("SELECT u.*, CASE WHEN " + CANCELLED + " THEN 1 ELSE 0 END AS cancelled "
                + "FROM SysUser u WHERE (u.userCode = ? OR u.mobile = ?) AND u.password = ? ORDER BY u.userID", code.trim(), code.trim(), password);
        if (rows.isEmpty()) {
            HttpStub.text(r, 401, "用户名或密码错误");
            return;
        }
        Map<String, Object> u = rows.get(0);
        if (!"1".equals(String.valueOf(u.get("status"))) || "1".equals(String.valueOf(u.get("cancelled")))) {
            HttpStub.text(r, 403, "该账号已停用或已注销");
            return;
        }
        HttpStub.login(r, ((Number) u.get("userID")).longValue());
        HttpStub.json(r, userJson(u));
    }

    /** The SysUserPO fields the app reads. */
    private static Map<String, Object> userJson(Map<String, Object> u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userID", u.get("userID"));
        m.put("userCode", u.get("userCode") != null ? u.get("userCode") : u.get("mobile"));
        m.put("userName", u.get("userName"));
        m.put("personID", u.get("personID"));
        m.put("gender", u.get("gender") == null ? 0 : u.get("gender"));
        m.put("headPortrait", u.get("headPortrait"));
        m.put("status", u.get("status"));
        m.put("mobile", u.get("mobile"));
        m.put("deptID", u.get("deptID"));
        m.put("deptName", u.get("deptName"));
        return m;
    }

    // ------------------------------------------------------------------ verification codes

    private static void sendCode(HttpStub.Request r) throws Exception {
        if (!method(r, "GET")) {
            return;
        }
        String phone = r.q("phoneNum");
        if (blank(phone) || !phone.trim().matches("1\\d{10}")) {
            HttpStub.text(r, 400, "手机号码格式不正确");
            return;
        }
        phone = phone.trim();
        boolean forLogin = !"false".equalsIgnoreCase(r.q("isLogin"));
        boolean registered = activeUserByMobile(phone) != null;
        if (forLogin && !registered) {
            HttpStub.text(r, 404, "该手机号未注册");
            return;
        }
        if (!forLogin && registered) {
            HttpStub.text(r, 409, "该手机号已注册，请直接登录");
            return;
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        String purpose = forLogin ? "login" : "register";
        ContentPages.exec("INSERT INTO VerifyCode (mobile, code, purpose, createDate, verified, used) VALUES (?, ?, ?, ?, 0, 0)",
                phone, code, purpose, now());
        // Unlike the SMS gateway, which delivers the code to the phone by text message, this only
        // prints it on stdout, where a tester has to read it.
        System.out.println("[SMS] " + phone + " 验证码 " + code + " (" + purpose + ")");
        HttpStub.text(r, 200, "验证码已发送");
    }

    private static Timestamp now() {
        return new Timestamp(System.currentTimeMillis());
    }

    /** The newest unused code row of the phone and purpose, or null. */
    private static Map<String, Object> latestCode(String phone, String purpose) throws Exception {
        List<Map<String, Object>> rows = ContentPages.rows(
                "SELECT * FROM VerifyCode WHERE mobile = ? AND purpose = ? AND used = 0 ORDER BY codeID DESC", phone, purpose);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Checks the code: null when right, else the message; the 5th wrong answer spends the code. */
    private static String checkCode(Map<String, Object> row, String code) throws Exception {
        if (row == null) {
            return "请先获取验证码";
        }
        if (((Timestamp) row.get("createDate")).getTime() < System.currentTimeMillis() - CODE_MINUTES * 60_000) {
            return "验证码已过期，请重新获取";
        }
        if (String.valueOf(row.get("code")).equals(code == null ? "" : code.trim())) {
            return null;
        }
        ContentPages.exec("UPDATE VerifyCode SET tries = tries + 1, used = CASE WHEN tries + 1 >= 5 THEN 1 ELSE used END "
                + "WHERE codeID = ?", row.get("codeID"));
        return "验证码错误";
    }

    /** Forgotten password: the code sent with isLogin=true; answers the account's personID. */
    private static void verify(HttpStub.Request r) throws Exception {
        String phone = r.q("phoneNum") == null ? "" : r.q("phoneNum").trim();
        Map<String, Object> user = activeUserByMobile(phone);
        if (user == null) {
            HttpStub.text(r, 404, "该手机号未注册");
            return;
        }
        Map<String, Object> row = latestCode(phone, "login");
        String error = checkCode(row, r.q("verifyCode"));
        if (error != null) {
            HttpStub.text(r, 400, error);
            return;
        }
        String password = r.q("password");
        if (!blank(password)) {
            ContentPages.exec("UPDATE SysUser SET password = ? WHERE userID = ?", password, user.get("userID"));
            ContentPages.exec("UPDATE VerifyCode SET verified = 1, used = 1 WHERE codeID = ?", row.get("codeID"));
        } else {
            ContentPages.exec("UPDATE VerifyCode SET verified = 1 WHERE codeID = ?", row.get("codeID"));
        }
        HttpStub.text(r, 200, String.valueOf(user.get("personID")));
    }

    // ------------------------------------------------------------------ register

    private static void register(HttpStub.Request r) throws Exception {
        if (!method(r, "POST")) {
            return;
        }
        String phone = param(r, "mobile");
        String name = param(r, "name");
        String password = param(r, "password");
        if (blank(phone) || !phone.trim().matches("1\\d{10}")) {
            HttpStub.text(r, 400, "手机号码格式不正确");
            return;
        }
        if (blank(password)) {
            HttpStub.text(r, 400, "密码不能为空");
            return;
        }
        phone = phone.trim();
        synchronized (AccountApi.class) {
            // a known prospect keeps the name on file (the app sends a placeholder name)
            List<Map<String, Object>> prospect = ContentPages.rows(
                    "SELECT prospectName FROM Prospect WHERE mobile = ? OR tel = ? ORDER BY prospectID", phone, phone);
            name = !prospect.isEmpty() && prospect.get(0).get("prospectName") != null ? prospect.get(0).get("prospectName").toString()
                    : blank(name) ? phone : name.trim();
            if (activeUserByMobile(phone) != null) {
                HttpStub.text(r, 409, "该手机号已注册，请直接登录");
                return;
            }
            Map<String, Object> row = latestCode(phone, "register");
            String error = checkCode(row, param(r, "verifyCode"));
            if (error != null) {
                HttpStub.text(r, 400, error);
                return;
            }
            Timestamp now = now();
            try (Connection c = Backend.db()) {
                c.setAutoCommit(false);
                List<Map<String, Object>> old = ContentPages.rows("SELECT userID FROM SysUser WHERE mobile = ? ORDER BY userID", phone);
                long userId;
                if (!old.isEmpty()) {
                    // a cancelled account comes back with the new password
                    userId = ((Number) old.get(0).get("userID")).longValue();
                    ContentPages.exec(c, "UPDATE SysUser SET password = ?, status = 1 WHERE userID = ?", password, userId);
                } else {
                    long personId = next(c, "SELECT MAX(id) FROM (SELECT MAX(contactorID) AS id FROM Contactor UNION ALL SELECT MAX(personID) FROM SysUser) t");
                    userId = next(c, "SELECT MAX(userID) FROM SysUser");
                    ContentPages.exec(c, "INSERT INTO Contactor (contactorID, contactorName, mobile) VALUES (?, ?, ?)", personId, name, phone);
                    ContentPages.exec(c, "INSERT INTO SysUser (userID, userName, personID, deptID, deptName, mobile, password, status, userCode, gender, headPortrait) "
                            + "SELECT ?, ?, ?, deptID, deptName, ?, ?, 1, ?, 0, 'head.png' FROM Department WHERE deptCode = 'KH'",
                            userId, name, personId, phone, password, phone);
                }
                if (ContentPages.exec(c, "UPDATE Prospect SET status = 1 WHERE mobile = ? OR tel = ?", phone, phone) == 0) {
                    ContentPages.exec(c, "INSERT INTO Prospect (prospectID, prospectName, mobile, status, createDate) VALUES (?, ?, ?, 1, ?)",
                            next(c, "SELECT MAX(prospectID) FROM Prospect"), name, phone, now);
                }
                ContentPages.exec(c, "UPDATE VerifyCode SET verified = 1, used = 1 WHERE codeID = ?", row.get("codeID"));
                c.commit();
                System.out.println("[account] registered " + phone + " as SysUser " + userId);
                HttpStub.json(r, userJson(ContentPages.rows("SELECT * FROM SysUser WHERE userID = ?", userId).get(0)));
            }
        }
    }

    private static long next(Connection c, String maxSql) throws Exception {
        try (PreparedStatement ps = c.prepareStatement(maxSql); ResultSet rs = ps.executeQuery()) {
            rs.next();
            return rs.getLong(1) + 1;
        }
    }

    // ------------------------------------------------------------------ password change

    private static void modify(HttpStub.Request r) throws Exception {
        if (!method(r, "PUT", "POST")) {
            return;
        }
        Map<String, String> body = r.form();
        String password = r.q("password") != null ? r.q("password") : body.get("password");
        String old = r.q("oldPassWord") != null ? r.q("oldPassWord") : body.get("oldpassword");
        Long personId = ContentPages.id(r.q("personId") != null ? r.q("personId") : body.get("personID"));
        if (blank(password)) {
            HttpStub.text(r, 400, "新密码不能为空");
            return;
        }
        List<Map<String, Object>> users = personId == null ? List.of()
                : ContentPages.rows("SELECT * FROM SysUser WHERE personID = ? AND status = 1 ORDER BY userID", personId);
        if (old != null) {
            // change from the personal centre: the logged-in user, who knows the old password
            if (HttpStub.refused(r)) {
                return;
            }
            if (users.isEmpty() || ((Number) users.get(0).get("userID")).longValue() != r.user) {
                HttpStub.text(r, 403, "只能修改自己的密码");
                return;
            }
            if (!String.valueOf(users.get(0).get("password")).equals(old)) {
                HttpStub.text(r, 400, "原密码错误");
                return;
            }
            ContentPages.exec("UPDATE SysUser SET password = ? WHERE userID = ?", password, r.user);
            HttpStub.text(r, 200, "密码修改成功");
            return;
        }
        // forgotten password: the phone's code must have been verified (Services/Account?verifyCode=)
        if (users.isEmpty()) {
            HttpStub.text(r, 404, "用户不存在");
            return;
        }
        Map<String, Object> u = users.get(0);
        List<Map<String, Object>> codes = ContentPages.rows("SELECT codeID FROM VerifyCode WHERE mobile = ? AND purpose = 'login' "
                + "AND verified = 1 AND used = 0 AND createDate >= ? ORDER BY codeID DESC",
                u.get("mobile"), new Timestamp(System.currentTimeMillis() - CODE_MINUTES * 60_000));
        if (codes.isEmpty()) {
            HttpStub.text(r, 403, "请先获取并验证短信验证码");
            return;
        }
        ContentPages.exec("UPDATE SysUser SET password = ? WHERE userID = ?", password, u.get("userID"));
        ContentPages.exec("UPDATE VerifyCode SET used = 1 WHERE mobile = ? AND purpose = 'login'", u.get("mobile"));
        HttpStub.text(r, 200, "密码修改成功");
    }
}
