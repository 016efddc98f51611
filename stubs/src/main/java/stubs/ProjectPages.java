/*
 * Stand-in for the company web backend's server pages of a customer's project that the app loads into its WebViews with the session
 * cookies (401 without them): the design and construction contract texts, an amendment, the quote,
 * the payments, and a camera's live page. Plain HTML built from the same tables as ProjectApi.
 */
package stubs;

import static stubs.ContentPages.esc;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * Serves the HTML pages of one person's project. handle claims six lowercase paths and stops as
 * soon as HttpStub.refused reports the request refused. Otherwise it takes the person from the
 * user and the projId query number, then dispatches to one of the builders: a design or
 * construction contract, an amendment whose id comes from the path, the quote, the payment list,
 * or a camera's live page. Each builder answers a 404 text when that person has no matching row.
 * If a row is found, it writes definition lists and tables through esc, day, money and caseText
 * and sends them with HttpStub.html.
 */
final class ProjectPages {

    private ProjectPages() {
    }

    /** Answers the pages it knows (p = the path in lower case). */
    static boolean handle(HttpStub.Request r, String p) throws Exception {
        boolean mine = p.equals("crm/designcontracts/text") || p.equals("crm/constructcontracts/text")
                || p.startsWith("crm/contractamends/portalshow/") || p.equals("personalcenter/myquote")
                || p.equals("personalcenter/mypays") || p.equals("m/view/live.html");
        if (!mine) {
            return false;
        }
        if (HttpStub.refused(r)) {
            return true;
        }
        long person = ProjectApi.personOf(r.user);
        Long proj = ProjectApi.num(r.q("projId"));
        if (p.equals("crm/designcontracts/text")) {
            contract(r, person, proj, "SJ");
        } else if (p.equals("crm/constructcontracts/text")) {
            contract(r, person, proj, "SG");
        } else if (p.startsWith("crm/contractamends/")) {
            amend(r, person, ProjectApi.num(p.substring("crm/contractamends/portalshow/".length())));
        } else if (p.equals("personalcenter/myquote")) {
            quote(r, person, proj);
        } else if (p.equals("personalcenter/mypays")) {
            pays(r, person, proj);
        } else {
            live(r, person, r.q("deviceId"));
        }
        return true;
    }

    static String day(Object d) {
        return d == null ? "" : esc(d.toString().length() >= 10 ? d.toString().substring(0, 10) : d);
    }

