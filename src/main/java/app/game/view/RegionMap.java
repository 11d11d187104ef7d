/*
 * Parses a painting's region file and keeps per-color and per-key lists of regions still unfilled.
 * read fills colors and regions once. reset rebuilds both maps from a set of filled ids, and it
 * must run before the maps are looked up, since they start empty. RegionPath turns each path
 * string into a Path for drawing, polygons for hit tests, and bounds. colorOf links a region to
 * its palette entry.
 */
package app.game.view;

import android.graphics.Path;
import android.graphics.RectF;

import app.game.util.AppUtils;

import b.a0.GameHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The regions of one painting, read from its region file: a JSON object with the picture's
 * "width" and "height", its "colors" (hex strings without "#", color number = index + 1) and its
 * "regions", each with "id", "color" (the number), "path" ("M x y L x y ... Z", picture
 * coordinates) and the label and hint anchor "x", "y". The two maps hold the regions still
 * unfilled, by color "#rrggbb" and by number key.
 */
public class RegionMap {
    public int width;
    public int height;
    public final List<String> colors = new ArrayList<>();
    public final List<RegionPath> regions = new ArrayList<>();
    public final Map<String, List<RegionPath>> regionsByColor = new HashMap<>();
    public final Map<String, List<RegionPath>> regionsByKey = new HashMap<>();

    public static RegionMap read(InputStream in) throws IOException, JSONException {
        JSONObject json = new JSONObject(GameHelper.readText(in));
        RegionMap map = new RegionMap();
        map.width = json.getInt("width");
        map.height = json.getInt("height");
        JSONArray colors = json.getJSONArray("colors");
        for (int i = 0; i < colors.length(); i++) {
            // Colors are stored as "#" plus lower case, the form Color.parseColor accepts and the
            // map keys use, so "FF00AA" becomes "#ff00aa".
            map.colors.add("#" + colors.getString(i).toLowerCase());
        }
        JSONArray regions = json.getJSONArray("regions");
        for (int i = 0; i < regions.length(); i++) {
            JSONObject item = regions.getJSONObject(i);
            RegionPath region = new RegionPath(item.getInt("id"), item.getInt("color"), item.getString("path"));
            // When "x" is present, "y" is read too; otherwise the anchor is the centre of the
            // region's bounds.
            region.center = item.has("x")
                    ? new RegionPoint((float) item.getDouble("x"), (float) item.getDouble("y"))
                    : new RegionPoint(region.bounds.centerX(), region.bounds.centerY());
            map.regions.add(region);
        }
        return map;
    }

    public String colorOf(RegionPath region) {
        // Color numbers are 1-based, so number 1 is colors[0]. A number of 0 or one past the
        // palette throws IndexOutOfBoundsException.
        return colors.get(region.number - 1);
    }

    /**
     * Puts every region whose id is not in filled back into the unfilled lists.
     */
    public void reset(Set<Integer> filled) {
        regionsByColor.clear();
        regionsByKey.clear();
        // Every palette color gets a list, even one with nothing unfilled, so get finds a list for
        // any valid color and an empty list means the color is done.
        for (String color : colors) {
            regionsByColor.put(color, new ArrayList<RegionPath>());
        }
        for (RegionPath region : regions) {
            String key = AppUtils.getRegionKey(region.number);
            // Key lists are made for every region, filled or not, so a key stays present even when
            // its list is empty.
            if (!regionsByKey.containsKey(key)) {
                regionsByKey.put(key, new ArrayList<RegionPath>());
            }
            if (!filled.contains(region.id)) {
                regionsByColor.get(colorOf(region)).add(region);
                regionsByKey.get(key).add(region);
            }
        }
    }

    /**
     * One closed region: its outline as a Path and as polygons (for hit tests), its color number
     * and its anchor.
     */
    public static class RegionPath {
        public int id;
        public int number;
        public Path path = new Path();
        public RegionPoint center;
        public final RectF bounds = new RectF();
        public final List<float[]> polygons = new ArrayList<>();

        public RegionPath(int id, int number, String data) {
            this.id = id;
            this.number = number;
            // Spacing out the command letters lets one split handle both "M1,2L3 4" and "M 1 2 L 3
            // 4", giving the tokens M 1 2 L 3 4.
            String[] tokens = data.replaceAll("([MLZ])", " $1 ").trim().split("[\\s,]+");
            List<Float> points = new ArrayList<>();
            boolean move = true;
            boolean first = true;
            for (int i = 0; i < tokens.length; i++) {
                String token = tokens[i];
                if (token.equals("M") || token.equals("L") || token.equals("Z")) {
                    // M and Z end the current sub-path's point list and make the next pair a
                    // moveTo; L makes it a lineTo.
                    move = !token.equals("L");
                    if (move) {
                        addPolygon(points);
                    }
                    if (token.equals("Z")) {
                        path.close();
                    }
                    continue;
                }
                float x = Float.parseFloat(token);
                // Coordinates come in pairs. A lone last number makes tokens[++i] throw
                // ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
                float y = Float.parseFloat(tokens[++i]);
                if (move) {
                    addPolygon(points);
                    path.moveTo(x, y);
                    move = false;
                } else {
                    path.lineTo(x, y);
                }
                // The first point seeds the bounds, so they grow from a real point and not from an
                // empty rectangle at the origin.
                if (first) {
                    bounds.set(x, y, x, y);
                    first = false;
                }
                bounds.set(Math.min(bounds.left, x), Math.min(bounds.top, y),
                        Math.max(bounds.right, x), Math.max(bounds.bottom, y));
                points.add(x);
                points.add(y);
            }
            // Flushes the last sub-path when the string ends without Z.
            addPolygon(points);
        }

        private void addPolygon(List<Float> points) {
            // Fewer than three points (six floats) can't enclose an area, so they are dropped; the
            // buffer is cleared either way.
            if (points.size() >= 6) {
                float[] polygon = new float[points.size()];
                for (int i = 0; i < polygon.length; i++) {
                    polygon[i] = points.get(i);
                }
                polygons.add(polygon);
            }
            points.clear();
        }

        /**
         * Even-odd test over every polygon, so a sub-path inside another is a hole.
         */
        public boolean contains(float x, float y) {
            boolean inside = false;
            for (float[] p : polygons) {
                // j trails i by one vertex, starting at the last one, so the closing edge is
                // tested too. Each vertex is an x,y pair, hence the step of 2.
                for (int i = 0, j = p.length - 2; i < p.length; j = i, i += 2) {
                    // An edge counts only if it straddles y, which also skips horizontal edges and
                    // so never divides by zero. The crossing x is interpolated and compared with
                    // the point.
                    if ((p[i + 1] > y) != (p[j + 1] > y)
                            && x < (p[j] - p[i]) * (y - p[i + 1]) / (p[j + 1] - p[i + 1]) + p[i]) {
                        // inside is shared across all polygons, so a point within two of them
                        // counts as outside.
                        inside = !inside;
                    }
                }
            }
            return inside;
        }
    }

    /**
     * One palette cell: its color "#rrggbb", its number and its state.
     */
    public static class ColorItem {
        public String colorId;
        public int order;
        public boolean filled;
        public boolean selected;
        public boolean pending;
        public boolean unlocked;
    }
}
