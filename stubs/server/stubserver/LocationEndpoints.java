/*
 * Stand-in for the app's REST server (part of the stub server in stubs/server): the location
 * calls of core_domain_locations' LocationsApi. The countries are the JDK's list of ISO countries.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

final class LocationEndpoints {

    private final String domain;

    LocationEndpoints(String domain) {
        this.domain = domain;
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
