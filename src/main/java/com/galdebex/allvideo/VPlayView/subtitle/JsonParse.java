/*
 * Asks the subtitle site's suggest endpoint for titles that match a movie name and language. It
 * reads a one-line JSON array and turns each element into a SuggestGetSet that pairs the id with a
 * display label. Any failure is reported as a single generic exception.
 */
package com.galdebex.allvideo.VPlayView.subtitle;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParse {

    double current_latitude, current_longitude;

    public JsonParse(double latitude, double longitude) {
        super();
        this.current_latitude = latitude;
        this.current_longitude = longitude;
    }

    public JsonParse() {
        super();
    }

    /**
     * Each result pairs the movie id with "name (year)". MovieName is escaped whole, so "&" or "#"
     * in a title stays in the name; SubLanguageID goes into the URL as given.
     */
    public List<SuggestGetSet> getParseJsonWCF(String MovieName, String SubLanguageID) throws Exception {


        JSONArray jsonArray;
        ArrayList<SuggestGetSet> suggestions = new ArrayList<>();


        try {
            // Connect to the web service
            URLConnection connection = new URL(
                    "http://www.opensubtitles.org/libs/suggest.php?format=json3&MovieName="
                            .concat(URLEncoder.encode(MovieName, "UTF-8").replace("+", "%20")
                                    .concat("&SubLanguageID=")
                                    .concat(SubLanguageID))).openConnection();
            InputStream isr = connection.getInputStream();
            // Retrieve the JSON array
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(isr))) {
                // Only the first line of the response is read, so the whole array must be on one
                // line; a null or malformed line throws here and is caught below.
                jsonArray = new JSONArray(reader.readLine());
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // The id is read as an int and turned back into a string, e.g.
                // {"id":42,"name":"Up","year":"2009"} gives ("42", "Up (2009)").
                suggestions.add(new SuggestGetSet(String.valueOf(jsonObject.getInt("id")),
                        jsonObject.getString("name").concat(" (")
                                .concat(jsonObject.getString("year")).concat(")")));
            }

        } catch (Exception e) {
            // Network, parse and missing-key errors all end here. The cause is only printed and is
            // not attached to the new exception.
            e.printStackTrace();
            throw new Exception("OPEN SUBTITLES SITE UNDER MAINTENANCE");
        }

        return suggestions;

    }

}
