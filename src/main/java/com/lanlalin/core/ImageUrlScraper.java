package com.lanlalin.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ImageUrlScraper {

    private final String thumbSelector = ".flip-entry-thumb img[src]";
    private final String infoSelector = "#datos_foto";

    public List<String> scrapeDetails(String src) throws IOException {
        List<String> details = new ArrayList<String>();
        for (Element entry : selectDetails(src)) {
            details.add(stripElementTags(entry, 6, 6));
        }
        return details;
    }

    private Elements selectDetails(String src) throws IOException {
        Document doc = fetchDocument(src);
        // first() is null when the page has no #datos_foto element; that page gives an empty list.
        Element info = doc.select(infoSelector).first();
        return info == null ? new Elements() : info.select("dd");
    }

    private Document fetchDocument(String src) throws IOException {
        return Jsoup.connect(src).get();
    }

    /**
     * Cuts startOffset characters from the front and endOffset from the back: a 20-character
     * string with 6 and 6 gives characters 6 through 13. A string shorter than both offsets
     * together makes substring throw StringIndexOutOfBoundsException.
     */
    private String stripElementTags(Element entry, int startOffset, int endOffset) {
        String html = entry.toString();
        return html.substring(startOffset, html.length() - endOffset);
    }

}
