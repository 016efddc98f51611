/*
 * Stand-in for the company's SQL Server's T-SQL engine: splits a batch into statements, takes
 * the forms H2 lacks (session SETs, @@ globals, "... FOR XML PATH('')" as a string aggregate,
 * "EXEC proc @a = ...", a bare "proc a, 'b'") and runs the rest on H2 (MODE=MSSQLServer reads
 * brackets, three-part names, TOP (n), isnull, rtrim, CONCAT and + itself). The stored
 * procedures the app calls (webquotepass, webFinishpass, AddShortMessage) live in Procs.
 */
package stubs;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class TSql {

    private static final Pattern STATEMENT_START = Pattern.compile(
            "(?i)(SET|EXEC|EXECUTE|INSERT|UPDATE|DELETE|CREATE|DROP|ALTER|SELECT|IF|BEGIN|COMMIT|ROLLBACK)\\b");
    private static final Pattern FOR_XML = Pattern.compile(
            "(?i)\\bfor\\s+xml\\s+path\\s*(?:\\(\\s*N?'([^']*)'\\s*\\))?");
    private static final Pattern ALIAS = Pattern.compile("(?is)^(.*?)\\s+(?:as\\s+)?(\\[[^\\]]+\\]|'[^']*'|[\\p{L}_][\\p{L}\\p{N}_]*)$");

    private TSql() {
    }

    static void runBatch(String batch, Connection h2, TdsServer.Reply reply) {
        List<String> statements = split(batch);
        if (statements.isEmpty()) {
            reply.done(TdsServer.TOKEN_DONE, 0, 0, 0);
            return;
        }
        for (int i = 0; i < statements.size(); i++) {
            int more = i < statements.size() - 1 ? TdsServer.DONE_MORE : 0;
            String sql = statements.get(i);
            try {
                runOne(sql, h2, reply, more);
            } catch (SQLException e) {
                System.err.println("tds: error in [" + sql + "]: " + e.getMessage());
                // SQL Server reports its own error numbers, but this stub maps every H2 error to
                // 50000 plus the H2 code modulo 10000, so a caller that matches on a SQL Server
                // number will not see it.
                reply.error(e.getErrorCode() > 0 ? 50000 + e.getErrorCode() % 10000 : 50000, 16,
                        e.getMessage() == null ? e.toString() : e.getMessage());
                reply.done(TdsServer.TOKEN_DONE, TdsServer.DONE_ERROR, 0, 0);
                return;
            }
        }
    }

    private static void runOne(String sql, Connection h2, TdsServer.Reply reply, int more) throws SQLException {
        String head = firstWord(sql).toUpperCase(Locale.ROOT);
        // Session SET options are acknowledged but ignored here, unlike SQL Server, which applies
        // them to the session; SET NOCOUNT ON, for example, does not stop the row counts sent
        // below.
        if (head.equals("SET") && !sql.trim().startsWith("SET SCHEMA")) {
            reply.done(TdsServer.TOKEN_DONE, more, 0, 0); // session options: nothing to do here
            return;
        }
        // Any IF that mentions @@TRANCOUNT is skipped without running its condition or body,
        // whereas SQL Server evaluates it and may commit or roll back.
        if (head.equals("IF") && sql.toUpperCase(Locale.ROOT).contains("@@TRANCOUNT")) {
            reply.done(TdsServer.TOKEN_DONE, more, 0, 0); // jTDS's commit/rollback with autocommit on
            return;
        }
        if (head.equals("EXEC") || head.equals("EXECUTE") || Procs.isProc(head)) {
            String call = head.equals("EXEC") || head.equals("EXECUTE") ? sql.trim().substring(head.length()) : sql;
            int count = Procs.call(call.trim(), h2);
            reply.done(TdsServer.TOKEN_DONEINPROC, TdsServer.DONE_MORE | TdsServer.DONE_COUNT, 0xE0, count);
            reply.done(TdsServer.TOKEN_DONEPROC, more, 0xE0, 0);
            return;
        }
        String h2sql = rewrite(sql);
        try (Statement st = h2.createStatement()) {
            if (st.execute(h2sql)) {
                sendResult(st.getResultSet(), reply, more);
            } else {
                int n = st.getUpdateCount();
                reply.done(TdsServer.TOKEN_DONE, more | TdsServer.DONE_COUNT, 0xC3, Math.max(n, 0));
            }
        }
    }

    static void sendResult(ResultSet rs, TdsServer.Reply reply, int more) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        int n = md.getColumnCount();
        List<String> names = new ArrayList<String>();
        for (int i = 1; i <= n; i++) {
            names.add(md.getColumnLabel(i));
        }
        List<String[]> rows = new ArrayList<String[]>();
        while (rs.next()) {
            String[] row = new String[n];
            for (int i = 1; i <= n; i++) {
                row[i - 1] = rs.getString(i);
            }
            rows.add(row);
        }
        reply.resultSet(names, rows, more);
    }

    static String firstWord(String sql) {
        Matcher m = Pattern.compile("^\\s*([\\p{L}_@#][\\p{L}\\p{N}_@#$]*)").matcher(sql);
        return m.find() ? m.group(1) : "";
    }

    /**
     * Splits a batch at ';' and at line breaks that begin a new statement (outside quotes,
     * brackets, comments and parentheses; a SELECT after UNION/ALL/EXCEPT/INTERSECT/'(' continues).
     */
    static List<String> split(String batch) {
        List<String> out = new ArrayList<String>();
        int depth = 0;
        int start = 0;
        boolean lineStart = false;
        int len = batch.length();
        for (int i = 0; i < len; i++) {
            char c = batch.charAt(i);
            if (c == '\'') {
                i = skipQuoted(batch, i, '\'');
                lineStart = false;
                continue;
            }
            if (c == '[') {
                i = skipQuoted(batch, i, ']');
                lineStart = false;
                continue;
            }
            if (c == '-' && i + 1 < len && batch.charAt(i + 1) == '-') {
                while (i < len && batch.charAt(i) != '\n') {
                    i++;
                }
                lineStart = true;
                continue;
            }
            if (c == '/' && i + 1 < len && batch.charAt(i + 1) == '*') {
                int e = batch.indexOf("*/", i + 2);
                i = e < 0 ? len : e + 1;
                continue;
            }
            if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
            } else if (c == ';' && depth == 0) {
                add(out, batch.substring(start, i));
                start = i + 1;
            } else if (c == '\n' || c == '\r') {
                lineStart = true;
                continue;
            } else if (!Character.isWhitespace(c) && lineStart && depth == 0) {
                Matcher m = STATEMENT_START.matcher(batch).region(i, len);
                if (m.lookingAt() && !batch.substring(start, i).trim().isEmpty()) {
                    String before = batch.substring(start, i).trim().toUpperCase(Locale.ROOT);
                    String kw = m.group(1).toUpperCase(Locale.ROOT);
                    boolean continues = kw.equals("SELECT")
                            && (before.endsWith("UNION") || before.endsWith("ALL") || before.endsWith("EXCEPT")
                            || before.endsWith("INTERSECT") || before.endsWith("(") || before.endsWith("AS")
                            || before.startsWith("INSERT"))
                            || kw.equals("SET") && before.startsWith("UPDATE") && !before.matches("(?s).*\\bSET\\b.*");
                    if (!continues) {
                        add(out, batch.substring(start, i));
                        start = i;
                    }
                }
            }
            if (!Character.isWhitespace(c)) {
                lineStart = false;
            }
        }
        add(out, batch.substring(start));
        return out;
    }

    private static void add(List<String> out, String s) {
        if (!s.trim().isEmpty()) {
            out.add(s.trim());
        }
    }

    /** Index of the closing quote of the quoted part starting at i (doubled quotes escape). */
    static int skipQuoted(String s, int i, char close) {
        for (int j = i + 1; j < s.length(); j++) {
            if (s.charAt(j) == close) {
                if (j + 1 < s.length() && s.charAt(j + 1) == close) {
                    j++;
                } else {
                    return j;
                }
            }
        }
        return s.length() - 1;
    }

    /** T-SQL forms H2 does not read (jTDS's @@MAX_PRECISION at login, FOR XML PATH), turned into H2 SQL. */
    static String rewrite(String sql) {
        return forXmlPath(replaceOutsideQuotes(sql, "(?i)@@MAX_PRECISION", "38"));
    }

    private static String replaceOutsideQuotes(String s, String regex, String with) {
        if (!Pattern.compile(regex).matcher(s).find()) {
            return s;
        }
        StringBuilder b = new StringBuilder();
        int last = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\'') {
                int e = skipQuoted(s, i, '\'');
                b.append(s.substring(last, i).replaceAll(regex, Matcher.quoteReplacement(with)));
                b.append(s, i, e + 1);
                last = e + 1;
                i = e;
            }
        }
        b.append(s.substring(last).replaceAll(regex, Matcher.quoteReplacement(with)));
        return b.toString();
    }

    /** Positions that are inside a '...' literal. */
    private static boolean[] quoted(String s) {
        boolean[] q = new boolean[s.length()];
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\'') {
                int e = skipQuoted(s, i, '\'');
                for (int j = i; j <= e; j++) {
                    q[j] = true;
                }
                i = e;
            }
        }
        return q;
    }

    /** Finds keyword kw at parenthesis depth 0 of s[from, to), outside quotes; -1 if none. */
    private static int findTop(String s, String kw, int from, int to) {
        boolean[] q = quoted(s);
        int depth = 0;
        Pattern p = Pattern.compile("(?i)\\b" + kw + "\\b");
        for (int i = from; i < to; i++) {
            if (q[i]) {
                continue;
            }
            char c = s.charAt(i);
            if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
            } else if (depth == 0 && p.matcher(s).region(i, to).lookingAt()
                    && (i == 0 || !Character.isLetterOrDigit(s.charAt(i - 1)))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * "(select X from ... [order by O] for xml path('T'))" → "(select LISTAGG(X', '') WITHIN GROUP
     * (ORDER BY O) from ...)", X wrapped in &lt;T&gt; tags when T is given and in &lt;alias&gt; tags
     * when the column has a name (as FOR XML PATH does).
     */
    static String forXmlPath(String s) {
        while (true) {
            boolean[] q = quoted(s);
            Matcher m = FOR_XML.matcher(s);
            int at = -1;
            while (m.find()) {
                if (!q[m.start()]) {
                    at = m.start();
                    break;
                }
            }
            if (at < 0) {
                return s;
            }
            String rowTag = m.group(1) == null ? "row" : m.group(1);
            int end = m.end();
            // the subquery: from the '(' enclosing the FOR XML clause, or the statement start
            int open = -1;
            int depth = 0;
            for (int i = at - 1; i >= 0; i--) {
                if (q[i]) {
                    continue;
                }
                char c = s.charAt(i);
                if (c == ')') {
                    depth++;
                } else if (c == '(') {
                    if (depth == 0) {
                        open = i;
                        break;
                    }
                    depth--;
                }
            }
            int from = open + 1;
            String inner = s.substring(from, at);
            int sel = findTop(inner, "select", 0, inner.length());
            int fromKw = findTop(inner, "from", Math.max(sel, 0), inner.length());
            if (sel < 0 || fromKw < 0) {
                return s;
            }
            int order = findTop(inner, "order\\s+by", fromKw, inner.length());
            String list = inner.substring(sel + 6, fromKw).trim();
            Matcher top = Pattern.compile("(?is)^(distinct\\s+)?(top\\s*\\(?\\s*\\d+\\s*\\)?\\s+)?(.*)$").matcher(list);
            top.matches();
            String prefix = (top.group(1) == null ? "" : top.group(1)) + (top.group(2) == null ? "" : top.group(2));
            List<String> cols = splitTop(top.group(3));
            List<String> pieces = new ArrayList<String>();
            for (int k = 0; k < cols.size(); k++) {
                String col = cols.get(k).trim();
                Matcher a = ALIAS.matcher(col);
                String expr = col;
                String tag = null;
                if (a.matches() && !a.group(1).trim().isEmpty() && !a.group(1).trim().endsWith(".")
                        && !isOperatorEnd(a.group(1))) {
                    expr = a.group(1);
                    tag = a.group(2).replaceAll("^[\\['](.*)[\\]']$", "$1");
                    if (tag.equals("text()") || tag.equals("data()") || tag.equals("*")) {
                        tag = null;
                    } else if (tag.equalsIgnoreCase("END")) {
                        expr = col;
                        tag = null;
                    }
                }
                if (tag == null) {
                    pieces.add(expr);
                } else {
                    // Values are concatenated as they are. SQL Server's FOR XML PATH escapes
                    // characters such as & and < and leaves out the element of a NULL column,
                    // while CONCAT here neither escapes nor drops the tags around a NULL.
                    pieces.add("'<" + tag + ">'");
                    pieces.add(expr);
                    pieces.add("'</" + tag + ">'");
                }
            }
            String agg = pieces.size() == 1 ? pieces.get(0) : "CONCAT(" + String.join(", ", pieces) + ")";
            if (!rowTag.isEmpty()) {
                agg = "CONCAT('<" + rowTag + ">', " + agg + ", '</" + rowTag + ">')";
            }
            String rest = order < 0 ? inner.substring(fromKw) : inner.substring(fromKw, order);
            String within = order < 0 ? "" : " WITHIN GROUP (" + inner.substring(order).trim() + ")";
            String replaced = inner.substring(0, sel) + "select " + prefix + "LISTAGG(" + agg + ", '')" + within
                    + " " + rest;
            s = s.substring(0, from) + replaced + s.substring(end);
        }
    }

    private static boolean isOperatorEnd(String s) {
        String t = s.trim();
        char c = t.charAt(t.length() - 1);
        return "+-*/%=<>,(".indexOf(c) >= 0;
    }

    /** Splits at commas on parenthesis depth 0 outside quotes. */
    static List<String> splitTop(String s) {
        List<String> out = new ArrayList<String>();
        int depth = 0;
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\'') {
                i = skipQuoted(s, i, '\'');
            } else if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
            } else if (c == ',' && depth == 0) {
                out.add(s.substring(start, i));
                start = i + 1;
            }
        }
        out.add(s.substring(start));
        return out;
    }
}
