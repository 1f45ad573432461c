/*
 * Stand-in for the app's web service and its Aadhaar sign-in, the two servers of ConfigUrl. It
 * serves every path the app calls on 127.0.0.1, from the data file stubs/data.json (volunteers,
 * students per secretariat, banks, branches and IFSC codes per district), checks the Key against
 * that file's "key", and keeps what the app sends: a surveyed student leaves the survey list, an
 * updated account moves the student from the account-update list into the level-4 consent list,
 * a consent or a mother's photo leaves its list. Uploads are saved as files. No biometrics: the
 * sign-in knows a volunteer by Aadhaar number alone.
 *
 * Start: mvn -q test-compile exec:java -Dexec.mainClass=stubserver.StubServer -Dexec.classpathScope=test
 *        [-Dstub.data=stubs/data.json -Dstub.port=8080 -Dstub.uploads=target/uploads]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
    private static final String[] LIST_FIELDS = {"stu_id", "stu_name", "mname", "course_name"};
    private static final String[] NEW_ACCOUNT_FIELDS = {"Bank_Name_new", "Branch_Name_new", "Ifsc_New", "Mother_Accno_New"};
    private static final Map<String, String> UPLOAD_KINDS = Map.of(
            "VD_Student_id", "fee_receipts", "Consent_Student_id", "consent",
            "App_Student_id", "bank_application", "Photo_Student_id", "mother_photo");

    private final HttpServer server;
    private final JSONObject data;
    private final File uploads;
    private final Map<String, JSONObject> requests = new HashMap<>();

    public StubServer(File dataFile, int port, File uploads) throws IOException, JSONException {
        this.data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        this.uploads = uploads;
        uploads.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last request made to that service, or null. */
    public synchronized JSONObject lastRequest(String method) {
        return requests.get(method);
    }

    public static void main(String[] args) throws IOException, JSONException {
        StubServer stub = new StubServer(new File(System.getProperty("stub.data", "stubs/data.json")),
                Integer.getInteger("stub.port", 8080), new File(System.getProperty("stub.uploads", "target/uploads")));
        System.out.println("Stub server on http://127.0.0.1:" + stub.port()
                + " (run the app with -Dservices.root and -Dauth.root set to it)");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        JSONObject answer;
        try {
            if (path.endsWith("/ChedoduServices.aspx")) {
                answer = upload(multipart(exchange.getRequestHeaders().getFirst("Content-Type"), body));
            } else {
                answer = call(path.substring(path.lastIndexOf('/') + 1), new JSONObject(new String(body, StandardCharsets.UTF_8)));
            }
        } catch (JSONException | RuntimeException e) {
            answer = fail("Bad request: " + e.getMessage());
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized JSONObject call(String method, JSONObject request) throws JSONException {
        requests.put(method, request);
        if (!data.getString("key").equals(request.optString("Key"))) {
            return fail("Invalid Key");
        }
        String secretariat = request.optString("Secretariat");
        JSONObject student = student(request.optString("Student_id", request.optString("Sid")));
        switch (method) {
            case "VerifySecretariatByUid":
                for (JSONObject volunteer : objects(data.getJSONArray("volunteers"))) {
                    if (volunteer.getString("VOLUNTEER_UIA").equals(request.optString("Uid"))) {
                        return ok("Authenticated", new JSONArray().put(volunteer));
                    }
                }
                return fail("Aadhaar Number is not registered as a volunteer");
            case "GetVidyadeevena_Sec_List":
                return list(secretariat, "survey", LIST_FIELDS);
            case "GetVidyadeevena_Student_Details":
                if (student == null || !student.getString("secretariat").equals(secretariat)) {
                    return fail("Student details not found");
                }
                return ok("Success", new JSONArray().put(pick(student, "stu_id", "stu_name", "mname", "course_name", "amount", "Bank_Name")));
            case "Update_Vidydeevena_Student_Survey":
            case "UpdateVDSurvey_ExistingBankDetails":
                return done(student, "survey", request, "Survey details saved successfully");
            case "GetDetailsForAccnoupdate":
                return list(secretariat, "account", LIST_FIELDS);
            case "UpdateMotherAccno_VD":
                JSONObject account = done(student, "account", request, "Account details updated successfully");
                if (account.getString("status").equals("true")) {
                    student.put("new_account", pick(request, "Bank_Name_new", "Branch_Name_new", "Ifsc_New")
                            .put("Mother_Accno_New", request.getString("Accno")));
                }
                return account;
            case "GetDetailsForConsentUpload_Level4":
                return list(secretariat, "consent", LIST_FIELDS, NEW_ACCOUNT_FIELDS);
            case "UpdateConsentStatus_Level4":
                return done(student, "consent", request, "Consent form status updated successfully");
            case "GetDetailsForphotocapture":
                return list(secretariat, "photo", LIST_FIELDS);
            case "UpdatePhotoCaptureStatus":
                return done(student, "photo", request, "Photo capture status updated successfully");
            case "GetBankDetails":
                return ok("Success", copy(banks(request), "bankcode", "bank_name"));
            case "GetBranchDetails":
                JSONObject bank = find(banks(request), "bankcode", request.optString("Bank"));
                return ok("Success", copy(bank == null ? new JSONArray() : bank.getJSONArray("branches"), "id", "branch_name"));
            case "GetIfsc":
                JSONObject inBank = find(banks(request), "bankcode", request.optString("Bank"));
                JSONObject branch = inBank == null ? null : find(inBank.getJSONArray("branches"), "id", request.optString("Branch"));
                JSONArray codes = new JSONArray();
                for (int i = 0; branch != null && i < branch.getJSONArray("ifsc").length(); i++) {
                    codes.put(new JSONObject().put("ifsc", branch.getJSONArray("ifsc").getString(i)));
                }
                return ok("Success", codes);
            default:
                return fail("Unknown service " + method);
        }
    }

    /** Whether the student is still waiting in the list of that job. */
    private static boolean pending(JSONObject student, String job) {
        if (student.has(job + "_done")) {
            return false;
        }
        switch (job) {
            case "account":
                return student.optBoolean("account_update") && !student.has("new_account");
            case "consent":
                return student.has("new_account");
            case "photo":
                return student.optBoolean("photo");
            default:
                return true;
        }
    }

    private JSONObject list(String secretariat, String job, String[]... fields) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject student : objects(data.getJSONArray("students"))) {
            if (student.getString("secretariat").equals(secretariat) && pending(student, job)) {
                JSONObject row = pick(student, fields[0]);
                if (fields.length > 1) {
                    JSONObject account = student.getJSONObject("new_account");
                    for (String field : fields[1]) {
                        row.put(field, account.getString(field));
                    }
                }
                rows.put(row);
            }
        }
        return rows.length() == 0 ? fail("No Records Found") : ok("Success", rows);
    }

    private static JSONObject done(JSONObject student, String job, JSONObject request, String message) throws JSONException {
        if (student == null || !pending(student, job)) {
            return fail("Student is not pending for this update");
        }
        if (!job.equals("account")) {
            student.put(job + "_done", request);
        }
        return ok(message, new JSONArray());
    }

    private JSONObject upload(Map<String, byte[]> parts) throws JSONException {
        if (!data.getString("key").equals(text(parts.get("Key")))) {
            return fail("Invalid Key");
        }
        for (Map.Entry<String, String> kind : UPLOAD_KINDS.entrySet()) {
            String id = text(parts.get(kind.getKey()));
            if (id == null) {
                continue;
            }
            if (student(id) == null || parts.get("Image") == null) {
                return fail("Unknown student or no file");
            }
            String extension = "Pdf".equals(text(parts.get("Doc_Type"))) ? ".pdf" : ".jpg";
            try {
                Files.write(new File(uploads, id + "_" + kind.getValue() + extension).toPath(), parts.get("Image"));
            } catch (IOException e) {
                return fail("Not saved: " + e.getMessage());
            }
            return new JSONObject().put("status", true).put("Msg", "Uploaded");
        }
        return fail("No student id");
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String content = part.substring(headerEnd + 4, part.length() - 2);
            parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static String text(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    private JSONObject student(String id) throws JSONException {
        return find(data.getJSONArray("students"), "stu_id", id);
    }

    private JSONArray banks(JSONObject request) throws JSONException {
        JSONArray banks = data.getJSONObject("banks").optJSONArray(request.optString("District"));
        return banks == null ? new JSONArray() : banks;
    }

    private static JSONObject find(JSONArray array, String field, String value) throws JSONException {
        for (JSONObject object : objects(array)) {
            if (object.getString(field).equals(value)) {
                return object;
            }
        }
        return null;
    }

    private static JSONObject[] objects(JSONArray array) throws JSONException {
        JSONObject[] objects = new JSONObject[array.length()];
        for (int i = 0; i < objects.length; i++) {
            objects[i] = array.getJSONObject(i);
        }
        return objects;
    }

    private static JSONObject pick(JSONObject from, String... fields) throws JSONException {
        JSONObject to = new JSONObject();
        for (String field : fields) {
            to.put(field, from.getString(field));
        }
        return to;
    }

    private static JSONArray copy(JSONArray from, String... fields) throws JSONException {
        JSONArray to = new JSONArray();
        for (JSONObject object : objects(from)) {
            to.put(pick(object, fields));
        }
        return to;
    }

    private static JSONObject ok(String message, JSONArray rows) throws JSONException {
        return new JSONObject().put("status", "true").put("Msg", message).put("Data", rows);
    }

    private static JSONObject fail(String message) {
        try {
            return new JSONObject().put("status", "false").put("Msg", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
