/*
 * Stand-in for ksoap2's HttpTransportSE, which no reachable registry serves: posts the envelope
 * over HttpURLConnection with the SOAPAction header and hands the reply's Body to the envelope.
 * The JVM's proxy settings (http.proxyHost, http.proxyPort) apply as to any HttpURLConnection.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws Exception {
        byte[] request = envelope.toXml().getBytes("UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            connection.setFixedLengthStreamingMode(request.length);
            OutputStream out = connection.getOutputStream();
            out.write(request);
            out.close();
            int status = connection.getResponseCode();
            // A SOAP fault comes back with status 500 and an envelope to read.
            if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_INTERNAL_ERROR) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            InputStream in = status == HttpURLConnection.HTTP_OK ? connection.getInputStream()
                    : connection.getErrorStream();
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document reply = factory.newDocumentBuilder().parse(in);
            in.close();
            Element body = (Element) reply.getElementsByTagNameNS(SoapEnvelope.ENV, "Body").item(0);
            if (body == null) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            envelope.parseBody(body);
        } finally {
            connection.disconnect();
        }
    }
}