    static String money(Object v) {
        return v == null ? "" : "￥" + ((BigDecimal) v).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    static String caseText(Object status) {
        int s = status == null ? 0 : ((Number) status).intValue();
        return s == 1 ? "待您处理" : s == 4 ? "处理中" : s == 9 ? "已办结" : "—";
    }

    private static String table(String[] heads, StringBuilder body) {
        StringBuilder t = new StringBuilder("<table border=\"1\" cellspacing=\"0\" cellpadding=\"4\"><tr>");
        for (String h : heads) {
            t.append("<th>").append(h).append("</th>");
        }
        return t.append("</tr>").append(body).append("</table>").toString();
    }

    private static String tr(Object... cells) {
        StringBuilder b = new StringBuilder("<tr>");
        for (Object c : cells) {
            b.append("<td>").append(c == null ? "" : c).append("</td>");
        }
        return b.append("</tr>").toString();
    }

    private static void contract(HttpStub.Request r, long person, Long proj, String type) throws Exception {
        List<Map<String, Object>> contracts = proj == null ? null : ProjectApi.contractsOf(person, type, proj);
        if (contracts == null || contracts.isEmpty()) {
            HttpStub.text(r, 404, "SJ".equals(type) ? "暂无设计合同" : "暂无施工合同");
            return;
        }
        Map<String, Object> c = contracts.get(0);
        StringBuilder b = new StringBuilder("<dl>");
        b.append("<dt>合同编号</dt><dd id=\"contractID\">").append(esc(c.get("contractID"))).append("</dd>");
        b.append("<dt>项目</dt><dd>").append(esc(c.get("projName"))).append("</dd>");
        b.append("<dt>甲方（业主）</dt><dd>").append(esc(c.get("contactorName"))).append(' ').append(esc(c.get("mobile"))).append("</dd>");
        b.append("<dt>乙方</dt><dd>").append(esc(c.get("deptName"))).append("</dd>");
        b.append("<dt>").append("SJ".equals(type) ? "设计地址" : "施工地址").append("</dt><dd>")
                .append(esc(c.get("constructAddr"))).append("</dd>");
        b.append("<dt>签订日期</dt><dd>").append(day(c.get("signDate"))).append("</dd>");
        b.append("<dt>").append("SJ".equals(type) ? "设计周期" : "工期").append("</dt><dd>").append(day(c.get("beginDate")))
                .append(" 至 ").append(day(c.get("endDate"))).append("</dd>");
        b.append("<dt>合同金额</dt><dd id=\"totalValue\">").append(money(c.get("totalValue"))).append("</dd>");
        b.append("<dt>流程状态</dt><dd id=\"caseStatus\">").append(caseText(c.get("caseStatus"))).append("</dd>");
        if ("SG".equals(type)) {
            boolean accepted = c.get("finalAccepted") != null && ((Number) c.get("finalAccepted")).intValue() == 1;
            b.append("<dt>竣工验收</dt><dd id=\"finalAccepted\">")
                    .append(accepted ? "已验收（" + day(c.get("finalAcceptedDate")) + "）" : "未验收").append("</dd>");
        }
        b.append("</dl>");
        StringBuilder pays = new StringBuilder();
        for (Map<String, Object> p : ProjectApi.rows("SELECT * FROM Payment WHERE contractID = ? ORDER BY planDate, payID", c.get("contractID"))) {
            pays.append(tr(esc(p.get("stageName")), money(p.get("planValue")), day(p.get("planDate"))));
        }
        if (pays.length() > 0) {
            b.append("<h2>付款方式</h2>").append(table(new String[] {"阶段", "金额", "约定日期"}, pays));
        }
        HttpStub.html(r, esc(c.get("contractName")), b.toString());
    }

    private static void amend(HttpStub.Request r, long person, Long id) throws Exception {
        Map<String, Object> a = id == null ? null : ProjectApi.amend(person, id);
        if (a == null) {
            HttpStub.text(r, 404, "没有找到该变更单");
            return;
        }
        Object confirmed = a.get("confirmed");
        String state = confirmed == null ? "待确认" : ((Number) confirmed).intValue() == 1 ? "已确认" : "已拒绝";
        StringBuilder b = new StringBuilder("<dl>");
        b.append("<dt>变更单号</dt><dd id=\"amendNo\">").append(esc(a.get("amendNo"))).append("</dd>");
        b.append("<dt>合同</dt><dd>").append(esc(a.get("contractName"))).append("</dd>");
        b.append("<dt>变更日期</dt><dd>").append(day(a.get("amendDate"))).append("</dd>");
        b.append("<dt>变更内容</dt><dd>").append(esc(a.get("amendContent"))).append("</dd>");
        b.append("<dt>变更金额</dt><dd id=\"totalValue\">").append(money(a.get("totalValue"))).append("</dd>");
        b.append("<dt>工期</dt><dd>").append(day(a.get("beginDateA"))).append(" 至 ").append(day(a.get("endDateA")))
                .append("（").append(esc(a.get("durationA"))).append("天）</dd>");
        b.append("<dt>业主确认</dt><dd id=\"confirmed\">").append(state)
                .append(a.get("confirmedDate") == null ? "" : "（" + day(a.get("confirmedDate")) + "）").append("</dd>");
        b.append("</dl>");
        StringBuilder items = new StringBuilder();
        for (Map<String, Object> it : ProjectApi.rows("SELECT * FROM ContractAmendItem WHERE amendID = ? ORDER BY itemID", id)) {
            items.append(tr(esc(it.get("partName")), esc(it.get("productFullName")), esc(it.get("quantity")) + esc(it.get("unit")),
                    money(it.get("laborvalue")), money(it.get("materialavalue")), money(it.get("materialbvalue")),
                    ((Number) it.get("amendType")).intValue() < 0 ? "减项" : "增项"));
        }
        b.append("<h2>变更项目</h2>").append(table(new String[] {"部位", "项目", "数量", "人工费", "主材费", "辅材费", "类型"}, items));
        StringBuilder charges = new StringBuilder();
        for (Map<String, Object> c : ProjectApi.rows("SELECT * FROM ContractAmendCharge WHERE amendID = ? ORDER BY chargeCode", id)) {
            charges.append(tr(esc(c.get("chargeName")), money(c.get("chargeValue")), esc(c.get("remark"))));
        }
        b.append("<h2>费用</h2>").append(table(new String[] {"费用", "金额", "说明"}, charges));
        HttpStub.html(r, "合同变更 " + esc(a.get("amendNo")), b.toString());
    }

    private static void quote(HttpStub.Request r, long person, Long proj) throws Exception {
        Map<String, Object> answer = ProjectApi.quoteOf(person, proj);
        if (answer == null) {
            HttpStub.text(r, 404, "暂无报价");
            return;
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> q = (Map<String, Object>) answer.get("quote");
        StringBuilder b = new StringBuilder("<dl>");
        b.append("<dt>项目</dt><dd>").append(esc(q.get("projName"))).append("</dd>");
        b.append("<dt>业主</dt><dd>").append(esc(q.get("contactorName"))).append(' ').append(esc(q.get("mobile"))).append("</dd>");
        b.append("<dt>地址</dt><dd>").append(esc(q.get("constructAddr"))).append("</dd>");
        b.append("<dt>户型</dt><dd>").append(esc(q.get("houseTypeName"))).append("，建筑面积 ").append(esc(q.get("buildingArea")))
                .append(" 平方米，厨房 ").append(esc(q.get("kitchenNum"))).append("，阳台 ").append(esc(q.get("balconyNum"))).append("</dd>");
        b.append("<dt>报价日期</dt><dd>").append(day(q.get("quoteDate"))).append("</dd>");
        b.append("<dt>报价总额</dt><dd id=\"totalValue\">").append(money(q.get("totalValue"))).append("</dd>");
        b.append("<dt>流程状态</dt><dd id=\"caseStatus\">").append(caseText(q.get("caseStatus"))).append("</dd>");
        b.append("</dl>");
        StringBuilder items = new StringBuilder();
        for (Object o : (List<?>) answer.get("groups")) {
            for (Object i : (List<?>) ((Map<?, ?>) o).get("items")) {
                Map<?, ?> it = (Map<?, ?>) i;
                items.append(tr(esc(it.get("partName")), esc(it.get("productFullName")), esc(it.get("quantity")) + esc(it.get("unit")),
                        money(it.get("laborValue")), money(it.get("materialAValue")), money(it.get("materialBValue"))));
            }
        }
        b.append("<h2>报价明细</h2>").append(table(new String[] {"部位", "项目", "数量", "人工费", "主材费", "辅材费"}, items));
        HttpStub.html(r, esc(q.get("quoteName")), b.toString());
    }

    private static void pays(HttpStub.Request r, long person, Long proj) throws Exception {
        if (!ProjectApi.ownsProject(person, proj)) {
            HttpStub.text(r, 404, "没有找到该项目");
            return;
        }
        List<Map<String, Object>> payments = ProjectApi.rows("SELECT c.contractName, p.* FROM Payment p JOIN Contract c ON c.contractID = p.contractID"
                + " WHERE c.projID = ? AND c.contactorID = ? ORDER BY CASE c.contractType WHEN 'SJ' THEN 0 ELSE 1 END, p.planDate, p.payID", proj, person);
        BigDecimal plan = BigDecimal.ZERO;
        BigDecimal paid = BigDecimal.ZERO;
        StringBuilder rows = new StringBuilder();
        for (Map<String, Object> p : payments) {
            plan = plan.add((BigDecimal) p.get("planValue"));
            paid = paid.add(p.get("paidValue") == null ? BigDecimal.ZERO : (BigDecimal) p.get("paidValue"));
            rows.append(tr(esc(p.get("contractName")), esc(p.get("stageName")), money(p.get("planValue")), day(p.get("planDate")),
                    p.get("paidDate") == null ? "未付" : money(p.get("paidValue")), day(p.get("paidDate"))));
        }
        String body = "<p>应付合计 <span id=\"planTotal\">" + money(plan) + "</span>，已付合计 <span id=\"paidTotal\">" + money(paid)
                + "</span>，待付 <span id=\"dueTotal\">" + money(plan.subtract(paid)) + "</span></p>"
                + table(new String[] {"合同", "阶段", "应付金额", "约定日期", "已付金额", "付款日期"}, rows);
        HttpStub.html(r, "我的付款", body);
    }

    private static void live(HttpStub.Request r, long person, String deviceId) throws SQLException, java.io.IOException {
        Map<String, Object> c = deviceId == null ? null : ProjectApi.row("SELECT m.deviceId, m.deviceName, p.projName FROM Camera m"
                + " JOIN Project p ON p.projID = m.projID WHERE m.deviceId = ? AND m.projID IN"
                + " (SELECT projID FROM Contract WHERE contactorID = ?)", deviceId, person);
        if (c == null) {
            HttpStub.text(r, 404, "没有找到该摄像头");
            return;
        }
        HttpStub.html(r, esc(c.get("deviceName")), "<p>" + esc(c.get("projName")) + "</p><p id=\"deviceId\">"
                + esc(c.get("deviceId")) + "</p><div id=\"live\" style=\"background:#000;color:#fff;padding:60px 0;"
                + "text-align:center\">live</div>");
    }
}
