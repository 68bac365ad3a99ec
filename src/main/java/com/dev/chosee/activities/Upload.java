/*
 * Opens a POST to UPLOAD_URL and writes one multipart part named uploaded_file holding the file's
 * bytes, sent in 8 KB chunks, then closes the body. The reply is read from the error stream for
 * codes 400 and up, otherwise from the input stream, and its lines are joined with newlines. Any
 * IOException is printed and gives null. The connection is disconnected on every path.
 */
package com.dev.chosee.activities;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking video uploader: posts one file as multipart/form-data and returns the server's reply
 * (the stored file name). Run it off the main thread.
 */
public class Upload {

    public static final String UPLOAD_URL = "http://app2.vendor.example/app1/uploadvideo.php";

    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";
    /**
     * The same string appears in the Content-Type header and in both delimiters, so all three
     * change together if it changes.
     */
    private static final String BOUNDARY = "*****";

    public String uploadVideo(String path) {
        File file = new File(path);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(UPLOAD_URL).openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

            // Part header in order: opening delimiter, disposition carrying the file's own name,
            // content type, then the blank line that separates the headers from the raw bytes.
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            dos.writeBytes(TWO_HYPHENS + BOUNDARY + LINE_END);
            dos.writeBytes("Content-Disposition: form-data; name=\"uploaded_file\"; filename=\""
                    + file.getName() + "\"" + LINE_END);
            dos.writeBytes("Content-Type: application/octet-stream" + LINE_END);
            dos.writeBytes(LINE_END);

            // A missing or unreadable file throws an IOException here, after the part header has
            // been written, so the method returns null.
            FileInputStream fileInputStream = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 at the end of the file, and only the count actually read is
                // written, so a short last chunk adds no stray bytes.
                while ((read = fileInputStream.read(buffer)) != -1) {
                    dos.write(buffer, 0, read);
                }
            } finally {
                fileInputStream.close();
            }

            // CRLF ends the file bytes, and the delimiter with trailing hyphens then closes the
            // whole body.
            dos.writeBytes(LINE_END);
            dos.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + LINE_END);
            dos.flush();
            dos.close();

            int code = conn.getResponseCode();
            // A 404 reply, for example, is read from getErrorStream, which can be null when the
            // server sent no body; that case returns null.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            try {
                String line;
                boolean first = true;
                // readLine drops line endings, and a newline is added only between lines, so a
                // reply of "name\r\n" comes back as "name".
                while ((line = reader.readLine()) != null) {
                    if (!first) {
                        sb.append('\n');
                    }
                    sb.append(line);
                    first = false;
                }
            } finally {
                reader.close();
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs after a return as well as after an exception, so the connection is released on
            // success, on a null stream and on failure.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
