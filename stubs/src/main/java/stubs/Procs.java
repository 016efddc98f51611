/*
 * Stand-in for the company's SQL Server stored procedures that the app calls:
 *   webquotepass @procID, @retVal, @caseId  - the customer approves (retVal 1) or rejects (0) the
 *       contract amendment case caseId (= ContractAmend.amendID): ContractAmend.confirmed gets
 *       retVal, confirmedDate the time; the case's WfToken rows get retVal, tokenStatus 2
 *       (done) and finishDate.
 *   webFinishpass @caseId                  - the customer passes the final acceptance of the
 *       construction contract caseId: Contract.finalAccepted = 1, finalAcceptedDate = now; the
 *       case's WfToken rows are done with retVal 1.
 *   AddShortMessage personID, text, mobile - stores a ShortMessage row (person, text, phone, time).
 * Arguments come named (@a = v) or by position; values are literals ('..', N'..', numbers, NULL).
 */
package stubs;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Procs {

    private static final Map<String, String[]> PARAMS = new HashMap<String, String[]>();

    static {
        PARAMS.put("webquotepass", new String[] {"procid", "retval", "caseid"});
        PARAMS.put("webfinishpass", new String[] {"caseid"});
        PARAMS.put("addshortmessage", new String[] {"personid", "msgtext", "mobile"});
    }

    private static final Pattern NAMED = Pattern.compile("(?s)^\\s*@([\\p{L}\\p{N}_]+)\\s*=\\s*(.*)$");

    private Procs() {
    }

    static boolean isProc(String word) {
        return PARAMS.containsKey(plainName(word));
    }

    private static String plainName(String name) {
        String n = name.trim();
        int dot = n.lastIndexOf('.');
        if (dot >= 0) {
            n = n.substring(dot + 1);
        }
        return n.replace("[", "").replace("]", "").toLowerCase(Locale.ROOT);
    }

    /** Runs "name args" and returns the number of rows it changed. */
    static int call(String call, Connection db) throws SQLException {
        Matcher m = Pattern.compile("(?s)^([\\p{L}\\p{N}_\\[\\].]+)\\s*(.*)$").matcher(call.trim());
        if (!m.matches()) {
            throw new SQLException("Incorrect syntax near '" + call + "'.");
        }
        String name = plainName(m.group(1));
        String[] names = PARAMS.get(name);
        if (names == null) {
            throw new SQLException("Could not find stored procedure '" + m.group(1) + "'.");
        }
        Map<String, String> args = new HashMap<String, String>();
        String argText = m.group(2).trim();
        if (argText.length() > 0) {
            List<String> parts = TSql.splitTop(argText);
            for (int i = 0; i < parts.size(); i++) {
                Matcher nm = NAMED.matcher(parts.get(i));
                if (nm.matches()) {
                    args.put(nm.group(1).toLowerCase(Locale.ROOT), literal(nm.group(2)));
                } else if (i < names.length) {
                    args.put(names[i], literal(parts.get(i)));
                } else {
                    throw new SQLException("Procedure or function " + m.group(1) + " has too many arguments specified.");
                }
            }
        }
        for (String p : names) {
            if (!args.containsKey(p)) {
                throw new SQLException("Procedure or function '" + m.group(1) + "' expects parameter '@" + p
                        + "', which was not supplied.");
            }
        }
        if (name.equals("webquotepass")) {
            return webquotepass(db, args.get("procid"), args.get("retval"), args.get("caseid"));
        } else if (name.equals("webfinishpass")) {
            return webFinishpass(db, args.get("caseid"));
        }
        return addShortMessage(db, args.get("personid"), args.get("msgtext"), args.get("mobile"));
    }

    /** The value of a literal: '..' / N'..' (doubled quotes undone), a number, or NULL. */
    static String literal(String text) throws SQLException {
        String t = text.trim();
        if (t.equalsIgnoreCase("NULL")) {
            return null;
        }
        if ((t.startsWith("N'") || t.startsWith("n'")) && t.endsWith("'") && t.length() >= 3) {
            t = t.substring(1);
        }
        if (t.startsWith("'") && t.endsWith("'") && t.length() >= 2) {
            return t.substring(1, t.length() - 1).replace("''", "'");
        }
        if (t.matches("[-+]?\\d+(\\.\\d+)?")) {
            return t;
        }
        throw new SQLException("Incorrect syntax near '" + t + "'.");
    }

    private static int webquotepass(Connection db, String procID, String retVal, String caseId) throws SQLException {
        String ret = "1".equals(trim(retVal)) ? "1" : "0";
        int n = ContentPages.exec(db, "UPDATE dbo.ContractAmend SET confirmed = ?, confirmedDate = CURRENT_TIMESTAMP,"
                + " lastModified = CURRENT_TIMESTAMP WHERE CAST(amendID AS VARCHAR) = ?", ret, trim(caseId));
        if (n == 0) {
            throw new SQLException("webquotepass: there is no amendment case " + caseId + ".");
        }
        ContentPages.exec(db, "UPDATE dbo.WfToken SET retVal = ?, tokenStatus = 2, finishDate = CURRENT_TIMESTAMP"
                + " WHERE CAST(caseID AS VARCHAR) = ? AND (? IS NULL OR CAST(procID AS VARCHAR) = ?)",
                ret, trim(caseId), trim(procID), trim(procID));
        return n;
    }

    private static int webFinishpass(Connection db, String caseId) throws SQLException {
        int n = ContentPages.exec(db, "UPDATE dbo.Contract SET finalAccepted = 1, finalAcceptedDate = CURRENT_TIMESTAMP,"
                + " lastModified = CURRENT_TIMESTAMP WHERE CAST(contractID AS VARCHAR) = ?", trim(caseId));
        if (n == 0) {
            throw new SQLException("webFinishpass: there is no contract " + caseId + ".");
        }
        ContentPages.exec(db, "UPDATE dbo.WfToken SET retVal = '1', tokenStatus = 2, finishDate = CURRENT_TIMESTAMP"
                + " WHERE CAST(caseID AS VARCHAR) = ?", trim(caseId));
        return n;
    }

    private static int addShortMessage(Connection db, String personID, String text, String mobile) throws SQLException {
        return ContentPages.exec(db, "INSERT INTO dbo.ShortMessage (personID, msgText, mobile, createDate)"
                + " VALUES (?, ?, ?, CURRENT_TIMESTAMP)", trim(personID), text, mobile);
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }
}
