/*
 * Fetches a response body over HTTP with getXmlFromUrl, and ConvertXMLToSoapObject parses such
 * text into a DOM and copies it into ksoap2 SoapObjects. The copy recurses through toSoapObject,
 * which asks hasChildElement whether to nest. The one-argument fetch passes null pairs to the
 * two-argument one, so both paths share the same timeouts and UTF-8 decoding. Nothing is kept
 * between calls.
 */
package com.pririvia.hsexitapp.until;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Fetches the vendor's XML and turns it into SoapObjects.
 */
public class HSXMLParser {

    public String getXmlFromUrl(String url) throws Exception {
        return getXmlFromUrl(url, null);
    }

    /**
     * A GET without pairs; with them, a POST of the pairs form-encoded.
     */
    public String getXmlFromUrl(String url, List<NameValue> pairs) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connecting may take up to 15 seconds and each read up to 10; going past either throws
        // from the call that timed out instead of hanging.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(10000);
        if (pairs != null) {
            StringBuilder form = new StringBuilder();
            for (NameValue pair : pairs) {
                // Pairs are joined as name=value with & between them, so (a, 1) and (b, null) give
                // a=1&b=.
                if (form.length() > 0) {
                    form.append("&");
                }
                form.append(URLEncoder.encode(pair.Name, "UTF-8")).append("=")
                        .append(URLEncoder.encode(pair.Value == null ? "" : pair.Value, "UTF-8"));
            }
            // Enabling output before getOutputStream makes the request a POST, and the body is
            // fully written and closed before the response is read.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies in 4 KB chunks into memory and decodes only at the end, so a multibyte character
        // split across two chunks still decodes whole.
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        in.close();
        return body.toString("UTF-8");
    }

    /**
     * The root element as a SoapObject: a child element with elements of its own becomes a nested
     * SoapObject, a text-only one a property holding its text, in document order.
     */
    public SoapObject ConvertXMLToSoapObject(String xml) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
        return toSoapObject(root);
    }

    private SoapObject toSoapObject(Element element) {
        // The SoapObject takes the element's namespace and tag; text and other non-element nodes
        // directly under it are skipped.
        SoapObject so = new SoapObject(element.getNamespaceURI(), element.getTagName());
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element child = (Element) n;
                if (hasChildElement(child)) {
                    // Siblings that share a tag are each added in turn, so two app elements give
                    // two properties, both named app, reached by index.
                    so.addProperty(child.getTagName(), toSoapObject(child));
                } else {
                    // An empty element such as <a/> becomes a property holding the empty string.
                    so.addProperty(child.getTagName(), child.getTextContent());
                }
            }
        }
        return so;
    }

    private boolean hasChildElement(Element element) {
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return true;
            }
        }
        return false;
    }
}
