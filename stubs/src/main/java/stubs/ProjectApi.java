/*
 * Stand-in for the company web backend's project part: a customer's projects and their documents (design order, quote,
 * contracts, amendments, drawings, site diary, schedule, final acceptance, appraisal, support
 * requests, cameras), the to-dos and workflow cases, and (through ProjectPages) the server pages
 * the app's WebViews load. Every call answers for the session's user (SysUser.personID =
 * Contract.contactorID) and refuses without the session cookies.
 *
 * Workflow cases (table WfCase, key procID + caseID): caseStatus 1 = waiting for the customer,
 * 4 = claimed by ownerID, 9 = completed. The document answers take procID/caseStatus/ownerID from
 * their case. PATCH Services/Cases/Claim makes it 4 with ownerID = user, PATCH Services/Cases/Complete
 * (only by the user who claimed it) makes it 9 and marks the user's to-dos of that case done.
 * To-dos (table MyTask, per user): PATCH Services/MyTasks?id= marks one done.
 */
package stubs;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ProjectApi implements HttpStub.Part {

    /** HouseType's names (app PO/HouseType): index = houseTypeID. */
    static final String[] HOUSE_TYPES = { "其他", "一室一厅", "两室一厅", "两室两厅", "三室一厅", "三室两厅", "四室两厅", "复式", "别墅" };

    static final long PROC_FINAL_ACCEPTANCE = 281474976710702L;

    private static final Set<String> ENDPOINTS = new HashSet<>(Arrays.asList("myprojects", "designorders/mine",
            "quotes/apps", "designcontracts/mine", "constructcontracts/mine", "supports", "contractamends",
            "docarchives", "sysusers", "builderdiaries", "scheduleplans", "finalacceptances/mine", "finalappraisals",
            "finalappraisals/praise", "cameras", "mytasks", "cases/complete", "cases/claim"));

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    @Override
    public boolean handle(HttpStub.Request r) throws Exception {
        String p = r.path.toLowerCase(Locale.ROOT);
        if (ProjectPages.handle(r, p)) {
            return true;
        }
        if (!p.startsWith("services/") || !ENDPOINTS.contains(p.substring(9))) {
            return false;
        }
        if (HttpStub.refused(r)) {
            return true;
        }
        long person = personOf(r.user);
        switch (p.substring(9) + " " + r.method) {
            case "myprojects GET": myProjects(r, person); break;
            case "designorders/mine GET": designOrder(r, person); break;
            case "quotes/apps GET": quote(r, person); break;
            case "designcontracts/mine GET": contracts(r, person, "SJ"); break;
            case "constructcontracts/mine GET": contracts(r, person, "SG"); break;
            case "supports GET": supports(r, person); break;
            case "supports POST": createSupport(r, person); break;
            case "contractamends GET": amends(r, person); break;
            case "docarchives GET": docArchives(r, person); break;
            case "sysusers GET": sysUsers(r); break;
            case "builderdiaries GET": diaries(r, person); break;
            case "scheduleplans GET": schedule(r, person); break;
            case "finalacceptances/mine GET": acceptance(r, person); break;
            case "finalappraisals GET": appraisal(r, person); break;
            case "finalappraisals/praise POST": praise(r, person); break;
            case "cameras GET": cameras(r, person); break;
            case "mytasks PATCH": taskDone(r); break;
            case "cases/complete PATCH": caseComplete(r); break;
            case "cases/claim PATCH": caseClaim(r, person); break;
            default: HttpStub.text(r, 405, "不支持的请求方式");
        }
        return true;
    }

    // ------------------------------------------------------------------ database helpers

    /** ContentPages.rows with dates as the JSON text the app reads. */
    static List<Map<String, Object>> rows(String sql, Object... args) throws SQLException {
        List<Map<String, Object>> out = ContentPages.rows(sql, args);
        for (Map<String, Object> m : out) {
            m.replaceAll((k, v) -> value(v));
        }
        return out;
    }

    static Map<String, Object> row(String sql, Object... args) throws SQLException {
        List<Map<String, Object>> all = rows(sql, args);
        return all.isEmpty() ? null : all.get(0);
    }

    /** Dates go out as "yyyy-MM-ddTHH:mm:ss" (what the app's TimeUtil reads). */
    private static Object value(Object v) {
        if (v instanceof java.sql.Timestamp) {
            return ISO.format(((java.sql.Timestamp) v).toLocalDateTime());
        }
        if (v instanceof java.sql.Date) {
            return ISO.format(((java.sql.Date) v).toLocalDate().atStartOfDay());
        }
        if (v instanceof TemporalAccessor) {
            return v.toString();
        }
        return v;
    }

    static Long num(String s) {
        return s != null && s.trim().matches("\\d{1,18}") ? Long.valueOf(s.trim()) : null;
    }

    static long personOf(long user) throws SQLException {
        Map<String, Object> u = row("SELECT personID FROM SysUser WHERE userID = ?", user);
        return u == null || u.get("personID") == null ? -1 : ((Number) u.get("personID")).longValue();
    }

    static boolean ownsProject(long person, Long projID) throws SQLException {
        return projID != null && row("SELECT 1 AS x FROM Contract WHERE projID = ? AND contactorID = ?", projID, person) != null;
    }

    static boolean ownsContract(long person, Long contractID) throws SQLException {
        return contractID != null && row("SELECT 1 AS x FROM Contract WHERE contractID = ? AND contactorID = ?", contractID, person) != null;
    }

    /** The id in a "t.<column>=<id>" condition, or null. */
    static Long condition(HttpStub.Request r, String column) {
        String c = r.q("condition");
        Matcher m = c == null ? null : Pattern.compile("(?i)^\\s*t\\." + column + "\\s*=\\s*'?(\\d{1,18})'?\\s*$").matcher(c);
        return m != null && m.matches() ? Long.valueOf(m.group(1)) : null;
    }

    static String houseType(Object id) {
        int i = id == null ? 0 : ((Number) id).intValue();
        return i > 0 && i < HOUSE_TYPES.length ? HOUSE_TYPES[i] : HOUSE_TYPES[0];
    }

    /** Puts the case's procID/caseStatus/ownerID into a document (defaults: the document's own). */
    static Map<String, Object> withCase(Map<String, Object> doc, Object procID, Object caseID) throws SQLException {
        Map<String, Object> c = procID == null || caseID == null ? null
                : row("SELECT caseStatus, ownerID FROM WfCase WHERE procID = ? AND caseID = ?", procID, caseID);
        doc.put("procID", procID);
        if (c != null) {
            doc.put("caseStatus", c.get("caseStatus"));
            doc.put("ownerID", c.get("ownerID"));
        }
        if (doc.get("caseStatus") == null) {
            doc.put("caseStatus", 0);
        }
        if (doc.get("ownerID") == null) {
            doc.put("ownerID", 0L);
        }
        return doc;
    }

    // ------------------------------------------------------------------ projects and design

    private static void myProjects(HttpStub.Request r, long person) throws Exception {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : rows("SELECT p.*, ct.contactorName FROM Project p LEFT JOIN Contactor ct"
                + " ON ct.contactorID = p.personID WHERE p.projID IN (SELECT projID FROM Contract WHERE contactorID = ?)"
                + " ORDER BY p.projID", person)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("projID", p.get("projID"));
            m.put("projName", p.get("projName"));
            m.put("personID", p.get("personID"));
            m.put("personName", p.get("contactorName"));
            m.put("contactorID", p.get("personID"));
            m.put("constructAddr", p.get("constructAddr"));
            m.put("buildingType", p.get("buildingType"));
            m.put("houseTypeID", p.get("houseTypeID"));
            m.put("houseTypeName", houseType(p.get("houseTypeID")));
            m.put("quantity", p.get("quantity"));
            m.put("unit", p.get("unit"));
            m.put("projType", p.get("projType"));
            m.put("caseStatus", p.get("caseStatus"));
            m.put("progress", p.get("progress"));
            m.put("createDate", p.get("createDate"));
            m.put("creatorID", p.get("creatorID"));
            m.put("deptID", p.get("deptID"));
            m.put("planStart", p.get("planStart"));
            m.put("planFinish", p.get("planFinish"));
            m.put("salesProductSJ", p.get("salesProductSJ"));
            m.put("salesProductSG", p.get("salesProductSG"));
            for (Map<String, Object> c : rows("SELECT contractID, contractType, signDate, beginDate, endDate, totalValue"
                    + " FROM Contract WHERE projID = ? AND contactorID = ? ORDER BY contractID", p.get("projID"), person)) {
                String t = "SG".equals(c.get("contractType")) ? "SG" : "SJ";
                m.put("contractID" + t, c.get("contractID"));
                m.put("signDate" + t, c.get("signDate"));
                m.put("beginDate" + t, c.get("beginDate"));
                m.put("endDate" + t, c.get("endDate"));
                m.put("totalValue" + t, c.get("totalValue"));
            }
            // The screens after the project (amendments, drawings, schedule, acceptance, appraisal)
            // work on the construction contract; the design one only when there is none yet.
            String t = m.containsKey("contractIDSG") ? "SG" : "SJ";
            m.put("contractID", m.get("contractID" + t));
            m.put("totalValue", m.get("totalValue" + t));
            out.add(m);
        }
        HttpStub.json(r, out);
    }

    private static void designOrder(HttpStub.Request r, long person) throws Exception {
        Long proj = num(r.q("projId"));
        if (!ownsProject(person, proj)) {
            HttpStub.text(r, 404, "没有找到该项目");
            return;
        }
        Map<String, Object> o = row("SELECT o.*, u.userName AS designerName FROM DesignOrder o"
                + " LEFT JOIN SysUser u ON u.userID = o.designerID WHERE o.projID = ?", proj);
        if (o == null) {
            HttpStub.json(r, null);
            return;
        }
        Map<String, Object> designer = new LinkedHashMap<>();
        designer.put("empName", o.get("designerName"));
        o.put("designer", designer);
        o.put("rooms", rows("SELECT roomName, floorArea, floorCirc, levelHeight FROM DesignOrderRoom WHERE orderID = ?"
                + " ORDER BY roomNo", o.get("orderID")));
        o.put("pics", rows("SELECT picID, orderID, partName, picFile, panoLink, picType FROM DesignOrderPic"
                + " WHERE orderID = ? ORDER BY picID", o.get("orderID")));
        o.put("measurements", new ArrayList<>());
        HttpStub.json(r, o);
    }

    /** The project's quote with its case fields and items grouped by part, or null. */
    static Map<String, Object> quoteOf(long person, Long proj) throws SQLException {
        if (!ownsProject(person, proj)) {
            return null;
        }
        Map<String, Object> q = row("SELECT q.quoteID, q.quoteDate, p.projName, ct.mobile, ct.contactorName, q.buildingArea,"
                + " q.houseTypeID, q.kitchenNum, q.balconyNum, q.quoteName, q.totalValue, p.constructAddr, q.status,"
                + " q.showOnMode, q.procID, q.ownerID FROM Quote q JOIN Project p ON p.projID = q.projID"
                + " LEFT JOIN Contactor ct ON ct.contactorID = p.personID WHERE q.projID = ?", proj);
        if (q == null) {
            return null;
        }
        q.put("houseTypeName", houseType(q.remove("houseTypeID")));
        withCase(q, q.get("procID"), q.get("quoteID"));
        List<Map<String, Object>> groups = new ArrayList<>();
        Map<Object, Map<String, Object>> byPart = new LinkedHashMap<>();
        for (Map<String, Object> it : rows("SELECT partName, categoryName, productCode, productFullName, unit, quantity,"
                + " laborValue, materialAValue, materialBValue FROM QuoteItem WHERE quoteID = ? ORDER BY itemID", q.get("quoteID"))) {
            Map<String, Object> g = byPart.get(it.get("partName"));
            if (g == null) {
                g = new LinkedHashMap<>();
                g.put("partName", it.get("partName"));
                g.put("items", new ArrayList<Object>());
                g.put("recipes", new ArrayList<Object>());
                byPart.put(it.get("partName"), g);
                groups.add(g);
            }
            @SuppressWarnings("unchecked")
            List<Object> items = (List<Object>) g.get("items");
            items.add(it);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("quote", q);
        answer.put("groups", groups);
        return answer;
    }

    private static void quote(HttpStub.Request r, long person) throws Exception {
        Map<String, Object> answer = quoteOf(person, num(r.q("projId")));
        if (answer == null) {
            HttpStub.text(r, 404, "暂无报价");
        } else {
            HttpStub.json(r, answer);
        }
    }

    /** The user's contracts of a type (SJ design, SG construction), of one project when projID is given. */
    static List<Map<String, Object>> contractsOf(long person, String type, Long projID) throws SQLException {
        List<Map<String, Object>> contracts = rows("SELECT c.contractID, c.contractName, c.contractType, c.projID, p.projName,"
                + " c.contactorID, ct.contactorName, ct.mobile, c.signDate, c.beginDate, c.endDate, c.totalValue,"
                + " c.constructAddr, c.status, c.caseStatus, c.procID, c.ownerID, c.deptID, d.deptName, c.createDate,"
                + " c.lastModified, c.finalAccepted, c.finalAcceptedDate FROM Contract c LEFT JOIN Project p ON p.projID = c.projID"
                + " LEFT JOIN Contactor ct ON ct.contactorID = c.contactorID LEFT JOIN Department d ON d.deptID = c.deptID"
                + " WHERE c.contactorID = ? AND c.contractType = ? AND c.projID = COALESCE(?, c.projID)"
                + " ORDER BY c.projID", person, type, projID);
        for (Map<String, Object> c : contracts) {
            c.put("amount", c.get("totalValue") == null ? null : ((BigDecimal) c.get("totalValue")).toPlainString());
            withCase(c, c.get("procID"), c.get("contractID"));
        }
        return contracts;
    }

    private static void contracts(HttpStub.Request r, long person, String type) throws Exception {
        String pid = r.q("projId");
        List<Map<String, Object>> contracts = contractsOf(person, type, pid == null || pid.isEmpty() ? null : num(pid));
        if (pid != null && !pid.isEmpty() && num(pid) == null || contracts.isEmpty()) {
            HttpStub.text(r, 404, "SJ".equals(type) ? "暂无设计合同" : "暂无施工合同");
        } else {
            HttpStub.json(r, contracts);
        }
    }

    // ------------------------------------------------------------------ support requests

    static Map<String, Object> support(long person, Long id) throws SQLException {
        Map<String, Object> s = row("SELECT s.*, ct.contactorName FROM Support s LEFT JOIN Contactor ct"
                + " ON ct.contactorID = s.personID WHERE s.supportID = ? AND s.personID = ?", id, person);
        if (s == null) {
            return null;
        }
        Map<String, Object> customer = new LinkedHashMap<>();
        customer.put("personName", s.remove("contactorName"));
        s.put("customer", customer);
        s.put("photos", rows("SELECT photoFile FROM SupportPhoto WHERE supportID = ? ORDER BY photoID", id));
        return withCase(s, s.get("procID"), s.get("supportID"));
    }

    private static void supports(HttpStub.Request r, long person) throws Exception {
        if (r.q("id") != null) {
            Map<String, Object> s = support(person, num(r.q("id")));
            if (s == null) {
                HttpStub.text(r, 404, "没有找到该服务单");
            } else {
                HttpStub.json(r, s);
            }
            return;
        }
        Long who = condition(r, "personID");
        if (r.q("condition") != null && (who == null || who != person)) {
            HttpStub.text(r, 403, "只能查看本人的服务单");
            return;
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : rows("SELECT supportID FROM Support WHERE personID = ? ORDER BY createDate DESC, supportID DESC", person)) {
            out.add(support(person, (Long) s.get("supportID")));
        }
        HttpStub.json(r, out);
    }

    private static synchronized void createSupport(HttpStub.Request r, long person) throws Exception {
        Map<String, String> f = r.form();
        String problem = f.get("problem") == null ? "" : f.get("problem").trim();
        if (problem.isEmpty()) {
            HttpStub.text(r, 400, "请填写问题描述");
            return;
        }
        Long contract = idOf(f.get("contractID"));
        Long proj = idOf(f.get("projID"));
        if (contract != null && contract != 0 && !ownsContract(person, contract)
                || proj != null && proj != 0 && !ownsProject(person, proj)) {
            HttpStub.text(r, 403, "只能为本人的项目提交服务");
            return;
        }
        if (contract != null && contract != 0 && (proj == null || proj == 0)) {
            proj = (Long) row("SELECT projID FROM Contract WHERE contractID = ?", contract).get("projID");
        }
        Long typeNo = idOf(f.get("supportType"));
        int type = typeNo != null && typeNo == 1 ? 1 : 2;
        Map<String, Object> u = row("SELECT deptID FROM SysUser WHERE userID = ?", r.user);
        long id = ((Number) row("SELECT COALESCE(MAX(supportID), 281474976795000) + 1 AS n FROM Support").get("n")).longValue();
        long count = ((Number) row("SELECT COUNT(*) AS n FROM Support WHERE YEAR(createDate) = YEAR(CURRENT_TIMESTAMP)").get("n")).longValue();
        String no = String.format("KF-%d-%03d", java.time.Year.now().getValue(), count + 1);
        ContentPages.exec("INSERT INTO Support (supportID, supportNo, personID, projID, contractID, problem, severity, supportType,"
                + " supportPhase, solved, needSurvey, status, deadline, creatorID, deptID, procID, createDate, lastModified)"
                + " VALUES (?, ?, ?, ?, ?, ?, 0, ?, 0, FALSE, FALSE, 0, DATEADD(DAY, 7, CURRENT_TIMESTAMP), ?, ?, NULL,"
                + " CURRENT_TIMESTAMP, CURRENT_TIMESTAMP)", id, no, person, proj == null || proj == 0 ? null : proj,
                contract == null || contract == 0 ? null : contract, problem, type, r.user, u == null ? null : u.get("deptID"));
        String body = HttpStub.GSON.toJson(support(person, id));
        HttpStub.send(r, 201, "application/json; charset=utf-8", body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** A whole number from a form or JSON field ("2", "2.0", "2.81474976750012E14"), else null. */
    static Long idOf(Object o) {
        try {
            return o == null ? null : new BigDecimal(o.toString().trim()).longValueExact();
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ amendments, drawings, users

    static Map<String, Object> amend(long person, Long id) throws SQLException {
        Map<String, Object> a = row("SELECT a.*, c.contractName, c.projID, mc.categoryName, mc.parentCatID, d.deptName,"
                + " ct.contactorName, ct.mobile, c.contactorID, ct.contactorName || ' ' || ct.mobile AS kehuInfo"
                + " FROM ContractAmend a JOIN Contract c ON c.contractID = a.contractID"
                + " LEFT JOIN MaterialCat mc ON mc.categoryID = a.prodLineID LEFT JOIN Department d ON d.deptID = a.deptID"
                + " LEFT JOIN Contactor ct ON ct.contactorID = c.contactorID WHERE a.amendID = ? AND c.contactorID = ?", id, person);
        return a == null ? null : withCase(a, a.get("procID"), a.get("amendID"));
    }

    private static void amends(HttpStub.Request r, long person) throws Exception {
        if (r.q("id") != null) {
            Map<String, Object> a = amend(person, num(r.q("id")));
            if (a == null) {
                HttpStub.text(r, 404, "没有找到该变更单");
                return;
            }
            a.put("items", rows("SELECT * FROM ContractAmendItem WHERE amendID = ? ORDER BY itemID", a.get("amendID")));
            a.put("charges", rows("SELECT * FROM ContractAmendCharge WHERE amendID = ? ORDER BY chargeCode", a.get("amendID")));
            HttpStub.json(r, a);
            return;
        }
        Long contract = condition(r, "contractID");
        if (contract == null || !ownsContract(person, contract)) {
            HttpStub.text(r, 404, "没有找到该合同");
            return;
        }
        int page = Math.max(1, num(r.q("page")) == null ? 1 : num(r.q("page")).intValue());
        int size = num(r.q("pagesize")) == null ? 16 : (int) Math.min(100, Math.max(1, num(r.q("pagesize"))));
        String order = "createDate DESC";
        Matcher m = Pattern.compile("(?i)^\\s*t\\.(createDate|amendDate|amendNo|lastModified)(\\s+(ASC|DESC))?\\s*$")
                .matcher(r.q("sort") == null ? "" : r.q("sort"));
        if (m.matches()) {
            order = m.group(1) + (m.group(3) == null ? "" : " " + m.group(3).toUpperCase(Locale.ROOT));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : rows("SELECT amendID FROM ContractAmend WHERE contractID = ? ORDER BY " + order
                + ", amendID DESC OFFSET ? ROWS FETCH NEXT ? ROWS ONLY", contract, (page - 1) * size, size)) {
            out.add(amend(person, (Long) a.get("amendID")));
        }
        HttpStub.json(r, out);
    }

    private static void docArchives(HttpStub.Request r, long person) throws Exception {
        Long contract = num(r.q("contractId"));
        if (!ownsContract(person, contract)) {
            HttpStub.text(r, 404, "没有找到该合同");
            return;
        }
        HttpStub.json(r, rows("SELECT docID, contractID, docName, attaFile, uploaderID, uploadDate, size FROM DocArchive"
                + " WHERE contractID = ? ORDER BY uploadDate DESC, docID DESC", contract));
    }

    private static void sysUsers(HttpStub.Request r) throws Exception {
        Matcher m = Pattern.compile("(?i)^\\s*t\\.userid\\s+in\\s*\\(([\\d,\\s]*)\\)\\s*$")
                .matcher(r.q("condition") == null ? "" : r.q("condition"));
        if (!m.matches()) {
            HttpStub.text(r, 400, "查询条件不正确");
            return;
        }
        List<Long> ids = new ArrayList<>();
        for (String s : m.group(1).split(",")) {
            if (num(s) != null) {
                ids.add(num(s));
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Long id : ids) {
            Map<String, Object> u = row("SELECT userID, userName, personID, deptID, deptName, status FROM SysUser WHERE userID = ?", id);
            if (u != null && out.stream().noneMatch(x -> x.get("userID").equals(id))) {
                out.add(u);
            }
        }
        HttpStub.json(r, out);
    }

    // ------------------------------------------------------------------ site diary, schedule, acceptance, appraisal

    private static Map<String, Object> diary(Map<String, Object> d) throws SQLException {
        d.put("photos", rows("SELECT diaryID, photoID, photoFile, photoTitle FROM BuilderDiaryPhoto WHERE diaryID = ?"
                + " ORDER BY photoID", d.get("diaryID")));
        return d;
    }

    private static final String DIARY = "SELECT b.diaryID, b.contractID, b.diaryTitle, b.diaryContent, b.diaryDate,"
            + " b.weather, b.creatorID, u.userName AS creatorName, b.mediaFile FROM BuilderDiary b"
            + " JOIN Contract c ON c.contractID = b.contractID LEFT JOIN SysUser u ON u.userID = b.creatorID WHERE c.contactorID = ?";

    private static void diaries(HttpStub.Request r, long person) throws Exception {
        if (r.q("id") != null) {
            Map<String, Object> d = row(DIARY + " AND b.diaryID = ?", person, num(r.q("id")));
            if (d == null) {
                HttpStub.text(r, 404, "没有找到该施工日志");
            } else {
                HttpStub.json(r, diary(d));
            }
            return;
        }
        Long contract = condition(r, "contractID");
        if (contract == null || !ownsContract(person, contract)) {
            HttpStub.text(r, 404, "没有找到该合同");
            return;
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : rows(DIARY + " AND b.contractID = ? ORDER BY b.diaryDate DESC, b.diaryID DESC", person, contract)) {
            out.add(diary(d));
        }
        HttpStub.json(r, out);
    }

    private static void schedule(HttpStub.Request r, long person) throws Exception {
        Long contract = num(r.q("id"));
        List<Map<String, Object>> items = ownsContract(person, contract) ? rows("SELECT itemCode, itemName, planStart,"
                + " planFinish, actualStart, actualFinish FROM SchedulePlanItem WHERE contractID = ? ORDER BY itemCode", contract)
                : new ArrayList<Map<String, Object>>();
        if (items.isEmpty()) {
            HttpStub.text(r, 404, "暂无进度计划");
            return;
        }
        Map<String, Object> plan = new LinkedHashMap<>();
        plan.put("contractID", contract);
        plan.put("items", items);
        HttpStub.json(r, plan);
    }

    /** The final acceptance of the project's construction contract, or null. */
    static Map<String, Object> acceptanceOf(long person, Long proj) throws SQLException {
        if (!ownsProject(person, proj)) {
            return null;
        }
        Map<String, Object> a = row("SELECT f.contractID, c.contractName, f.checkDate, f.finalConclusion, f.finalSummary,"
                + " f.actualFinish, c.finalAccepted, c.finalAcceptedDate FROM FinalAcceptance f JOIN Contract c"
                + " ON c.contractID = f.contractID WHERE c.projID = ? AND c.contactorID = ? AND c.contractType = 'SG'", proj, person);
        if (a == null) {
            return null;
        }
        boolean accepted = a.get("finalAccepted") != null && ((Number) a.get("finalAccepted")).intValue() == 1;
        a.put("accepted", accepted);
        a.put("acceptedDate", accepted ? a.get("finalAcceptedDate") : null);
        if (accepted) {
            a.put("finalConclusion", "业主已验收通过");
        }
        a.put("items", rows("SELECT itemID, itemName, passed, remark FROM FinalAcceptanceItem WHERE contractID = ?"
                + " ORDER BY itemID", a.get("contractID")));
        return withCase(a, PROC_FINAL_ACCEPTANCE, a.get("contractID"));
    }

    private static void acceptance(HttpStub.Request r, long person) throws Exception {
        Map<String, Object> a = acceptanceOf(person, num(r.q("projId")));
        if (a == null) {
            HttpStub.text(r, 404, "暂无竣工验收");
        } else {
            HttpStub.json(r, a);
        }
    }

    private static void appraisal(HttpStub.Request r, long person) throws Exception {
        Long contract = num(r.q("id"));
        if (!ownsContract(person, contract)) {
            HttpStub.text(r, 404, "没有找到该合同");
            return;
        }
        List<Map<String, Object>> praises = rows("SELECT praiseID, contractID, praiseeID, praiserID, satisfaction,"
                + " praiseContent, createDate FROM FinalAppraisalPraise WHERE contractID = ? AND praiserID = ? ORDER BY praiseID",
                contract, r.user);
        List<Map<String, Object>> parties = new ArrayList<>();
        for (Map<String, Object> m : rows("SELECT pm.memberID, pm.role, u.userName FROM ProjectGroupMember pm"
                + " LEFT JOIN SysUser u ON u.personID = pm.memberID WHERE pm.contractID = ? ORDER BY pm.memberID", contract)) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("contractID", contract);
            p.put("praiseeID", m.get("memberID"));
            p.put("praiseeRole", m.get("role"));
            Map<String, Object> payee = new LinkedHashMap<>();
            payee.put("payeeName", m.get("userName"));
            p.put("praisee", payee);
            p.put("satisfaction", 0);
            p.put("praised", false);
            for (Map<String, Object> g : praises) {
                if (g.get("praiseeID").equals(m.get("memberID"))) {
                    p.put("satisfaction", g.get("satisfaction"));
                    p.put("praiseContent", g.get("praiseContent"));
                    p.put("praised", true);
                }
            }
            parties.add(p);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("contractID", contract);
        out.put("parties", parties);
        out.put("praises", praises);
        HttpStub.json(r, out);
    }

    private static synchronized void praise(HttpStub.Request r, long person) throws Exception {
        List<?> list;
        try {
            Object parsed = HttpStub.GSON.fromJson(r.body, Object.class);
            list = parsed instanceof List ? (List<?>) parsed : parsed instanceof Map ? Arrays.asList(parsed) : null;
        } catch (RuntimeException e) {
            list = null;
        }
        if (list == null || list.isEmpty()) {
            HttpStub.text(r, 400, "请先填写评价");
            return;
        }
        List<Object[]> ok = new ArrayList<>();
        for (Object o : list) {
            Map<?, ?> m = o instanceof Map ? (Map<?, ?>) o : new LinkedHashMap<>();
            Long contract = idOf(m.get("contractID"));
            Long praisee = idOf(m.get("praiseeID"));
            Long sat = idOf(m.get("satisfaction"));
            Object text = m.get("praiseContent");
            if (!ownsContract(person, contract)) {
                HttpStub.text(r, 403, "只能评价本人的合同");
                return;
            }
            if (praisee == null || row("SELECT 1 AS x FROM ProjectGroupMember WHERE contractID = ? AND memberID = ?", contract, praisee) == null) {
                HttpStub.text(r, 400, "评价对象不是该项目的成员");
                return;
            }
            if (sat == null || sat < 1 || sat > 5) {
                HttpStub.text(r, 400, "请为每一位成员选择满意度");
                return;
            }
            ok.add(new Object[] {contract, praisee, sat, text == null ? null : String.valueOf(text)});
        }
        for (Object[] p : ok) {
            ContentPages.exec("DELETE FROM FinalAppraisalPraise WHERE contractID = ? AND praiseeID = ? AND praiserID = ?", p[0], p[1], r.user);
            ContentPages.exec("INSERT INTO FinalAppraisalPraise (contractID, praiseeID, praiserID, satisfaction, praiseContent, createDate)"
                    + " VALUES (?, ?, ?, ?, ?, CURRENT_TIMESTAMP)", p[0], p[1], r.user, p[2], p[3]);
        }
        HttpStub.json(r, rows("SELECT praiseID, contractID, praiseeID, praiserID, satisfaction, praiseContent, createDate"
                + " FROM FinalAppraisalPraise WHERE contractID = ? AND praiserID = ? ORDER BY praiseID", ok.get(0)[0], r.user));
    }

    private static void cameras(HttpStub.Request r, long person) throws Exception {
        Long proj = num(r.q("projId"));
        if (!ownsProject(person, proj)) {
            HttpStub.text(r, 404, "没有找到该项目");
            return;
        }
        HttpStub.json(r, rows("SELECT deviceId, deviceName, devicePass FROM Camera WHERE projID = ? ORDER BY deviceId", proj));
    }

    // ------------------------------------------------------------------ to-dos and cases

    private static void taskDone(HttpStub.Request r) throws Exception {
        Long id = num(r.q("id"));
        if (id == null || ContentPages.exec("UPDATE MyTask SET finished = TRUE, finishDate = COALESCE(finishDate, CURRENT_TIMESTAMP)"
                + " WHERE taskID = ? AND userID = ?", id, r.user) == 0) {
            HttpStub.text(r, 404, "没有找到该待办");
            return;
        }
        HttpStub.json(r, row("SELECT * FROM MyTask WHERE taskID = ?", id));
    }

    private static Map<String, Object> wfCase(HttpStub.Request r) throws SQLException {
        Long proc = num(r.q("procID"));
        Long caseID = num(r.q("caseID"));
        return proc == null || caseID == null ? null : row("SELECT * FROM WfCase WHERE procID = ? AND caseID = ?", proc, caseID);
    }

    private static synchronized void caseComplete(HttpStub.Request r) throws Exception {
        Map<String, Object> c = wfCase(r);
        if (c == null) {
            HttpStub.text(r, 404, "没有找到该事项");
            return;
        }
        if (((Number) c.get("caseStatus")).intValue() != 4 || !r.user.equals(c.get("ownerID"))) {
            HttpStub.text(r, 409, ((Number) c.get("caseStatus")).intValue() == 9 ? "该事项已办结" : "该事项未由您领取，不能办结");
            return;
        }
        ContentPages.exec("UPDATE WfCase SET caseStatus = 9, completeDate = CURRENT_TIMESTAMP WHERE procID = ? AND caseID = ?",
                c.get("procID"), c.get("caseID"));
        ContentPages.exec("UPDATE MyTask SET finished = TRUE, finishDate = COALESCE(finishDate, CURRENT_TIMESTAMP)"
                + " WHERE procID = ? AND caseID = ? AND userID = ?", c.get("procID"), c.get("caseID"), r.user);
        HttpStub.json(r, row("SELECT * FROM WfCase WHERE procID = ? AND caseID = ?", c.get("procID"), c.get("caseID")));
    }

    private static synchronized void caseClaim(HttpStub.Request r, long person) throws Exception {
        Map<String, Object> c = wfCase(r);
        if (c == null) {
            HttpStub.text(r, 404, "没有找到该事项");
            return;
        }
        int status = ((Number) c.get("caseStatus")).intValue();
        if (c.get("customerID") == null || ((Number) c.get("customerID")).longValue() != person) {
            HttpStub.text(r, 403, "无权领取该事项");
        } else if (status == 9) {
            HttpStub.text(r, 409, "该事项已办结");
        } else if (status == 4 && !r.user.equals(c.get("ownerID"))) {
            HttpStub.text(r, 409, "该事项已被他人领取");
        } else {
            ContentPages.exec("UPDATE WfCase SET caseStatus = 4, ownerID = ?, claimDate = COALESCE(claimDate, CURRENT_TIMESTAMP)"
                    + " WHERE procID = ? AND caseID = ?", r.user, c.get("procID"), c.get("caseID"));
            HttpStub.json(r, row("SELECT * FROM WfCase WHERE procID = ? AND caseID = ?", c.get("procID"), c.get("caseID")));
        }
    }
}
