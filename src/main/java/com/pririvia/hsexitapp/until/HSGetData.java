/*
 * Fetches a response on its own thread through HSXMLParser, posting the pairs only when a list was
 * given. GetDataFinish then gets the string, or null when fetching threw first; callers override
 * GetDataFinish, whose own exceptions are swallowed.
 */
package com.pririvia.hsexitapp.until;

import java.util.List;

public class HSGetData extends Thread {
    String link = "";
    List<NameValue> pairs = null;

    public HSGetData(String link) {
        this.link = link;
    }

    public HSGetData(String link, List<NameValue> pairs) {
        this.pairs = pairs;
        this.link = link;
    }

    public void run() {
        String strXML = null;
        try {
            HSXMLParser parser = new HSXMLParser();
            if (this.pairs == null) {
                strXML = parser.getXmlFromUrl(this.link);
            } else {
                strXML = parser.getXmlFromUrl(this.link, this.pairs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            GetDataFinish(strXML);
        } catch (Exception e2) {
        }
    }

    public void GetDataFinish(String strXML) {
    }
}
