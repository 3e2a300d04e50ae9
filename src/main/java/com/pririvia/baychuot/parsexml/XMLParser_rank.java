package com.pririvia.baychuot.parsexml;

import com.pririvia.hsexitapp.until.HSXMLParser;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the score server's ranking: the body of a GET, parsed into a DOM.
 */
public class XMLParser_rank {

	public String getXmlFromUrl(String url) throws Exception {
		return new HSXMLParser().getXmlFromUrl(url);
	}

	public Document getDomElement(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	/**
	 * The text of the first element named tag inside item; "" when there is none.
	 */
	public String getValue(Element item, String tag) {
		NodeList n = item.getElementsByTagName(tag);
		return n.getLength() > 0 ? n.item(0).getTextContent() : "";
	}
}
