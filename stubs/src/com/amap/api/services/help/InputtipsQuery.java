// Stand-in for the AMap search SDK's com.amap.api.services.help.InputtipsQuery: the typed text and
// an optional city to limit the suggestions to.
package com.amap.api.services.help;

public class InputtipsQuery {

    private final String keyword;
    private final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getCity() {
        return city;
    }
}
