/*
 * Builds GET request strings for a ranking server by appending query parameters to one static base
 * address. postScore adds a device id, a name and a score to the action parameter, while
 * get_top_10 adds only the action. For example, a score of 42 ends the string with "&score=42".
 */
package com.pririvia.baychuot.parsexml;

public class URLServer {

    public static String server_google = "http://203.0.113.10/hspunchmouse";

    public static String GAME_ACTION = "getranking";

    public static String postScore(String Id,String name, int score) {

        StringBuffer strBuf = new StringBuffer(server_google);
        strBuf.append("?action=").append(GAME_ACTION);
        strBuf.append("&did=").append(Id);
        strBuf.append("&name=").append(name);
        strBuf.append("&score=").append(String.valueOf(score));
        return strBuf.toString();
    }

    public static String get_top_10() {

        StringBuffer strBuf = new StringBuffer(server_google);
        strBuf.append("?action=").append(GAME_ACTION);
        return strBuf.toString();
    }
}
