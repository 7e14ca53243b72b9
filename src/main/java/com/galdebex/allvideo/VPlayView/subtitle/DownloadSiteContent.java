/*
 * Scrapes a subtitle website's HTML pages with jsoup and downloads subtitle files from it.
 * getLanguages reads the language choices from the home page. getSubCategories fetches either an
 * episode page or a search-results page, and getCategoryLinks turns the parsed page into a
 * one-entry map of ItemDetails. getFile fetches the raw bytes of a chosen subtitle. Every page
 * request goes through getDoc, and no state is kept between calls.
 */
package com.galdebex.allvideo.VPlayView.subtitle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DownloadSiteContent implements Serializable {


    /**
     * Runs the request with the given HTTP method and parses the response body as HTML; network
     * and parse exceptions go to the caller unchanged.
     */
    private Document getDoc(String url, Connection.Method method) throws Exception {
        Connection connection = Jsoup.connect(url).userAgent("Mozilla/5.0 (X11; Linux x86_64) " +
                "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/34.0.1847.137 Safari/4E423F")
                .method(method);

        Connection.Response resp = connection.execute();
        return resp.parse();
    }

    /**
     * When category is "Episodes", episodesLink must be a site-relative path, which is appended to
     * the site root; otherwise category is used as a movie id in a search path together with
     * languageId.
     */
    public HashMap<String, List<ItemDetails>> getSubCategories(String category, String episodesLink,
                                                               String languageId) throws Exception {
        Document doc;
        if (category.equals("Episodes"))
            doc = getDoc("http://www.opensubtitles.org".concat(episodesLink), Connection.Method.GET);
        else
            doc = getDoc("http://www.opensubtitles.org/en/search/sublanguageid-"
                    .concat(languageId).concat("/idmovie-").concat(category), Connection.Method.GET);
        return getCategoryLinks(doc);
    }


    /**
     * Maps each option's visible text to its value attribute, using the children of the element
     * with id SubLanguageID; the "ALL" entry is skipped, and if two options share a text the later
     * one wins.
     */
    public HashMap<String, String> getLanguages() throws Exception {
        Document doc = getDoc("http://www.opensubtitles.org", Connection.Method.GET);
        Elements select = doc.getElementById("SubLanguageID").children();
        HashMap<String, String> langugs = new HashMap<>();
        for (Element l : select) {
            String language = l.text();
            String opt2Value = l.attr("value");
            if(!language.equals("ALL")){
                langugs.put(language, opt2Value);
            }
        }
        return langugs;
    }

    /**
     * Handles three page shapes: no search_results table means a single subtitle page, a table
     * with itemprop means a season/episode listing, and any other table means a list of subtitles.
     * The returned map always has exactly one key, "Movie" or "Season", even when its list is
     * empty.
     */
    private HashMap<String, List<ItemDetails>> getCategoryLinks(Document doc) {
        Element table;
        String kind;
        HashMap<String, List<ItemDetails>> hashMap = new HashMap<>();
        List<ItemDetails> itemDetailsList = new ArrayList<>();
        table = doc.getElementById("search_results");

        // On a single subtitle page only the first link titled "Download" is used, and the count
        // comes from the first element titled "downloaded". If there is no Download link, the list
        // stays empty.
        if (table == null) {
            Elements download = doc.getElementsByAttributeValue("title", "Download");
            if (download != null && download.size() > 0) {
                Element item = download.get(0);
                ItemDetails itemDetails = new ItemDetails();
                itemDetails.setDownloadLink(item.attr("href"));
                itemDetails.setName(item.text());
                String ct = doc.getElementsByAttributeValue("title", "downloaded").get(0).text();
                itemDetails.setCount(ct.trim());
                Element br = item.parent().parent().nextElementSibling();
                String tt = br.text();
                // The type is the last whitespace-separated token of the element after the link's
                // grandparent, e.g. "Format srt" splits to ["Format","srt"] and gives "srt".
                String[] split = tt.split("\\s");
                itemDetails.setType(split[split.length-1]);

                itemDetailsList.add(itemDetails);
            }
            kind = "Movie";

        } else if (table.hasAttr("itemprop")) {
            Elements body = table.getElementsByTag("tr");
            int index = 0;
            for (Element bd : body) {
                // Episode rows carry itemprop and no style attribute; header rows carry neither.
                if (bd.hasAttr("itemprop") && !bd.hasAttr("style")) {
                    Element head = null;
                    int row = 0;

                    // Walks the rows of bd's parent while row is at most index (index counts every
                    // tr visited in the table). Each header row passed replaces head, so the last
                    // header at or before that position labels the episode.
                    Elements header = bd.parent().getElementsByTag("tr");
                    for (Element hd : header) {
                        if (row <= index) {
                            if (!hd.hasAttr("itemprop") && !hd.hasAttr("style"))
                                head = hd;
                        }
                        row++;
                    }
                    String headerTitle = "";
                    if (head != null)
                        headerTitle = head.text();

                    ItemDetails itemDetails = new ItemDetails();
                    String epNumber = "";
                    if (bd.getElementsByAttributeValue("itemprop", "episodeNumber").size() > 0) {
                        epNumber = bd.getElementsByAttributeValue("itemprop", "episodeNumber").get(0).text();
                    }
                    String epName = "";
                    if (bd.getElementsByAttributeValue("itemprop", "name").size() > 0) {
                        epName = bd.getElementsByAttributeValue("itemprop", "name").get(0).text();
                    }
                    String epLink = "";
                    if (bd.getElementsByAttributeValue("itemprop", "url").size() > 0) {
                        epLink = bd.getElementsByAttributeValue("itemprop", "url").get(0).attr("href");
                    }

                    // Rows with no name are dropped. For example, header "Season 1", number "3"
                    // and name "Pilot" give "Season 1\n3. Pilot". The link is stored exactly as
                    // found in href.
                    if (epName.length() > 0) {
                        itemDetails.setName(headerTitle.concat("\n").concat(epNumber.concat(". ").concat(epName)));
                        itemDetails.setDownloadLink(epLink);
                        itemDetailsList.add(itemDetails);
                    }
                }
                index++;
            }
            kind = "Season";
        } else {
            // Each row whose id contains "name" is one subtitle. td 0 holds the title in strong
            // and an alternative name after its first br, td 2 holds the CD count, and td 4's link
            // gives the href (prefixed with the site root) and a count taken as the text before
            // "x", e.g. "1520x" gives "1520".
            Elements seasonNav = table.getElementsByAttributeValueContaining("id", "name");
            if (!seasonNav.isEmpty()) {
                for (Element tt : seasonNav) {
                    ItemDetails itemDetails = new ItemDetails();
                    Elements td = tt.getElementsByTag("td");
                    itemDetails.setName(td.get(0).getElementsByTag("strong").get(0).text());
                    itemDetails.setDownloadLink("http://www.opensubtitles.org".concat(td.get(4).getElementsByTag("a").get(0).attr("href")));
                    itemDetails.setCount(td.get(4).getElementsByTag("a").get(0).text().split("x")[0]);
                    itemDetails.setType(td.get(4).getElementsByTag("span").get(0).text());
                    // The node after the br is turned into its HTML. A span supplies its title
                    // attribute, another br means there is no alternative name (null), and
                    // anything else is kept as raw text.
                    String netString = td.get(0).getElementsByTag("br").get(0).nextSibling().toString();
                    if(netString.startsWith("<span")){
                        netString = td.get(0).getElementsByTag("br").get(0).nextSibling().attr("title");
                    }else if(netString.startsWith("<br")){
                        netString = null;
                    }
                    itemDetails.setActualName(netString);
                    itemDetails.setNumOfCds(td.get(2).ownText());
                    itemDetailsList.add(itemDetails);
                }
            }

            // Only this branch orders its results, using DownloadCountComparator.
            Collections.sort(itemDetailsList, new DownloadCountComparator());
            kind = "Movie";
        }
        hashMap.put(kind, itemDetailsList);
        return hashMap;
    }


    /**
     * Keeps only the last path segment of downloadLink and appends it to a fixed download base,
     * e.g. a link ending "/4567" requests ".../4567". ignoreContentType stops jsoup from rejecting
     * non-HTML bodies, and the whole body is returned in memory.
     */
    public byte[] getFile(String downloadLink) throws Exception {
        String[] splitDownloadLink = downloadLink.split("/");
        downloadLink = "http://dl.opensubtitles.org/en/download/sub/vrf-108d030f/"
                .concat(splitDownloadLink[splitDownloadLink.length - 1]);

        Connection.Response resp = Jsoup.connect(downloadLink).userAgent("Mozilla/5.0 (X11; Linux x86_64) " +
                "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/34.0.1847.137 Safari/4E423F")
                .method(Connection.Method.GET).ignoreContentType(true).execute();
        return resp.bodyAsBytes();
    }

}
