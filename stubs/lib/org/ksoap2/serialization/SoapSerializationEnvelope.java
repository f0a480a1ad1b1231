/*
 * Stand-in for ksoap2's SoapSerializationEnvelope, which no reachable registry serves: writes the
 * request envelope and reads the text of the reply's result element.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Parameters are qualified with the operation's namespace, as .NET services expect. */
    public boolean dotNet;
    private SoapObject request;
    private Object response;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject request) {
        this.request = request;
    }

    public Object getResponse() {
        return response;
    }

    /** The request as a SOAP 1.1 envelope. */
    public String toXml() {
        String op = dotNet ? request.name + " xmlns=\"" + escape(request.namespace) + "\""
                : "n0:" + request.name + " xmlns:n0=\"" + escape(request.namespace) + "\"";
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body><")
                .append(op).append('>');
        for (PropertyInfo p : request.properties) {
            xml.append('<').append(p.name).append('>')
                    .append(p.value == null ? "" : escape(p.value.toString()))
                    .append("</").append(p.name).append('>');
        }
        return xml.append("</").append(op.substring(0, op.indexOf(' '))).append("></soap:Body></soap:Envelope>")
                .toString();
    }

    /**
     * Takes the reply's Body: a Fault throws, else the first child of the response element is the
     * result.
     */
    public void parseBody(Element body) throws java.io.IOException {
        Element reply = firstElement(body);
        if (reply == null) {
            throw new java.io.IOException("SOAP reply without a body");
        }
        if ("Fault".equals(reply.getLocalName())) {
            Element text = firstElement(reply);
            while (text != null && !"faultstring".equals(text.getLocalName())) {
                text = nextElement(text);
            }
            throw new java.io.IOException("SoapFault - faultstring: '"
                    + (text == null ? "" : text.getTextContent()) + "'");
        }
        Element result = firstElement(reply);
        response = result == null ? null : result.getTextContent();
    }

    private static Element firstElement(Element parent) {
        return elementFrom(parent.getFirstChild());
    }

    private static Element nextElement(Element element) {
        return elementFrom(element.getNextSibling());
    }

    /** n if it is an element, else the first element among its following siblings. */
    private static Element elementFrom(Node n) {
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
