// Stand-in for the shop's back end: the update check of the older API (/dqlpapi/version/isRenewal),
// which SetActivity reads as VersionsBean and the update library reads for the offered version, and
// the download of the offered package. The release offered is the app's own (AndroidManifest's
// versionCode and versionName); a check that sends an older version code is offered it.
package com.callemex.dxt.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class VersionApi {

    static final int VERSION_CODE = 1;
    static final String VERSION_NAME = "1.0";
    private static final String NOTES = "1. 修复已知问题\n2. 提升使用体验";
    private static final String APK = "/dqlpapi/version/dxt-" + VERSION_NAME + ".apk";

    private VersionApi() {
    }

    static void register(HttpServer http) {
        http.createContext("/dqlpapi/version/isRenewal", VersionApi::check);
        http.createContext(APK, VersionApi::download);
    }

    /** code 0 with updateStatus 0 (newest) or 1 and the offered release. */
    private static void check(HttpExchange ex) throws IOException {
        int sent = 0;
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("version_code=")) {
                try {
                    sent = Integer.parseInt(URLDecoder.decode(pair.substring("version_code=".length()), "UTF-8").trim());
                } catch (NumberFormatException e) {
                    sent = 0;
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        boolean older = sent < VERSION_CODE;
        reply.addProperty("msg", older ? "有新版本" : "已是最新版本");
        reply.addProperty("updateStatus", older ? 1 : 0);
        if (older) {
            reply.addProperty("versionCode", VERSION_CODE);
            reply.addProperty("versionName", VERSION_NAME);
            reply.addProperty("modifyContent", NOTES);
            reply.addProperty("downloadUrl", ShopServer.baseUrl() + APK);
        }
        send(ex, "application/json;charset=UTF-8", ShopServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** The package: a zip holding the release's name and notes. */
    private static void download(HttpExchange ex) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("release.txt"));
            zip.write((VERSION_NAME + "\n" + NOTES).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        send(ex, "application/vnd.android.package-archive", bytes.toByteArray());
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
