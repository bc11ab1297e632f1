package stubserver;

/*
 * StubServer: the stand-in for the chit-fund company's backend, which the app reaches through
 * networkcall.ApiInterface (Retrofit, JSON, header "Domain" = company code). It answers every path
 * of ApiInterface from the data loaded from stubs/server/data.json (dates there are relative to
 * the load day, see its "_about") and keeps later changes (receipts, SMS outbox) in memory.
 * Listens on 127.0.0.1 only. Unknown Domain -> 401, malformed body -> 400, unknown path -> 404.
 * Run alone from the repo root: java -cp <classes>:<gson jar> stubserver.StubServer [port, default 8089];
 * tests: new StubServer().start(8089) ... stop(), outbox() lists the SMS sent.
 *
 * Money rules (whole rupees):
 * - Group ref of an enrolment = "<group name>/<chit no>".
 * - Instalments due by a date = months from the group's first instalment month to that date's
 *   month, both counted, capped at the group's number of instalments (= its number of chits).
 * - Dividend of instalment k = discount of that instalment's auction / number of chits (rounded
 *   down); 0 when no auction was held for it. Net instalment = instalment amount - dividend.
 * - Payable = sum of net instalments due; Paid = sum of its receipts' subscription; Net due =
 *   payable - paid (negative = less at credit). Paid amounts cover instalments in order; an
 *   instalment not fully covered is pending (unpaid).
 * - Penalty = penaltyPercent of the instalment amount, per pending instalment, per full month
 *   past its month. Outstanding total (NetDue of the outstanding lists) = net due + penalty.
 * - An enrolment that won an auction is prized (PS), else non-prized (NPS). Bid payable = chit
 *   value - discount; balance = bid payable - prize paid; its age = days since the auction
 *   (buckets <30, 30-59, 60-89, >=90).
 * - Receipt total = subscription + penalty + others. Account balance = opening + totals of the
 *   receipts into it - prizes paid from it ("Dr" when >= 0, else "Cr").
 * - Outstanding sums (dashboard, director mode 3) add the positive net dues only.
 * - Date types: 0 today, 1 yesterday, 2 current month, 3 previous month, 4 current calendar
 *   year, 5 previous calendar year.
 */

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    /** One SMS the server "sent" (MessageType "1"). */
    public static final class Sms {
        public final String mobileNo;
        public final String message;

        Sms(String mobileNo, String message) {
            this.mobileNo = mobileNo;
            this.message = message;
        }

        @Override
        public String toString() {
            return mobileNo + ": " + message;
        }
    }

    static class Company { String code, name, smsStatusView; int penaltyPercent; }
    static class Staff { int id, mode; String username, password, name; }
    static class Person { int id; String name, address, phone, email, aadhar, pan; }
    static class Group { int id, chitValue, count, instalment, firstMonth, auctionDay; String name; transient YearMonth first; }
    static class Enrol { int id, group, chitNo, person, agent, type; boolean suitFiled; }
    static class Auction { int group, inst, ago, enrol, discount, prizePaid, account; transient LocalDate date; }
    static class Rcpt {
        int id, enrol, ago, mode, sub, penalty, others, account, createdBy, type;
        String tr, chequeNo = "", chequeDate = "", location = "";
        double lat, lng;
        transient LocalDate date;
        int total() { return sub + penalty + others; }
    }
    static class Account { int id, opening; String name; boolean cash; }
    static class Pnl { int fy; long income, expenses; }
    static class Data {
        Company company; List<Staff> staff; List<Person> persons; List<Group> groups; List<Enrol> enrolments;
        List<Auction> auctions; List<Rcpt> receipts; List<Account> accounts; List<Pnl> pnl;
    }

    /** Figures of one enrolment as of a date. unpaid rows: {instalment no, amount left, dividend, penalty}. */
    static class Calc { int due, payable, paid, netDue, pending, penalty, dividend, paidDividend, paidUpTo, lessAtCr; List<int[]> unpaid = new ArrayList<>(); }

    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter MON = DateTimeFormatter.ofPattern("MMM yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter MON_SHORT = DateTimeFormatter.ofPattern("MMM yy", Locale.ENGLISH);
    private static final DateTimeFormatter TO_DATE = new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern("d MMM yyyy").toFormatter(Locale.ENGLISH);
    private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyy/M/d");

    private final Data d;
    private final List<Sms> outbox = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;

    public StubServer() throws IOException {
        this(Paths.get("stubs/server/data.json"));
    }

    public StubServer(Path dataJson) throws IOException {
        d = new Gson().fromJson(new String(Files.readAllBytes(dataJson), StandardCharsets.UTF_8), Data.class);
        LocalDate today = LocalDate.now();
        for (Group g : d.groups) g.first = YearMonth.now().plusMonths(g.firstMonth);
        for (Auction a : d.auctions) a.date = today.minusDays(a.ago);
        for (Rcpt r : d.receipts) {
            Enrol e = enrol(r.enrol);
            r.date = today.minusDays(r.ago);
            r.type = e.type;
            if (r.createdBy == 0) r.createdBy = e.agent;
        }
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newSingleThreadExecutor();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
        server = null;
        executor = null;
    }

    /** SMS messages sent so far (a copy). */
    public synchronized List<Sms> outbox() {
        return new ArrayList<>(outbox);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        new StubServer().start(port);
        System.out.println("StubServer listening on http://127.0.0.1:" + port + "/");
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String out;
        try {
            String body = read(ex.getRequestBody());
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String domain = ex.getRequestHeaders().getFirst("Domain");
            if (domain == null || !domain.equalsIgnoreCase(d.company.code)) {
                status = 401;
                out = "{\"Message\":\"Unknown company code\"}";
            } else {
                JsonObject q = "POST".equals(ex.getRequestMethod()) ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
                JsonElement r = route(path, q);
                if (r == null) {
                    status = 404;
                    out = "{\"Message\":\"No such path\"}";
                } else {
                    out = r.toString();
                }
            }
        } catch (RuntimeException e) {
            status = 400;
            out = "{\"Message\":\"Bad request\"}";
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private JsonElement route(String path, JsonObject q) {
        switch (path) {
            case "MobileApi/Login": return login(q);
            case "EnquiryApi/DirectorsDashBoards_API": return dashboard();
            case "MobileApi/DirectorApplication_API": return director(q);
            case "MobileApi/GetGroupReference": return groupReference(q);
            case "MobileApi/CollectionAgentWiseOutstandingInfo": return outstanding(q);
            case "Common/GetReceiptDetails": return receiptDetails(q);
            case "Common/AutoList_": return accountList(q);
            case "MobileApi/MobileReceiptInsertion": return insertReceipt(q);
            case "MobileApi/ReceiptPrint": return receiptPrint(q);
            case "MobileApi/ReceiptsList": return receiptsList(q);
            case "Common/SendSMSToCustomer": return sendSms(q);
            case "MobileApi/GetPersonNameAndAddress": return personAddress(q);
            case "MobileApi/GetPersonAllGroups": return personGroups(q);
            case "MobileApi/MemberAccountCopy": return accountCopy(q);
            case "MobileApi/BidPayableOutstanding": return bidPayables(q);
            case "MobileApi/CashBankBalance": return cashBank();
            case "MobileApi/GetVacantChits": return vacantChits(q);
            default: return null;
        }
    }

    // ---- endpoints ----

    private JsonElement login(JsonObject q) {
        for (Staff st : d.staff) {
            if (st.username.equalsIgnoreCase(s(q, "Username")) && st.password.equals(s(q, "Password")) && st.mode == n(q, "Mode")) {
                return o("LoginStatus", "Success", "Name", st.name, "UserId", str(st.id),
                        "CompanyName", d.company.name, "SMSStatusView", d.company.smsStatusView);
            }
        }
        return o("LoginStatus", "Failed");
    }

    private JsonElement dashboard() {
        LocalDate today = LocalDate.now();
        int npsMembers = 0, psMembers = 0, nps = 0, ps = 0, sf = 0, psMore = 0, npsMore = 0;
        for (Enrol e : d.enrolments) {
            Calc c = calc(e, today);
            boolean prized = prize(e) != null;
            int due = Math.max(0, c.netDue);
            if (prized) psMembers++; else npsMembers++;
            if (e.suitFiled) sf += due;
            else if (prized && c.pending > 3) psMore += due;
            else if (prized) ps += due;
            else if (c.pending > 3) npsMore += due;
            else nps += due;
        }
        long[] age = bidAgeing();
        JsonObject r = o("NPSMembers", str(npsMembers), "PSMembers", str(psMembers), "NPS", str(nps), "PS", str(ps), "SF", str(sf),
                "PSDuesmorethan3", str(psMore), "NPSDuesmorethan3", str(npsMore),
                "Below30", str(age[0]), "Between30to60", str(age[1]), "Between60to90", str(age[2]), "Above90", str(age[3]));
        for (int i = 1; i <= 6; i++) {
            YearMonth m = YearMonth.now().minusMonths(6 - i);
            long auct = 0, cash = 0, cheque = 0;
            for (Auction a : d.auctions) if (YearMonth.from(a.date).equals(m)) auct += a.discount;
            for (Rcpt rc : d.receipts) {
                if (!YearMonth.from(rc.date).equals(m)) continue;
                if (rc.mode == 0) cash += rc.total(); else cheque += rc.total();
            }
            r.addProperty("Month" + i, m.format(MON_SHORT));
            r.addProperty("Cash" + i, str(cash));
            r.addProperty("Cheque" + i, str(cheque));
            r.addProperty("Total" + i, str(cash + cheque));
            r.addProperty("AuctMonth" + i, m.format(MON_SHORT));
            r.addProperty("AuctTotal" + i, str(auct));
        }
        JsonArray pnl = new JsonArray();
        for (Pnl p : d.pnl) pnl.add(o("FinancialYear", financialYear(p.fy), "Income", str(p.income), "Expenses", str(p.expenses)));
        r.add("PNLDetailed", pnl);
        return r;
    }

    private JsonElement director(JsonObject q) {
        int mode = n(q, "Mode");
        int dateType = q.has("DateType") ? n(q, "DateType") : n(q, "dateType");
        LocalDate today = LocalDate.now();
        JsonArray a = new JsonArray();
        if (mode == 1) {
            int nps = 0, ps = 0, sf = 0;
            for (Enrol e : d.enrolments) {
                if (e.suitFiled) sf++; else if (prize(e) != null) ps++; else nps++;
            }
            a.add(o("NPS", str(nps), "PS", str(ps), "SFDue", str(sf), "Total", str(nps + ps + sf)));
        } else if (mode == 2) {
            long cash = 0, cheque = 0, rtgs = 0;
            for (Rcpt r : d.receipts) {
                if (!inDateType(r.date, dateType)) continue;
                if (r.mode == 0) cash += r.total(); else if (r.mode == 1) cheque += r.total(); else rtgs += r.total();
            }
            a.add(o("Cash", str(cash), "ChequeDD", str(cheque), "RTGSNEFT", str(rtgs), "Adjustments", "0", "Total", str(cash + cheque + rtgs)));
        } else if (mode == 3) {
            long nps = 0, ps = 0, sf = 0;
            for (Enrol e : d.enrolments) {
                int due = Math.max(0, calc(e, today).netDue);
                if (e.suitFiled) sf += due; else if (prize(e) != null) ps += due; else nps += due;
            }
            a.add(o("NPSDue", lakhs(nps), "PSDue", lakhs(ps), "SFDue", lakhs(sf), "TotalDue", lakhs(nps + ps + sf), "Total", lakhs(nps + ps + sf)));
        } else if (mode == 4) {
            for (Staff st : d.staff) {
                if (st.mode != 3) continue;
                long sum = 0;
                for (Rcpt r : d.receipts) if (r.createdBy == st.id && inDateType(r.date, dateType)) sum += r.total();
                if (sum > 0) a.add(o("AgentName", st.name, "BusinessAmount", str(sum)));
            }
        } else if (mode == 5) {
            int running = 0, vacant = 0;
            long value = 0;
            YearMonth now = YearMonth.now();
            for (Group g : d.groups) {
                if (!g.first.isAfter(now) && !g.first.plusMonths(g.count - 1).isBefore(now)) running++;
                vacant += vacant(g).size();
                value += (long) g.chitValue * g.count;
            }
            a.add(o("TotalGroups", str(d.groups.size()), "RunningGroups", str(running), "VacantChits", str(vacant), "TotalChitValue", str(value)));
        } else if (mode == 6) {
            long[] age = bidAgeing();
            a.add(o("Below30", lakhs(age[0]), "Between30to60", lakhs(age[1]), "Between60to90", lakhs(age[2]), "Above90", lakhs(age[3]),
                    "Total", lakhs(age[0] + age[1] + age[2] + age[3])));
        }
        return a;
    }

    private JsonElement groupReference(JsonObject q) {
        int agent = agentId(s(q, "CollectionAgentId"));
        int type = n(q, "Type");
        String prefix = s(q, "Prefix").toLowerCase();
        JsonArray a = new JsonArray();
        if (type == 0 || type == 3) {
            for (Enrol e : d.enrolments) {
                if (e.type != type || (agent != 0 && e.agent != agent)) continue;
                String lastTr = "";
                for (Rcpt r : d.receipts) if (r.enrol == e.id) lastTr = r.tr;
                addIf(a, prefix, o("EnrolId", str(e.id), "GroupRef", ref(e), "SubscriberName", person(e.person).name, "TrNumber", lastTr,
                        "CollectionAgentId", str(e.agent), "Type", str(e.type), "Prefix", ""));
            }
        } else if (type == 1) {
            for (Group g : d.groups) {
                boolean mine = agent == 0;
                for (Enrol e : d.enrolments) if (e.group == g.id && e.agent == agent) mine = true;
                if (mine) addIf(a, prefix, o("EnrolId", str(g.id), "GroupRef", g.name, "SubscriberName", "", "Type", "1", "Prefix", ""));
            }
        } else if (type == 2 || type == 4 || type == 5 || type == 6) {
            for (Person p : d.persons) {
                boolean mine = agent == 0;
                for (Enrol e : d.enrolments) if (e.person == p.id && e.agent == agent) mine = true;
                String v = type == 2 ? p.name : type == 4 ? p.phone : type == 5 ? p.aadhar : p.pan;
                if (mine) addIf(a, prefix, o("EnrolId", str(p.id), "GroupRef", v, "SubscriberName", v, "Type", str(type), "Prefix", ""));
            }
        }
        return a;
    }

    private JsonElement outstanding(JsonObject q) {
        int staff = agentId(s(q, "StaffID"));
        int enrolId = n(q, "EnrollmentId"), groupId = n(q, "GroupID"), personId = n(q, "PersonID");
        LocalDate today = LocalDate.now();
        JsonArray a = new JsonArray();
        for (Enrol e : d.enrolments) {
            if ((staff != 0 && e.agent != staff) || (enrolId != 0 && e.id != enrolId)
                    || (groupId != 0 && e.group != groupId) || (personId != 0 && e.person != personId)) continue;
            Calc c = calc(e, today);
            Person p = person(e.person);
            a.add(o("EnrollmentId", str(e.id), "GroupRef", ref(e), "PendingInst", str(c.pending), "Due", c.netDue, "Penalty", c.penalty,
                    "Others", 0, "NoticeCharges", "0", "NetDue", c.netDue + c.penalty, "SubscriberName", p.name, "MobileNo", p.phone,
                    "StaffID", str(e.agent), "GroupID", str(e.group), "PersonID", str(e.person), "Mode", "0"));
        }
        return a;
    }

    private JsonElement receiptDetails(JsonObject q) {
        Enrol e = enrol(n(q, "Id"));
        String date = s(q, "Date");
        LocalDate at = date.isEmpty() ? LocalDate.now() : LocalDate.parse(date, YMD);
        Calc c = calc(e, at);
        Group g = group(e.group);
        JsonArray inst = new JsonArray();
        for (int[] u : c.unpaid) {
            inst.add(o("Installmentno", str(u[0]), "InstallmentMonth", g.first.plusMonths(u[0] - 1).format(MON), "Dividend", str(u[2]),
                    "Amount", u[1], "penality", str(u[3])));
        }
        return o("EnrollmentId", str(e.id), "LessAtCr", c.lessAtCr, "NetDue", c.netDue, "PenaltyAmt", c.penalty, "Payable", str(c.payable),
                "Paid", str(c.paid), "PaidUpto", str(c.paidUpTo), "Installments", inst);
    }

    private JsonElement accountList(JsonObject q) {
        int mode = n(q, "Mode");
        JsonArray a = new JsonArray();
        for (Account ac : d.accounts) {
            if ((mode == 18 && ac.cash) || (mode == 33 && !ac.cash)) a.add(o("Id", str(ac.id), "Name", ac.name));
        }
        return a;
    }

    private JsonElement insertReceipt(JsonObject q) {
        Enrol e = enrol(n(q, "EnrollmentId"));
        Rcpt r = new Rcpt();
        r.sub = n(q, "SubscriptionAmt");
        r.penalty = n(q, "PenaltyAmt");
        r.others = n(q, "ChrageAmount");
        if (e == null || r.total() <= 0) return new JsonPrimitive(0);
        int tr = 0;
        for (Rcpt x : d.receipts) {
            r.id = Math.max(r.id, x.id);
            tr = Math.max(tr, Integer.parseInt(x.tr));
        }
        r.id++;
        r.tr = str(tr + 1);
        r.enrol = e.id;
        r.date = LocalDate.now();
        r.mode = n(q, "ReceiptMode");
        r.account = n(q, "AccountId");
        r.chequeNo = s(q, "ChequeNo");
        r.chequeDate = s(q, "ChequeDate");
        r.createdBy = n(q, "CreatedBy");
        r.type = n(q, "ReceiptTypeMode");
        r.location = s(q, "Location");
        r.lat = q.has("Lattitude") ? Double.parseDouble(s(q, "Lattitude")) : 0;
        r.lng = q.has("Longitude") ? Double.parseDouble(s(q, "Longitude")) : 0;
        d.receipts.add(r);
        return new JsonPrimitive(r.id);
    }

    private JsonElement receiptPrint(JsonObject q) {
        Rcpt r = receipt(n(q, "ReceiptId"));
        JsonArray a = new JsonArray();
        if (r == null) return a;
        Enrol e = enrol(r.enrol);
        String[] lines = {
                d.company.name,
                "Rcpt No : " + r.id,
                "TR No   : " + r.tr,
                "Date    : " + r.date.format(DMY),
                "Name    : " + person(e.person).name,
                "Grp Ref : " + ref(e),
                "Subscr. : " + r.sub,
                "Penalty : " + r.penalty,
                "Others  : " + r.others,
                "Total   : " + r.total(),
                "Mode    : " + modeName(r),
                "Balance : " + calc(e, LocalDate.now()).netDue
        };
        for (String line : lines) a.add(o("ReceiptId", str(r.id), "Mode", s(q, "Mode"), "PrintMobile", line));
        return a;
    }

    private JsonElement receiptsList(JsonObject q) {
        LocalDate date = LocalDate.parse(s(q, "ToDate"), TO_DATE);
        int agent = agentId(s(q, "CollAgentId"));
        int collectionMode = n(q, "CollectionMode"), enrolId = n(q, "EnrolId");
        String tr = s(q, "TRNumber");
        List<Rcpt> list = new ArrayList<>();
        for (Rcpt r : d.receipts) {
            if (!r.date.equals(date) || (agent != 0 && r.createdBy != agent) || (collectionMode == 1 && r.type != 0)
                    || (collectionMode == 2 && r.type != 3) || (!tr.isEmpty() && !tr.equals(r.tr)) || (enrolId != 0 && r.enrol != enrolId)) continue;
            list.add(r);
        }
        JsonArray a = new JsonArray();
        if (n(q, "Mode") == 1) {
            TreeMap<Integer, Integer> byMode = new TreeMap<>();
            for (Rcpt r : list) byMode.put(r.mode, (byMode.containsKey(r.mode) ? byMode.get(r.mode) : 0) + r.total());
            for (int m : byMode.keySet()) {
                int sum = byMode.get(m);
                a.add(o("Mode", str(m), "Cash", str(m == 0 ? sum : 0), "Cheque", str(m == 1 ? sum : 0), "Other", str(m == 12 ? sum : 0), "Total", str(sum)));
            }
        } else {
            for (Rcpt r : list) {
                a.add(o("ReceiptId", str(r.id), "Mode", str(r.mode), "ReceiptMode", str(r.mode), "TRNumber", r.tr, "GroupRef", ref(enrol(r.enrol)),
                        "EnrolId", str(r.enrol), "ReceiptAmt", str(r.sub), "Penalties", str(r.penalty), "Other", str(r.others), "Total", str(r.total())));
            }
        }
        return a;
    }

    private JsonElement sendSms(JsonObject q) {
        String mode = s(q, "Mode");
        int id = n(q, "Id");
        JsonArray a = new JsonArray();
        Person p;
        String msg;
        if (mode.equals("1") && receipt(id) != null) {
            Rcpt r = receipt(id);
            Enrol e = enrol(r.enrol);
            p = person(e.person);
            msg = "Dear " + p.name + ", received Rs." + r.total() + " for " + ref(e) + " on " + r.date.format(DMY) + " vide receipt no " + r.id
                    + " (TR " + r.tr + "). Balance due Rs." + calc(e, LocalDate.now()).netDue + ". " + d.company.name;
        } else if (mode.equals("13") && enrol(id) != null) {
            Enrol e = enrol(id);
            Calc c = calc(e, LocalDate.now());
            p = person(e.person);
            msg = "Dear " + p.name + ", your chit " + ref(e) + " has " + c.pending + " pending instalment(s): due Rs." + c.netDue + ", penalty Rs."
                    + c.penalty + ", total Rs." + (c.netDue + c.penalty) + ". Kindly pay. " + d.company.name;
        } else {
            return a;
        }
        if (s(q, "MessageType").equals("1")) outbox.add(new Sms(p.phone, msg));
        a.add(o("smsclientid", d.company.code, "mobileno", p.phone, "messageformat", msg));
        return a;
    }

    private JsonElement personAddress(JsonObject q) {
        Person p = person(n(q, "PersonID"));
        JsonArray a = new JsonArray();
        if (p != null) a.add(o("PersonName", p.name, "Address", p.address, "PhoneNo", p.phone, "Email", p.email));
        return a;
    }

    private JsonElement personGroups(JsonObject q) {
        int pid = n(q, "PersonID");
        LocalDate today = LocalDate.now();
        JsonArray a = new JsonArray();
        for (Enrol e : d.enrolments) {
            if (e.person != pid) continue;
            Group g = group(e.group);
            Calc c = calc(e, today);
            String next = "-";
            for (int k = g.count; k >= 1; k--) {
                YearMonth m = g.first.plusMonths(k - 1);
                LocalDate day = m.atDay(Math.min(g.auctionDay, m.lengthOfMonth()));
                if (!day.isBefore(today)) next = day.format(DMY);
            }
            a.add(o("PersonID", str(pid), "PersonName", person(pid).name, "EnrollmentID", str(e.id), "ChitReference", ref(e),
                    "ChitValue", str(g.chitValue), "RunningInst", str(c.due), "TotalInstallments", str(g.count), "PaidUpto", str(c.paidUpTo),
                    "EnrollPosition", prize(e) != null ? "PS" : "NPS", "NextAuctionDate", next));
        }
        return a;
    }

    private JsonElement accountCopy(JsonObject q) {
        Enrol e = enrol(n(q, "EnrolID"));
        JsonArray a = new JsonArray();
        if (e == null) return a;
        Group g = group(e.group);
        Calc c = calc(e, LocalDate.now());
        List<Rcpt> list = new ArrayList<>();
        for (Rcpt r : d.receipts) if (r.enrol == e.id) list.add(r);
        list.sort((x, y) -> x.date.equals(y.date) ? x.id - y.id : x.date.compareTo(y.date));
        int before = 0;
        for (Rcpt r : list) {
            JsonObject row = accountCopyTotals(e, g, c);
            row.addProperty("Date", r.date.format(DMY));
            row.addProperty("SubAmt", r.sub);
            row.addProperty("AdjInst", coveredInstalments(g, before, before + r.sub));
            row.addProperty("Charges", r.penalty + r.others);
            a.add(row);
            before += r.sub;
        }
        if (list.isEmpty()) a.add(accountCopyTotals(e, g, c));
        return a;
    }

    private JsonObject accountCopyTotals(Enrol e, Group g, Calc c) {
        return o("EnrolID", str(e.id), "Run_Inst", str(c.due), "PaidUpTo", c.paidUpTo, "Inst_Amt", g.instalment, "Paid_Dividend", c.paidDividend,
                "Dividend", c.dividend, "Payble", c.payable, "Paid", c.paid, "NetDue", c.netDue, "Penalty", c.penalty, "PersonName", person(e.person).name);
    }

    private JsonElement bidPayables(JsonObject q) {
        int mode = n(q, "Mode"), id = n(q, "EnrollmentId");
        JsonArray a = new JsonArray();
        for (Auction au : d.auctions) {
            Enrol e = enrol(au.enrol);
            if ((mode == 1 && e.id != id) || (mode == 0 && e.group != id)) continue;
            int payable = group(au.group).chitValue - au.discount;
            a.add(o("EnrollmentId", str(e.id), "ChitRef", ref(e), "PersonName", person(e.person).name, "BidPayable", str(payable),
                    "Paid", str(au.prizePaid), "Balance", str(payable - au.prizePaid), "Mode", str(mode)));
        }
        return a;
    }

    private JsonElement cashBank() {
        JsonArray a = new JsonArray();
        for (Account ac : d.accounts) {
            long bal = ac.opening;
            for (Rcpt r : d.receipts) if (r.account == ac.id) bal += r.total();
            for (Auction au : d.auctions) if (au.account == ac.id) bal -= au.prizePaid;
            a.add(o("PersonName", ac.name, "Balance", Math.abs(bal) + (bal >= 0 ? " Dr" : " Cr"), "Mode", ac.cash ? "Cash" : "Bank"));
        }
        return a;
    }

    private JsonElement vacantChits(JsonObject q) {
        Group g = group(n(q, "GroupId"));
        JsonArray a = new JsonArray();
        if (g != null) for (int k : vacant(g)) a.add(o("ChitNo", str(k)));
        return a;
    }

    // ---- rules ----

    private Calc calc(Enrol e, LocalDate at) {
        Group g = group(e.group);
        Calc c = new Calc();
        int months = (int) g.first.until(YearMonth.from(at), ChronoUnit.MONTHS) + 1;
        c.due = Math.max(0, Math.min(g.count, months));
        for (Rcpt r : d.receipts) if (r.enrol == e.id && !r.date.isAfter(at)) c.paid += r.sub;
        c.lessAtCr = -c.paid;
        int rate = g.instalment * d.company.penaltyPercent / 100;
        int cum = 0;
        for (int k = 1; k <= g.count; k++) {
            int div = dividend(g, k), net = g.instalment - div;
            cum += net;
            if (cum <= c.paid) c.paidUpTo++;
            if (k > c.due) continue;
            c.payable += net;
            c.dividend += div;
            if (cum <= c.paid) {
                c.paidDividend += div;
            } else {
                int pen = months - k > 0 ? (months - k) * rate : 0;
                c.pending++;
                c.penalty += pen;
                c.unpaid.add(new int[]{k, Math.min(net, cum - c.paid), div, pen});
            }
            if (k == c.due) c.lessAtCr = c.payable - net - c.paid;
        }
        c.netDue = c.payable - c.paid;
        return c;
    }

    private int dividend(Group g, int k) {
        for (Auction a : d.auctions) if (a.group == g.id && a.inst == k) return a.discount / g.count;
        return 0;
    }

    /** Instalments that the paid range (before, after] covers, e.g. "3" or "4-5". */
    private String coveredInstalments(Group g, int before, int after) {
        if (after <= before) return "";
        int cum = 0, first = 0, last = 0;
        for (int k = 1; k <= g.count; k++) {
            cum += g.instalment - dividend(g, k);
            if (first == 0 && cum > before) first = k;
            if (last == 0 && cum >= after) last = k;
        }
        if (first == 0) return "";
        if (last == 0) last = g.count;
        return first == last ? str(first) : first + "-" + last;
    }

    /** Bid payable balances by age: below 30 days, 30-59, 60-89, 90 and more. */
    private long[] bidAgeing() {
        long[] b = new long[4];
        for (Auction a : d.auctions) {
            long age = ChronoUnit.DAYS.between(a.date, LocalDate.now());
            b[age < 30 ? 0 : age < 60 ? 1 : age < 90 ? 2 : 3] += group(a.group).chitValue - a.discount - a.prizePaid;
        }
        return b;
    }

    private List<Integer> vacant(Group g) {
        List<Integer> v = new ArrayList<>();
        for (int k = 1; k <= g.count; k++) {
            boolean taken = false;
            for (Enrol e : d.enrolments) if (e.group == g.id && e.chitNo == k) taken = true;
            if (!taken) v.add(k);
        }
        return v;
    }

    private static boolean inDateType(LocalDate date, int type) {
        LocalDate today = LocalDate.now();
        switch (type) {
            case 0: return date.equals(today);
            case 1: return date.equals(today.minusDays(1));
            case 2: return YearMonth.from(date).equals(YearMonth.from(today));
            case 3: return YearMonth.from(date).equals(YearMonth.from(today).minusMonths(1));
            case 4: return date.getYear() == today.getYear();
            case 5: return date.getYear() == today.getYear() - 1;
            default: return false;
        }
    }

    private static String financialYear(int offset) {
        LocalDate today = LocalDate.now();
        int start = (today.getMonthValue() >= 4 ? today.getYear() : today.getYear() - 1) + offset;
        return start + "-" + String.format("%02d", (start + 1) % 100);
    }

    private static String modeName(Rcpt r) {
        return r.mode == 0 ? "Cash" : r.mode == 1 ? "Cheque " + r.chequeNo : "RTGS/NEFT";
    }

    // ---- lookups ----

    private String ref(Enrol e) {
        return group(e.group).name + "/" + e.chitNo;
    }

    private Auction prize(Enrol e) {
        for (Auction a : d.auctions) if (a.enrol == e.id) return a;
        return null;
    }

    /** The id when it is a collection agent's, else 0 (no agent filter). */
    private int agentId(String id) {
        int v = id.isEmpty() ? 0 : Integer.parseInt(id);
        for (Staff st : d.staff) if (st.id == v && st.mode == 3) return v;
        return 0;
    }

    private Enrol enrol(int id) {
        for (Enrol e : d.enrolments) if (e.id == id) return e;
        return null;
    }

    private Group group(int id) {
        for (Group g : d.groups) if (g.id == id) return g;
        return null;
    }

    private Person person(int id) {
        for (Person p : d.persons) if (p.id == id) return p;
        return null;
    }

    private Rcpt receipt(int id) {
        for (Rcpt r : d.receipts) if (r.id == id) return r;
        return null;
    }

    // ---- JSON helpers ----

    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static int n(JsonObject o, String k) {
        String v = s(o, k);
        return v.isEmpty() ? 0 : (int) Math.round(Double.parseDouble(v));
    }

    private static String str(long v) {
        return String.valueOf(v);
    }

    private static String lakhs(long v) {
        return String.valueOf(Math.round(v / 1000.0) / 100.0);
    }

    /** Builds an object from key/value pairs: numbers stay numbers, JSON stays JSON, the rest becomes strings. */
    private static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) j.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) j.addProperty((String) kv[i], (Number) v);
            else j.addProperty((String) kv[i], v == null ? null : String.valueOf(v));
        }
        return j;
    }

    private static void addIf(JsonArray a, String prefix, JsonObject row) {
        if (prefix.isEmpty() || s(row, "GroupRef").toLowerCase().contains(prefix) || s(row, "SubscriberName").toLowerCase().contains(prefix)) a.add(row);
    }
}
