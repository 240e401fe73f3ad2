package app.media;

import c5.d0_2;
import c5.x1_2;

import d5.o2_2;

import p5.l0_2;

import y4.a1_2;
import y4.g1_2;
import y4.x0_2;
import y4.y0_2;
import y4.z1_2;

public class ViewSettings {
    private final d0_2<String, a1_2<Object>> settings;

    public ViewSettings(d0_2<String, a1_2<Object>> settings) {
        this.settings = settings;
    }

    public a1_2<Object> getSetting(String key) {
        // Returns the map's optional result as is; an absent key gives the empty marker, not null.
        return (a1_2<Object>) (a1_2) settings.get(key);
    }

    public int getRotationQuarter() {
        // Only dome projections carry an elevation; every other projection gives 0.
        if (getProjection().equals(TitleReceiver.MODULE$.DomeMaster().toString())) {
            a1_2<Object> el = getSettingsMap().get(MetadataKeys2.MODULE$.getElevationKey());

            if (y0_2.MODULE$.equals(el)) {
                return 0;
            } else  if (el instanceof z1_2) {
                Object value = ((z1_2) el).x();
                // The stored value rounds to either 90 or 0, so an elevation of 89.6 counts as 90
                // and 45 as 0.
                if (value instanceof Double) return (int) l0_2.MODULE$.a(g1_2.MODULE$.b((double) value)) == 90 ? 90 : 0;
                if (value instanceof String) return new x1_2(g1_2.MODULE$.x((String) value)).toInt() == 90 ? 90 : 0;
                return 0;
            } else {
                // A value that is neither empty nor present is not expected and fails loudly.
                throw new x0_2(el);
            }
        } else {
            return 0;
        }
    }

    public int getRotationDegrees() {
        // Non-dome projections are never rotated; for domes a missing or unreadable view defaults
        // to 180.
        if (getProjection().equals(TitleReceiver.MODULE$.DomeMaster().toString())) {
            a1_2<Object> tr = getSettingsMap().get(MetadataKeys2.MODULE$.getViewKey());

            if (y0_2.MODULE$.equals(tr)) {
                return 180;
            } else if (tr instanceof z1_2) {
                Object value = ((z1_2) tr).x();
                if (value instanceof Double) {
                    // Values outside 0 to 360 fall back to 180, so 400 gives 180 while 360 itself
                    // is kept.
                    if ((int) l0_2.MODULE$.a(g1_2.MODULE$.b((double) value)) <= 360 && (int) l0_2.MODULE$.a(g1_2.MODULE$.b((double) value)) >= 0) return (int) l0_2.MODULE$.a(g1_2.MODULE$.b((double) value));
                    return 180;
                } else if (value instanceof String) {
                    if (new x1_2(g1_2.MODULE$.x((String) value)).toInt() <= 360 && new x1_2(g1_2.MODULE$.x((String) value)).toInt() >= 0) {
                        return new x1_2(g1_2.MODULE$.x((String) value)).toInt();
                    }
                    return 180;
                } else {
                    return 180;
                }
            } else {
                throw new x0_2(tr);
            }
        } else {
            return 0;
        }
    }

    public String getProjection() {
        a1_2<Object> projection = getSettingsMap().get(MetadataKeys2.MODULE$.getMethodKey());

        Object rcv;
        // A missing or unknown projection name resolves to PassThrough, so callers always get a
        // known name.
        if (y0_2.MODULE$.equals(projection)) {
            rcv = TitleReceiver.MODULE$.PassThrough();
        } else if (projection instanceof z1_2) {
            rcv = ((z1_2) projection).x();

            if (!TitleReceiver.MODULE$.hasName(rcv.toString())) {
                rcv = TitleReceiver.MODULE$.PassThrough();
            }
        } else {
            throw new x0_2(projection);
        }

        return rcv.toString();
    }

    public String getStereoMode() {
        // Stereo layout is read only for equirectangular projection; all others report Mono.
        if (getProjection().equals(TitleReceiver.MODULE$.Equirectangular().toString())) {
            a1_2<Object> multi = getSettingsMap().get(MetadataKeys2.MODULE$.getMultiplexKey());

            Object mode;
            if (y0_2.MODULE$.equals(multi)) {
                mode = StereoMode.MODULE$.Mono();
            } else if (multi instanceof z1_2) {
                mode = ((z1_2) multi).x();

                if (!StereoMode.MODULE$.hasName(mode.toString())) mode = StereoMode.MODULE$.Mono();
            } else {
                throw new x0_2(multi);
            }

            return mode.toString();
        } else {
            return StereoMode.MODULE$.Mono().toString();
        }
    }

    public d0_2<String, Object> getSettingsMap() {
        // Projection, rotation and stereo settings all live in the nested map under the transform
        // key.
        final a1_2<Object> t = this.getSetting(MetadataKeys.MODULE$.getTransformKey());

        Object map;
        if (y0_2.MODULE$.equals(t)) {
            map = g1_2.MODULE$.q().a(c5.l0_2.MODULE$);
        } else if (t instanceof z1_2) {
            map = ((z1_2) t).x();
            // A transform value that is not a map is treated like a missing one, giving an empty
            // map.
            if (!(map instanceof d0_2)) {
                map = g1_2.MODULE$.q().a(c5.l0_2.MODULE$);
            }
        } else {
            throw new x0_2(t);
        }

        return (d0_2<String, Object>) map;
    }

    public boolean isDomeProjection() {
        return TitleReceiver.MODULE$.isDome(getProjection());
    }

    @Override
    public String toString() {
        return settings.mkString(new o2_2().Q3(this.getClass().getSimpleName()).Q3("(").toString(), ", ", ")");
    }
}
