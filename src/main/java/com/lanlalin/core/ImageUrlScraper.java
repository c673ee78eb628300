package com.lanlalin.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Pulls text from the first #datos_foto element of a page, one entry per dd element.
 */
public class ImageUrlScraper {

    private final String thumbSelector = ".flip-entry-thumb img[src]";
    private final String infoSelector = "#datos_foto";

    public List<String> scrapeDetails(String src) throws IOException {
        List<String> details = new ArrayList<String>();
        Elements entries = selectDetails(src);
        for (Element entry : entries) {
            // Cuts 6 characters from each end of the element's HTML, which is exactly the length
            // of "<dd>\n " and "\n</dd>" as jsoup pretty-prints a dd element holding only text.
            String detail = stripElementTags(entry, 6, 6);
            details.add(detail);
        }
        return details;
    }

    private Elements selectDetails(String src) throws IOException {
        Document doc = fetchDocument(src);
        // first() is null when the page has no #datos_foto element; that page gives an empty list.
        Element info = doc.select(infoSelector).first();
        Elements entries = info == null ? new Elements() : info.select("dd");
        return entries;
    }

    private Document fetchDocument(String src) throws IOException {
        Document doc = Jsoup.connect(src).get();
        return doc;
    }

    private String stripElementTags(Element entry, int startOffset, int endOffset) {
        String detail = entry.toString();
        detail = detail.substring(startOffset, detail.length() - endOffset);
        return detail;
    }

}
