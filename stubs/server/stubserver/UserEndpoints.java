/*
 * Stand-in for the app's REST server (part of the stub server in stubs/server): the user calls of
 * core_domain_user's UserProfileApi, for the account of the session cookie (PHPSESSID), and the
 * countdown picture the share-countdown answer points at.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import javax.imageio.ImageIO;

final class UserEndpoints {

    private static final DateTimeFormatter SAVED_DATE = DateTimeFormatter.ofPattern("yyyy/MM/dd");
    private static final DateTimeFormatter SHOWN_DATE = DateTimeFormatter.ofPattern("d MMMM yyyy", java.util.Locale.ENGLISH);

    private final Store store;
    private final String domain;

    UserEndpoints(Store store, String domain) {
        this.store = store;
        this.domain = domain;
    }

    /** GET tools/editFront: {"response": profile}; weddingDate in seconds (local midnight). */
    Answer profile(Call call) {
        Store.Session session = store.session(call);
        if (session == null) {
            return Answer.error(401, null, "Not signed in");
        }
        Store.Account a = session.account;
        JsonObject location = new JsonObject();
        location.addProperty("id", a.cityId);
        location.addProperty("desc", a.cityDesc);
        location.addProperty("region", a.regionId);
        location.addProperty("regionDesc", a.regionDesc);
        JsonObject venue = new JsonObject();
        venue.addProperty("id", a.venueId);
        venue.addProperty("name", a.venueName);
        venue.addProperty("listed", a.venueListed);
        venue.addProperty("categoryId", 1);
        venue.addProperty("categoryName", "Wedding venues");
        venue.addProperty("categoryUrl", call.webOrigin(domain) + "/wedding-venues");
        JsonObject country = new JsonObject();
        country.addProperty("id", a.countryId);
        JsonObject info = new JsonObject();
        info.addProperty("userName", a.name);
        info.addProperty("fullName", a.fullName);
        info.addProperty("partnerName", a.partnerName);
        info.addProperty("userRole", a.role);
        info.addProperty("aboutMe", a.aboutMe);
        info.add("location", location);
        info.add("venue", venue);
        info.add("country", country);
        info.addProperty("numGuests", a.numGuests);
        info.addProperty("estimatedCost", a.estimatedCost);
        info.addProperty("weddingDetails", a.weddingDetails);
        info.addProperty("phoneNumber", a.phoneNumber);
        JsonObject profile = new JsonObject();
        profile.add("info", info);
        profile.addProperty("weddingDate",
                a.weddingDate == null ? null : a.weddingDate.atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
        profile.addProperty("weddingStartTime", a.weddingStartTime);
        profile.addProperty("weddingEndTime", a.weddingEndTime);
        return Answer.ok(response(profile));
    }

    /**
     * PATCH tools/editFront: the JSON members sent replace the profile's values; members not sent
     * are kept. {"updated": true} when at least one known member was sent.
     */
    Answer updateProfile(Call call) {
        Store.Session session = store.session(call);
        if (session == null) {
            return Answer.error(401, null, "Not signed in");
        }
        Store.Account a = session.account;
        Map<String, String> p = call.params;
        LocalDate date = null;
        if (p.containsKey("date")) {
            try {
                date = LocalDate.parse(p.get("date"), SAVED_DATE);
            } catch (DateTimeParseException e) {
                return Answer.error(400, null, "date is not yyyy/MM/dd");
            }
        }
        boolean updated = false;
        for (Map.Entry<String, String> member : p.entrySet()) {
            String value = member.getValue();
            switch (member.getKey()) {
                case "ownerName": a.name = value; break;
                case "ownerFullName": a.fullName = value; break;
                case "partnerName": a.partnerName = value; break;
                case "ownerRole": a.role = value; break;
                case "aboutMe": a.aboutMe = value; break;
                case "date": a.weddingDate = date; break;
                case "weddingStartTime": a.weddingStartTime = value; break;
                case "weddingEndTime": a.weddingEndTime = value; break;
                case "locationId": a.cityId = value; break;
                case "locationDesc": a.cityDesc = value; break;
                case "locationRegion": a.regionId = value; break;
                case "locationRegionDesc": a.regionDesc = value; break;
                case "vendorId": a.venueId = value; break;
                case "vendorName": a.venueName = value; break;
                case "listedVendor": a.venueListed = Boolean.parseBoolean(value); break;
                case "numGuests": a.numGuests = (int) Double.parseDouble(value); break;
                case "estimatedCost": a.estimatedCost = (int) Double.parseDouble(value); break;
                case "weddingDetails": a.weddingDetails = value; break;
                case "phoneNumber": a.phoneNumber = value; break;
                default: continue;
            }
            updated = true;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("updated", updated);
        return Answer.ok(answer);
    }

    /**
     * GET tools/main/shareCountdown: the days from today to the saved wedding date, in words and
     * as a picture. 404 while no wedding date is saved.
     */
    Answer shareCountdown(Call call) {
        Store.Session session = store.session(call);
        if (session == null) {
            return Answer.error(401, null, "Not signed in");
        }
        LocalDate wedding = session.account.weddingDate;
        if (wedding == null) {
            return Answer.error(404, null, "No wedding date saved");
        }
        long days = ChronoUnit.DAYS.between(LocalDate.now(), wedding);
        String title;
        if (days > 1) {
            title = days + " days to go";
        } else if (days == 1) {
            title = "1 day to go";
        } else if (days == 0) {
            title = "Today is the day";
        } else {
            title = (-days) + (days == -1 ? " day" : " days") + " since the wedding";
        }
        JsonObject button = new JsonObject();
        button.addProperty("title", "Share");
        JsonObject trackingValues = new JsonObject();
        trackingValues.addProperty("days", String.valueOf(days));
        JsonObject tracking = new JsonObject();
        tracking.addProperty("event", "share_countdown");
        tracking.add("trackingInfoHashMap", trackingValues);
        JsonObject countdown = new JsonObject();
        countdown.addProperty("title", title);
        countdown.addProperty("description", "Our wedding: " + wedding.format(SHOWN_DATE));
        countdown.addProperty("countdownImageUrl", call.origin() + "/countdown/" + days + ".png");
        countdown.add("button", button);
        countdown.add("trackingInfo", tracking);
        return Answer.ok(response(countdown));
    }

    /** GET /countdown/{days}.png: a square picture with the number of days. */
    Answer countdownPicture(Call call) throws IOException {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1).replace(".png", "");
        long days;
        try {
            days = Long.parseLong(name);
        } catch (NumberFormatException e) {
            return Answer.error(404, null, "No such picture");
        }
        BufferedImage image = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(new Color(0xB7, 0x1C, 0x4B));
        g.fillRect(0, 0, 600, 600);
        g.setColor(Color.WHITE);
        center(g, new Font(Font.SANS_SERIF, Font.BOLD, 180), String.valueOf(Math.abs(days)), 330);
        center(g, new Font(Font.SANS_SERIF, Font.PLAIN, 48), days >= 0 ? "days to go" : "days married", 430);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Answer.bytes("image/png", png.toByteArray());
    }

    private static void center(Graphics2D g, Font font, String text, int baseline) {
        g.setFont(font);
        FontMetrics metrics = g.getFontMetrics();
        g.drawString(text, (600 - metrics.stringWidth(text)) / 2, baseline);
    }

    private static JsonObject response(JsonElement payload) {
        JsonObject envelope = new JsonObject();
        envelope.add("response", payload);
        return envelope;
    }
}
