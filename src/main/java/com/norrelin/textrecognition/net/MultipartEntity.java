package com.norrelin.textrecognition.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

/**
 * Builds the whole multipart body in memory. Parts must be added before getContentLength, which
 * closes the body. writeTo and getContent return the buffer as it stands.
 */
public class MultipartEntity implements HttpEntity {
    private String boundary = null;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    boolean closed = false;
    boolean started = false;

    /**
     * Create a MultipartEntity without an explicit boundary string
     */
    public MultipartEntity() {
        // The boundary is the current time in milliseconds, so it holds only digits. Part data
        // must not contain "--" followed by it.
        this.boundary = "" + System.currentTimeMillis();
    }

    /**
     * Writes the opening boundary for the multipart.
     */
    public void writeOpeningBoundary() {
        // Every add method calls this first. After the first part, the line break that ends the
        // previous part's data comes before the boundary line.
        try {
            buffer.write(((started ? "\r\n--" : "--") + boundary + "\r\n").getBytes());
        } catch (IOException e) {
            // Can never happen writing to a byte array
        }
        started = true;
    }

    /**
     * Add a file-part to this multipart. This can either be an image or any
     * other file.
     *
     * @param fieldName
     *            name of the field in the request this part belongs to
     * @param file
     *            the File to be included in this part
     * @throws FileNotFoundException
     *             if the file cannot be opened; nothing is added then
     */
    public void addFilePart(String fieldName, File file) throws FileNotFoundException {
        // The stream opened here is closed by addStreamPart.
        addStreamPart(fieldName, file.getName(), new FileInputStream(file));
    }

    /**
     * Add a form field to the multipart.
     *
     * @param fieldName
     *            name of the field in the multipart it maps to
     * @param value
     *            the value of the field
     */
    public void addFormField(String fieldName, String value) {
        writeOpeningBoundary();
        try {
            buffer.write(("Content-Disposition: form-data; name=\"" + fieldName + "\"\r\n").getBytes());
            buffer.write(("Content-Type: text/plain; charset=UTF-8\r\n").getBytes());
            buffer.write(("Content-Transfer-Encoding: 8bit\r\n\r\n").getBytes());
            buffer.write(value.getBytes());
        } catch (IOException e) {
            // Can never happen writing to a byte array
        }
    }

    /**
     * Add data to the multipart as a part that will be considered a file-part
     * of the request
     *
     * @param fieldName
     *            name of the field in the multipart request this part maps to
     * @param originalFileName
     *            the original file name of the data
     * @param stream
     *            input stream to read the data from
     */
    public void addStreamPart(String fieldName, String originalFileName, InputStream stream) {
        addStreamPart(fieldName, originalFileName, stream, "application/octet-stream");
    }

    /**
     * Add data to the multipart as a part that will be considered a file-part
     * of the request
     *
     * @param fieldName
     *            name of the field in the multipart request this part maps to
     * @param originalFileName
     *            the original file name of the data
     * @param stream
     *            input stream to read the data from
     * @param contentType
     *            the content type declared for this data
     */
    public void addStreamPart(String fieldName, String originalFileName, InputStream stream, String contentType) {
        // The next part's opening boundary or the closing boundary ends the data.
        writeOpeningBoundary();
        try {
            buffer.write(("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\""
                    + originalFileName + "\"\r\n").getBytes());
            buffer.write(("Content-Type: " + contentType + "\r\n").getBytes());
            buffer.write(("Content-Transfer-Encoding: binary\r\n\r\n").getBytes());
            // Copies the data in 4096-byte chunks until read returns -1, so the whole file ends up
            // held in memory.
            byte[] tmp = new byte[4096];
            int len = 0;
            while ((len = stream.read(tmp)) != -1) {
                buffer.write(tmp, 0, len);
            }
            buffer.flush();
        } catch (IOException e) {
            // read errors end the part early
        } finally {
            // The stream is closed even after a read error, so the caller gives up ownership of
            // it.
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Writes the closing boundary for the multipart.
     */
    public void writeClosingBoundary() {
        // The flag keeps repeated getContentLength calls from appending the closing boundary
        // again.
        if (!closed) {
            try {
                buffer.write(("\r\n--" + boundary + "--\r\n").getBytes());
            } catch (IOException e) {
                // Can never happen writing to a byte array...
            }
            closed = true;
        }
    }

    @Override
    public void consumeContent() {
        // isStreaming always returns false, so this never throws.
        if (isStreaming()) {
            throw new UnsupportedOperationException("Streaming entity does not implement #consumeContent()");
        }
    }

    @Override
    public InputStream getContent() {
        // The closing boundary is included only if getContentLength or writeClosingBoundary ran
        // first.
        return new ByteArrayInputStream(buffer.toByteArray());
    }

    @Override
    public Header getContentEncoding() {
        return null;
    }

    @Override
    public long getContentLength() {
        // Closes the body before measuring it, so the reported length covers the closing boundary.
        writeClosingBoundary();
        return buffer.toByteArray().length;
    }

    @Override
    public Header getContentType() {
        // Must name the same boundary that is written into the body.
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    @Override
    public boolean isChunked() {
        return false;
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // Sends the buffer as is and does not close the body itself.
        outstream.write(buffer.toByteArray());
    }

}
