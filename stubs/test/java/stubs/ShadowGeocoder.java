// Stand-in for Android's geocoding service: a Robolectric shadow of android.location.Geocoder
// (named in robolectric.properties) whose getFromLocation answers the nearest entries of the
// address table (system property addresses.file, default stubs/addresses.txt), one
// "latitude;longitude;street line" per line.
package stubs;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class ShadowGeocoder {

    @Implementation
    protected List<Address> getFromLocation(final double latitude, final double longitude, int maxResults)
            throws IOException {
        List<Address> addresses = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("addresses.file", "stubs/addresses.txt")), StandardCharsets.UTF_8)) {
            String[] fields = line.split(";");
            Address address = new Address(Locale.GERMAN);
            address.setLatitude(Double.parseDouble(fields[0]));
            address.setLongitude(Double.parseDouble(fields[1]));
            address.setAddressLine(0, fields[2]);
            addresses.add(address);
        }
        // a degree of longitude is shorter than one of latitude by the cosine of the latitude
        final double scale = Math.cos(Math.toRadians(latitude));
        addresses.sort(Comparator.comparingDouble(a -> Math.pow(a.getLatitude() - latitude, 2)
                + Math.pow((a.getLongitude() - longitude) * scale, 2)));
        return addresses.subList(0, Math.min(maxResults, addresses.size()));
    }
}
