/* Part of the Baidu SDK stand-in (not in the real SDK): the small list of named places that answers the stand-in's
 * reverse geocoding, city POI search and location city. Read from the class path resource /places.json, else from
 * the file named by the system property qtt.places (default stubs/android/resources/places.json, relative to the
 * working directory): a JSON array of {"name","address","city","lat","lng"}. */
package com.baidu.mapapi.search.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PlaceBook {
    private static List<PoiInfo> places;

    public static synchronized List<PoiInfo> all() {
        if (places == null) {
            places = new ArrayList<>();
            JSONArray array = JSON.parseArray(read());
            for (int i = 0; i < array.size(); i++) {
                JSONObject o = array.getJSONObject(i);
                PoiInfo poi = new PoiInfo();
                poi.name = o.getString("name");
                poi.address = o.getString("address");
                poi.city = o.getString("city");
                poi.location = new LatLng(o.getDoubleValue("lat"), o.getDoubleValue("lng"));
                places.add(poi);
            }
        }
        return places;
    }

    private static String read() {
        try (InputStream in = open()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("places.json of the Baidu stand-in not found", e);
        }
    }

    private static InputStream open() throws IOException {
        InputStream in = PlaceBook.class.getResourceAsStream("/places.json");
        return in != null ? in : new FileInputStream(System.getProperty("qtt.places", "stubs/android/resources/places.json"));
    }

    /** Places within maxMeters of the point, nearest first, at most limit of them. */
    public static List<PoiInfo> nearest(LatLng point, double maxMeters, int limit) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo poi : all()) {
            if (distance(point, poi.location) <= maxMeters) found.add(poi);
        }
        found.sort(Comparator.comparingDouble(poi -> distance(point, poi.location)));
        return found.size() > limit ? new ArrayList<>(found.subList(0, limit)) : found;
    }

    /** Places of the city (either name holding the other, e.g. "西安" and "西安市"; any city when null) whose name holds the keyword. */
    public static List<PoiInfo> search(String city, String keyword) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo poi : all()) {
            boolean inCity = city == null || poi.city.contains(city) || city.contains(poi.city);
            if (inCity && keyword != null && poi.name.contains(keyword)) found.add(poi);
        }
        return found;
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double r = 6371000, dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }
}
