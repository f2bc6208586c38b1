package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import static stubserver.Auth.obj;
import static stubserver.Auth.userBy;

/**
 * The server replacement's SOAP 1.1 web service (at /webservice and /xome/webservice of service.example): the
 * envelope's Body holds the method element with one child per parameter; the reply's method Response element holds
 * a Result whose text is a JSON string {xpStatusCode, xpMessage}. xpInviteUser records an invitation in "invitations"
 * (e-mail to the inviting user id); xpChangePassword keeps the new password's SHA-256 in the user's "password".
 */
final class Soap {

    private static final String HOST = "service.example";

    private Soap() {
    }

    static void register(StubServer s) {
        s.route(HOST, "POST", "/(xome/)?webservice", r -> soap(s, r));
    }

    private static StubServer.Reply soap(StubServer s, StubServer.Request r) {
        Element method;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = (Element) factory.newDocumentBuilder().parse(new ByteArrayInputStream(r.body))
                    .getDocumentElement().getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
            method = firstElement(body.getFirstChild());
        } catch (Exception e) {
            throw new IllegalArgumentException("not a SOAP envelope: " + e);
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (Element p = firstElement(method.getFirstChild()); p != null; p = firstElement(p.getNextSibling())) {
            params.put(p.getLocalName(), p.getTextContent());
        }
        String name = method.getLocalName();
        JsonObject result;
        synchronized (s) {
            JsonElement session = obj(s, "sessions").get(params.getOrDefault("xpAuthKey", ""));
            if (session == null || !session.getAsJsonObject().get("userId").getAsString().equals(params.get("xpUserID"))) {
                result = status("401", "Session expired");
            } else if (name.equals("xpInviteUser")) {
                result = invite(s, params.get("xpUserID"), params.getOrDefault("xpEmailID", "").trim());
            } else if (name.equals("xpChangePassword")) {
                result = changePassword(s, params.get("xpUserID"), params.getOrDefault("xpNewPassword", ""));
            } else {
                result = status("404", "No method " + name);
            }
        }
        String ns = method.getNamespaceURI() == null ? "" : method.getNamespaceURI();
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<" + name + "Response xmlns=\"" + escape(ns) + "\"><" + name + "Result>" + escape(s.gson.toJson(result))
                + "</" + name + "Result></" + name + "Response></soap:Body></soap:Envelope>";
        return new StubServer.Reply(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** xpInviteUser: an e-mail address of someone not yet in the team. */
    private static JsonObject invite(StubServer s, String userId, String email) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return status("400", email + " is not an e-mail address");
        }
        if (userBy(s, "email", email) != null) {
            return status("409", email + " is already a member of " + s.state.get("domain").getAsString());
        }
        obj(s, "invitations").addProperty(email.toLowerCase(), userId);
        s.print("Mail to " + email + ": you are invited to SIBO Task Force");
        return status("200", "Invitation sent to " + email);
    }

    private static JsonObject changePassword(StubServer s, String userId, String password) {
        if (password.isEmpty()) {
            return status("400", "Password required");
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            userBy(s, "userId", userId).addProperty("password", hex.toString());
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return status("200", "Password changed");
    }

    private static JsonObject status(String code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("xpStatusCode", code);
        result.addProperty("xpMessage", message);
        return result;
    }

    private static Element firstElement(Node node) {
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
