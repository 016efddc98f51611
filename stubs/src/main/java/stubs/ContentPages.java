/*
 * Stand-in for the company web site's public content that the app shows: the uploaded files
 * (upload/<name>, Upload/<name>: images as a generated one-colour PNG, .pdf names as a generated
 * one-page PDF), and the mobile pages the app's WebViews open, built from the database:
 *   m/view/articleDetails.html?id=  an Article (or ArticleNWork) row
 *   m/view/expoDetails.html?id=     a Masterwork row (the case page)
 *   Expo3D/show3D/<workID>          a Masterwork row's 3D / panorama page
 *   m/view/brochure.html?id=        a Brochure row;  m/view/campaign.html?id=  a Campaign row
 *   m/view/calculator.html          decoration estimate: area × DecorationPrice.unitPrice (session)
 *   m/view/guide.html               LifeGuide tips (session)
 *   m/view/about.html               CompanyProfile and the Department rows
 * Also the small helpers the HTTP parts share (database rows, HTML escaping, placeholder files).
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class ContentPages implements HttpStub.Part {

    @Override
    public boolean handle(HttpStub.Request r) throws Exception {
        String path = r.path;
        String lower = path.toLowerCase(Locale.ROOT);
        if (lower.startsWith("upload/") && path.length() > 7) {
            file(r, path.substring(7));
        } else if (lower.startsWith("expo3d/show3d/")) {
            show3D(r, path.substring(14));
        } else if (lower.equals("m/view/articledetails.html")) {
            article(r);
        } else if (lower.equals("m/view/expodetails.html")) {
            expo(r);
        } else if (lower.equals("m/view/brochure.html")) {
            brochure(r);
        } else if (lower.equals("m/view/campaign.html")) {
            campaign(r);
        } else if (lower.equals("m/view/calculator.html")) {
            if (!HttpStub.refused(r)) {
                calculator(r);
            }
        } else if (lower.equals("m/view/guide.html")) {
            if (!HttpStub.refused(r)) {
                guide(r);
            }
        } else if (lower.equals("m/view/about.html")) {
            about(r);
        } else {
            return false;
        }
        return true;
    }

    // ------------------------------------------------------------------ files

    private static void file(HttpStub.Request r, String name) throws Exception {
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        if (ext.matches("png|jpe?g|gif|bmp|webp")) {
            // In this stub, every image extension (png, jpg, jpeg, gif, bmp, webp) gets a 48×48
            // one-colour PNG generated from the name and sent as image/png, and a .pdf name gets a
            // one-page placeholder PDF; no stored file is read, unlike the web site, which serves
            // the uploaded file itself.
            HttpStub.send(r, 200, "image/png", png(name));
        } else if (ext.equals("pdf")) {
            HttpStub.send(r, 200, "application/pdf", pdf("Placeholder document: " + name));
        } else {
            HttpStub.text(r, 404, "文件不存在：" + name);
        }
    }

    /** A 48×48 PNG in one colour picked from the name. */
    static byte[] png(String name) throws Exception {
        int w = 48;
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        byte[] raw = new byte[w * (1 + 3 * w)];
        for (int y = 0, i = 0; y < w; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A valid one-page PDF showing one line of (ASCII) text. */
    static byte[] pdf(String line) {
        String text = line.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String stream = "BT /F1 16 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objs = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
        };
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objs.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", sb.length()));
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int start = sb.length();
        sb.append(xref).append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }

    // ------------------------------------------------------------------ pages

    private static void article(HttpStub.Request r) throws Exception {
        Long id = id(r.q("id"));
        List<Map<String, Object>> rows = id == null ? List.of() : rows(
                "SELECT a.articleTitle, a.articleContent, a.issueDate, a.createDate, a.mediaFile, a.hits, c.categoryName "
                        + "FROM Article a LEFT JOIN ArticleCat c ON a.categoryID = c.categoryID WHERE a.articleID = ?", id);
        if (rows.isEmpty() && id != null) {
            rows = rows("SELECT articleTitle, articleContent, issueDate, createDate, mediaFile, hits, categoryName "
                    + "FROM ArticleNWork WHERE articleID = ?", id);
        }
        if (rows.isEmpty()) {
            HttpStub.text(r, 404, "文章不存在");
            return;
        }
        Map<String, Object> a = rows.get(0);
        Object date = a.get("issueDate") != null ? a.get("issueDate") : a.get("createDate");
        HttpStub.html(r, esc(a.get("articleTitle")),
                "<p class=\"meta\"><span class=\"category\">" + esc(a.get("categoryName")) + "</span> · <span class=\"date\">"
                        + date(date) + "</span> · 阅读 " + esc(a.get("hits")) + "</p>"
                        + img(a.get("mediaFile")) + "<div class=\"content\"><p>" + esc(a.get("articleContent")) + "</p></div>");
    }

    private static Map<String, Object> work(String rawId) throws Exception {
        Long id = id(rawId);
        List<Map<String, Object>> rows = id == null ? List.of() : rows("SELECT * FROM Masterwork WHERE workID = ?", id);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static void expo(HttpStub.Request r) throws Exception {
        Map<String, Object> w = work(r.q("id"));
        if (w == null) {
            HttpStub.text(r, 404, "案例不存在");
            return;
        }
        HttpStub.html(r, esc(w.get("workName")),
                "<p class=\"meta\">" + esc(w.get("workType")) + " · " + date(w.get("createDate")) + " · 浏览 " + esc(w.get("hits")) + "</p>"
                        + img(w.get("cover")) + "<div class=\"content\"><p>" + esc(w.get("brief")) + "</p></div>");
    }

    private static void show3D(HttpStub.Request r, String rawId) throws Exception {
        Map<String, Object> w = work(rawId.replaceAll("/$", ""));
        if (w == null) {
            HttpStub.text(r, 404, "案例不存在");
            return;
        }
        HttpStub.html(r, esc(w.get("workName")) + " · 3D 全景",
                "<div class=\"panorama\" data-work=\"" + esc(w.get("workID")) + "\">" + img(w.get("cover"))
                        + "<p>" + esc(w.get("workType")) + " 漫游（拖动查看）</p></div><p>" + esc(w.get("brief")) + "</p>");
    }

    private static void brochure(HttpStub.Request r) throws Exception {
        Long id = id(r.q("id"));
        List<Map<String, Object>> rows = id == null ? List.of() : rows("SELECT * FROM Brochure WHERE brochureID = ?", id);
        if (rows.isEmpty()) {
            HttpStub.text(r, 404, "画册不存在");
            return;
        }
        Map<String, Object> b = rows.get(0);
        HttpStub.html(r, esc(b.get("brochureName")), "<p class=\"meta\">" + date(b.get("createDate")) + "</p>" + img(b.get("brochureImg")));
    }

    private static void campaign(HttpStub.Request r) throws Exception {
        Long id = id(r.q("id"));
        List<Map<String, Object>> rows = id == null ? List.of() : rows("SELECT * FROM Campaign WHERE campaignID = ?", id);
        if (rows.isEmpty()) {
            HttpStub.text(r, 404, "活动不存在");
            return;
        }
        Map<String, Object> c = rows.get(0);
        boolean off = "-1".equals(String.valueOf(c.get("status")));
        HttpStub.html(r, esc(c.get("campaignName")),
                "<p class=\"meta\">活动时间：" + date(c.get("beginDate")) + " 至 " + date(c.get("endDate")) + "</p>"
                        + (off ? "<p class=\"status\">活动已结束</p>" : "") + img(c.get("mediaFile")));
    }

    private static void calculator(HttpStub.Request r) throws Exception {
        List<Map<String, Object>> grades = rows("SELECT grade, gradeName, unitPrice, remark FROM DecorationPrice ORDER BY sortNo");
        String area = r.q("area");
        String grade = r.q("grade");
        String message = "";
        String result = "";
        if (area != null || grade != null) {
            BigDecimal a;
            try {
                a = new BigDecimal(area == null ? "" : area.trim());
            } catch (NumberFormatException e) {
                a = null;
            }
            Map<String, Object> g = null;
            for (Map<String, Object> row : grades) {
                if (String.valueOf(row.get("grade")).equals(grade)) {
                    g = row;
                }
            }
            if (a == null || a.signum() <= 0 || a.compareTo(new BigDecimal(100000)) > 0) {
                message = "请输入正确的面积（平方米）";
            } else if (g == null) {
                message = "请选择装修档次";
            } else {
                BigDecimal price = (BigDecimal) g.get("unitPrice");
                BigDecimal total = a.multiply(price).setScale(2, RoundingMode.HALF_UP);
                result = "<div class=\"result\"><p>面积：<span id=\"area\">" + a.stripTrailingZeros().toPlainString()
                        + "</span> 平方米</p><p>档次：" + esc(g.get("gradeName")) + "（" + price.toPlainString() + " 元/平方米）</p>"
                        + "<p>预计费用：<span id=\"total\">" + total.toPlainString() + "</span> 元</p></div>";
            }
        }
        StringBuilder form = new StringBuilder("<form method=\"get\" action=\"calculator.html\">");
        if (!message.isEmpty()) {
            form.append("<p class=\"message\">").append(message).append("</p>");
        }
        form.append("<label>面积（平方米）<input name=\"area\" type=\"number\" step=\"0.01\" value=\"")
                .append(esc(area == null ? "" : area)).append("\"></label><label>档次<select name=\"grade\">");
        for (Map<String, Object> g : grades) {
            form.append("<option value=\"").append(esc(g.get("grade"))).append('"')
                    .append(String.valueOf(g.get("grade")).equals(grade) ? " selected" : "").append('>')
                    .append(esc(g.get("gradeName"))).append("（").append(((BigDecimal) g.get("unitPrice")).toPlainString())
                    .append(" 元/平方米，").append(esc(g.get("remark"))).append("）</option>");
        }
        form.append("</select></label><button type=\"submit\">计算</button></form>");
        HttpStub.html(r, "装修计算器", form + result);
    }

    private static void guide(HttpStub.Request r) throws Exception {
        StringBuilder sb = new StringBuilder("<ul class=\"tips\">");
        for (Map<String, Object> t : rows("SELECT title, content FROM LifeGuide ORDER BY sortNo")) {
            sb.append("<li><h3>").append(esc(t.get("title"))).append("</h3><p>").append(esc(t.get("content"))).append("</p></li>");
        }
        HttpStub.html(r, "生活指南", sb.append("</ul>").toString());
    }

    private static void about(HttpStub.Request r) throws Exception {
        List<Map<String, Object>> company = rows("SELECT * FROM CompanyProfile");
        List<Map<String, Object>> hq = rows("SELECT tel FROM Department WHERE parentDeptID IS NULL ORDER BY deptID");
        StringBuilder sb = new StringBuilder();
        if (!company.isEmpty()) {
            Map<String, Object> c = company.get(0);
            sb.append("<h2 class=\"company\">").append(esc(c.get("companyName"))).append("</h2><p>").append(esc(c.get("intro")))
                    .append("</p><p>地址：<span class=\"addr\">").append(esc(c.get("addr"))).append("</span></p>");
        }
        if (!hq.isEmpty()) {
            sb.append("<p>服务热线：<span class=\"tel\">").append(esc(hq.get(0).get("tel"))).append("</span></p>");
        }
        sb.append("<ul class=\"depts\">");
        for (Map<String, Object> d : rows("SELECT deptName, addr, tel FROM Department WHERE status = 1 AND addr IS NOT NULL ORDER BY deptID")) {
            sb.append("<li>").append(esc(d.get("deptName"))).append("：").append(esc(d.get("addr"))).append(" ")
                    .append(esc(d.get("tel"))).append("</li>");
        }
        HttpStub.html(r, "关于我们", sb.append("</ul>").toString());
    }

    // ------------------------------------------------------------------ helpers

    private static String img(Object file) {
        return file == null ? "" : "<img src=\"/upload/" + esc(file) + "\" alt=\"\" style=\"max-width:100%\">";
    }

    private static String date(Object value) {
        String s = value == null ? "" : value.toString();
        return s.length() >= 10 ? s.substring(0, 10) : s;
    }

    static Long id(String raw) {
        try {
            return raw == null ? null : Long.valueOf(raw.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String esc(Object value) {
        if (value == null) {
            return "";
        }
        String s = value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The rows of a parameterized query, each a map from column label (any case) to value. */
    static List<Map<String, Object>> rows(String sql, Object... args) throws SQLException {
        try (Connection c = Backend.db(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            List<Map<String, Object>> out = new ArrayList<>();
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next()) {
                    Map<String, Object> row = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                    for (int i = 1; i <= md.getColumnCount(); i++) {
                        row.put(md.getColumnLabel(i), rs.getObject(i));
                    }
                    out.add(row);
                }
            }
            return out;
        }
    }

    /** Runs a parameterized update on its own connection; returns the row count. */
    static int exec(String sql, Object... args) throws SQLException {
        try (Connection c = Backend.db()) {
            return exec(c, sql, args);
        }
    }

    /** Runs a parameterized update on the given connection; returns the row count. */
    static int exec(Connection c, String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            return ps.executeUpdate();
        }
    }
}
