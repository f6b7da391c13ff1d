/*
 * Sends one file, with optional text fields, as a multipart/form-data POST over HttpURLConnection
 * and returns the response body as a string. The body is streamed in order: each field part, then
 * the file part headed by its name, then the raw file bytes, then the closing boundary. The
 * response is read only after the output is closed. Any I/O failure propagates to the caller as
 * IOException.
 */
package com.lanvotra.library.android.http;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 以multipart/form-data表单上传文件
 */
public class Uploader {
    private static final String FILE_FIELD = "file";
    /**
     * Milliseconds, used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 20000;

    /**
     * 上传文件
     *
     * @param baseUrl 上传地址(不含参数)
     * @param params  表单参数, 可为null
     * @param file    文件, 表单字段名为"file"
     * @return 服务器返回内容
     */
    public static String uploadFileSubmit(String baseUrl, Map<String, String> params, File file) throws IOException {
        // A random UUID boundary makes it unlikely that the delimiter also occurs inside a field
        // or the file.
        String boundary = UUID.randomUUID().toString();
        String lineEnd = "\r\n";

        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Charset", "UTF-8");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

        // Opening the output stream sends the request, so all the properties above must be set
        // before it.
        DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
        // 参数
        if (params != null) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Example for one entry uid=7: the boundary line, the name="uid" disposition, the
                // text/plain type, a blank line, then 7 followed by CRLF.
                sb.append("--").append(boundary).append(lineEnd);
                sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(lineEnd);
                sb.append("Content-Type: text/plain; charset=UTF-8").append(lineEnd);
                sb.append(lineEnd);
                sb.append(entry.getValue()).append(lineEnd);
            }
            // All field parts go out as a single UTF-8 write before the file part.
            dos.write(sb.toString().getBytes("UTF-8"));
        }
        // 文件
        String fileHead = "--" + boundary + lineEnd
                + "Content-Disposition: form-data; name=\"" + FILE_FIELD + "\"; filename=\"" + file.getName() + "\"" + lineEnd
                + "Content-Type: application/octet-stream" + lineEnd + lineEnd;
        dos.write(fileHead.getBytes("UTF-8"));
        InputStream is = new FileInputStream(file);
        // Copies the file in 1024-byte chunks until read returns -1.
        byte[] buffer = new byte[1024];
        int len;
        while ((len = is.read(buffer)) != -1) {
            dos.write(buffer, 0, len);
        }
        is.close();
        // A CRLF ends the file content, then the boundary with a trailing "--" ends the whole
        // body.
        dos.write((lineEnd + "--" + boundary + "--" + lineEnd).getBytes("UTF-8"));
        dos.flush();
        dos.close();

        // 返回内容
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
        // Lines are appended with no separator, so a multi-line reply comes back joined into one
        // line.
        StringBuilder result = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            result.append(line);
        }
        reader.close();
        connection.disconnect();
        return result.toString();
    }
}
