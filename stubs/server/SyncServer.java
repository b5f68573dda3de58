/*
 * Small local replacement for the app's version-sync and error-report server (not reachable from
 * here). GET /<App>.php answers the app's latest version, its date, the ad config, the logcat flag
 * and FOLIT from the data file, as <ICXML>...</ICXML>, or "-1" for an app it doesn't know. A GET
 * with a query (App, InfoExtra, cadSegui, pilaError) is an error report: it is appended to the
 * reports file, one line each, and answered "1".
 *
 * Run: java stubs/server/SyncServer.java <port> [data file] [reports file]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public final class SyncServer {
    private static final String[] FIELDS = {"UltVersApp", "FechaUltVersApp", "ConfigPubli", "ConfigInfoError", "FOLIT"};

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        String dataFile = args.length > 1 ? args[1] : "stubs/server/apps.properties";
        String reportsFile = args.length > 2 ? args[2] : "target/error-reports.log";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            String reply = exchange.getRequestURI().getRawQuery() != null
                    ? report(exchange, reportsFile) : sync(exchange, dataFile);
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("SyncServer on http://127.0.0.1:" + port + "/");
    }

    private static String sync(HttpExchange exchange, String dataFile) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String app = path.substring(path.lastIndexOf('/') + 1).replace(".php", "");
        Properties data = new Properties();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data.load(in);
        }
        if (data.getProperty(app + "." + FIELDS[0]) == null)
            return "-1";
        StringBuilder xml = new StringBuilder("<ICXML>");
        for (String field : FIELDS) {
            String value = data.getProperty(app + "." + field);
            if (value != null)
                xml.append('<').append(field).append('>').append(value).append("</").append(field).append('>');
        }
        return xml.append("</ICXML>").toString();
    }

    private static synchronized String report(HttpExchange exchange, String reportsFile) throws IOException {
        StringBuilder line = new StringBuilder();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            int eq = pair.indexOf('=');
            String value = eq == -1 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            line.append(eq == -1 ? pair : pair.substring(0, eq)).append('=')
                    .append(value.replace("\n", "\\n")).append('\t');
        }
        try (Writer out = new FileWriter(reportsFile, true)) {
            out.write(line.toString().trim() + "\n");
        }
        return "1";
    }
}
