/*
 * Streams a multipart request while it is still being built. The constructor connects and sets the
 * headers, each add call appends one part, and finish closes the body, reads the reply and
 * disconnects. Calls must run in that order on one instance, and no part can be added after
 * finish. Text goes through the PrintWriter and file bytes go to the raw stream under it, so the
 * two share one OutputStream and their writes must not interleave.
 */
package com.app.sellerplus;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * A multipart/form-data POST with Basic auth (email:agent): form fields and files are written as
 * they are added, finish() sends the request and returns the reply's lines.
 */
public class MultipartUtility {
    private static final String LINE_FEED = "\r\n";
    private final String boundary;
    private final HttpURLConnection httpConn;
    private final String charset;
    private final OutputStream outputStream;
    private final PrintWriter writer;

    public MultipartUtility(String requestURL, String charset, String email, String agent) throws IOException {
        this.charset = charset;
        // The boundary separates the parts, so no part's content may contain it as a line.
        boundary = "===" + System.currentTimeMillis() + "===";

        URL url = new URL(requestURL);
        httpConn = (HttpURLConnection) url.openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("POST");
        String userAuth = email + ":" + agent;
        // NO_WRAP keeps the encoded credentials on one line, since a line break would end the
        // header; getBytes uses the platform charset, which is UTF-8 on Android.
        httpConn.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(userAuth.getBytes(), Base64.NO_WRAP));
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // getOutputStream connects, so every request property must be set above it; setting one
        // afterwards throws IllegalStateException.
        outputStream = httpConn.getOutputStream();
        // Auto-flush acts only on println, printf and format, not on append, which is why each
        // method flushes explicitly.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
    }

    public void addFormField(String name, String value) {
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_FEED);
        writer.append("Content-Type: text/plain; charset=").append(charset).append(LINE_FEED);
        writer.append(LINE_FEED);
        writer.append(value).append(LINE_FEED);
        writer.flush();
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(fieldName)
                .append("\"; filename=\"").append(fileName).append("\"").append(LINE_FEED);
        // The type is guessed from the extension, so photo.jpg gives image/jpeg; an unknown
        // extension falls back to application/octet-stream.
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        writer.append("Content-Type: ").append(contentType != null ? contentType : "application/octet-stream").append(LINE_FEED);
        writer.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
        writer.append(LINE_FEED);
        // This flush must come before the raw write; otherwise the part's headers could reach the
        // stream after the file bytes.
        writer.flush();

        FileInputStream inputStream = new FileInputStream(uploadFile);
        try {
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
        } finally {
            inputStream.close();
        }
        writer.append(LINE_FEED);
        writer.flush();
    }

    public List<String> finish() throws IOException {
        List<String> response = new ArrayList<>();
        writer.append("--").append(boundary).append("--").append(LINE_FEED);
        // Closing the writer also closes outputStream, which ends the body.
        writer.close();

        int status = httpConn.getResponseCode();
        // Any status other than 200, even another 2xx, throws, and the reply is then not read.
        if (status != HttpURLConnection.HTTP_OK) {
            throw new IOException("Server returned non-OK status: " + status);
        }
        // The reply is decoded with the platform charset, not with charset, and readLine drops the
        // line terminators.
        BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
        String line;
        while ((line = reader.readLine()) != null) {
            response.add(line);
        }
        reader.close();
        httpConn.disconnect();
        return response;
    }
}
