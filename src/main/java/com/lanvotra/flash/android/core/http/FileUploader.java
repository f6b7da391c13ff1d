/*
 * Sends one file, plus the query parameters of a URL, as a multipart/form-data POST and returns
 * the response body as a string. Uploader is a chained builder that only collects the URL, field
 * name and content type and hands them to uploadFile. uploadFile strips the query string, writes
 * each parameter as a text part, then the file part and the closing boundary, and reads the reply.
 */
package com.lanvotra.flash.android.core.http;

import com.lanvotra.library.android.utils.UrlUtils;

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
 * 上传文件
 */
public class FileUploader {
    /**
     * 上传内容
     */
    public static class Uploader {
        /**
         * Package-private and null until their setters are called; upload passes them on
         * unchanged.
         */
        String contentType;
        String fileName;
        String uploadUrl;

        
        public Uploader setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        
        public Uploader setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        
        public Uploader setUploadUrl(String uploadUrl) {
            this.uploadUrl = uploadUrl;
            return this;
        }

        
        /**
         * 上传
         */
        public String upload(File file) throws IOException {
            return uploadFile(uploadUrl, fileName, contentType, file);
        }

    }


    /**
     * 创建上传
     */
    public static Uploader createUploader() {
        return new Uploader();
    }


    /**
     * 上传文件
     * @param url
     *          上传URL
     * @param fileName
     *          请求参数名称
     * @param contentType
     *          内容类型
     * @param file
     *          文件
     * @return
     *          接口返回值
     */
    public static String uploadFile(String url, String fileName, String
            contentType, File file) throws IOException {
        //有些实现没有附带参数。但，没有也不会错
        String baseUrl = UrlUtils.getBaseUrl(url);

        // Query parameters move into the body as form fields, which is why the connection opens
        // baseUrl rather than url.
        Map<String, String> params = UrlUtils.getUrlParams(url);

        // A random UUID boundary is unlikely to appear inside the file bytes, where it would end
        // the part early.
        String boundary = UUID.randomUUID().toString();
        String encodeType = "UTF-8";


        URL requestUrl = new URL(baseUrl);
        HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();
        connection.setReadTimeout(20000);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("connection", "keep-alive");
        connection.setRequestProperty("Charsert", "UTF-8");
        connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

        //传输的参数
        StringBuilder param = new StringBuilder();
        // Each text part is a delimiter line, three header lines, an empty line, the value and
        // CRLF; for a=1 the value line is just 1.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            param.append("--");
            param.append(boundary);
            param.append("\r\n");
            param.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n");
            param.append("Content-Type: text/plain; charset=" + encodeType + "\r\n");
            param.append("Content-Transfer-Encoding: 8bit" + "\r\n");
            param.append("\r\n");
            param.append(entry.getValue());
            param.append("\r\n");
        }


        //传输的文件数据
        DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
        // String.getBytes() here and below uses the platform default charset, not encodeType.
        dos.write(param.toString().getBytes());


        String contentDisposition = "Content-Disposition: form-data; name=\"" + fileName + "\"; filename=\"" + file
                .getName() + "\"\r\n";
        String fileContentType = "Content-Type: " + contentType + "\r\n";
        // fileName is the form field name and file.getName() the filename sent; the empty line
        // after the headers starts the raw bytes.
        dos.write(("--" + boundary + "\r\n" + contentDisposition + fileContentType + "\r\n").getBytes());
        InputStream is = new FileInputStream(file);
        try {
            byte[] bytes = new byte[1024];
            int len = 0;
            // Copies in 1024-byte chunks so the file is never held in memory whole.
            while ((len = is.read(bytes)) != -1) {
                dos.write(bytes, 0, len);
            }
        } finally {
            is.close();
        }

        // The CRLF ends the file data; the boundary with a trailing -- closes the body.
        dos.write("\r\n".getBytes());
        byte[] endData = ("--" + boundary + "--\r\n").getBytes();
        dos.write(endData);


        dos.flush();

        // isSuccess is only printed; the status code does not change what is returned.
        int res = connection.getResponseCode();
        boolean isSuccess = res == HttpURLConnection.HTTP_OK;
        System.out.println("++++++set img: " + isSuccess);

        try {
            // For error status codes HttpURLConnection throws IOException here, which reaches the
            // caller after the finally block runs.
            InputStream in = connection.getInputStream();
            InputStreamReader isr = new InputStreamReader(in);
            BufferedReader bufr = new BufferedReader(isr);

            String line = "";
            String data = "";
            while ((line = bufr.readLine()) != null) {
                // Lines are joined without their line breaks.
                data += line;
            }
            bufr.close();

            return data;
        } finally {
            // Runs on both the return and the exception path, so the stream and connection are
            // released either way.
            dos.close();
            connection.disconnect();
        }
    }


}
