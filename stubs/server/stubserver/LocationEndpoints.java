/*
 * Stand-in for the app's REST server (part of the stub server in stubs/server): the location
 * calls of core_domain_locations' LocationsApi and city_search's CitySearchApi. The countries are
 * the JDK's list of ISO countries; the cities come from stubs/server/cities.tsv.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

final class LocationEndpoints {

    private final String domain;
    private final List<String[]> cities;

    LocationEndpoints(String domain) throws IOException {
        this.domain = domain;
        try (InputStream in = LocationEndpoints.class.getResourceAsStream("/cities.tsv")) {
            cities = new String(in.readAllBytes(), StandardCharsets.UTF_8).lines()
                    .filter(line -> !line.isBlank() && !line.startsWith("#"))
                    .map(line -> line.split("\t"))
                    .collect(Collectors.toList());
        }
    }

    /**
     * GET locations/cities?countryId=&query=: {"response": [{id, desc, region, regionDesc}]}, the
     * cities of that country whose name contains the query (any case), by name.
     */
    Answer cities(Call call) {
        String countryId = call.param("countryId");
        String query = call.param("query");
        if (countryId == null || query == null) {
            return Answer.error(400, null, "countryId and query are required");
        }
        String wanted = query.trim().toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        cities.stream()
                .filter(city -> city[0].equalsIgnoreCase(countryId) && city[2].toLowerCase(Locale.ROOT).contains(wanted))
                .sorted(Comparator.comparing(city -> city[2]))
                .forEach(city -> {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", city[1]);
                    item.addProperty("desc", city[2]);
                    item.addProperty("region", city[3]);
                    item.addProperty("regionDesc", city[4]);
                    found.add(item);
                });
        JsonObject answer = new JsonObject();
        answer.add("response", found);
        return Answer.ok(answer);
    }

    /**
     * GET locations/countries: {"response": [{id, code, desc, url}]} by English name; id is the
     * ISO two-letter code, code the three-letter one.
     */
    Answer countries(Call call) {
        JsonArray countries = new JsonArray();
        Arrays.stream(Locale.getISOCountries())
                .map(iso -> new Locale("", iso))
                .sorted(Comparator.comparing(locale -> locale.getDisplayCountry(Locale.ENGLISH)))
                .forEach(locale -> {
                    JsonObject country = new JsonObject();
                    country.addProperty("id", locale.getCountry());
                    country.addProperty("code", locale.getISO3Country());
                    country.addProperty("desc", locale.getDisplayCountry(Locale.ENGLISH));
                    country.addProperty("url", call.webOrigin(domain) + "/" + locale.getCountry().toLowerCase(Locale.ROOT) + "/");
                    countries.add(country);
                });
        JsonObject answer = new JsonObject();
        answer.add("response", countries);
        return Answer.ok(answer);
    }
}
