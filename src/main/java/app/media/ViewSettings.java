/*
 * Interprets parsed JSON metadata for view setup. Every reading first takes the nested map stored
 * under the transform key, or an empty map if there is none, and then derives the projection name,
 * stereo mode or rotation from it. Each reading falls back to a default when its value is missing
 * or not recognized. Rotations are read only for dome master projections, and stereo mode only for
 * equirectangular ones.
 */
package app.media;

import scala.collection.immutable.Map;
import scala.collection.immutable.StringOps;


import scala.runtime.RichDouble$;

import scala.Option;
import scala.Predef$;
import scala.MatchError;
import scala.None$;
import scala.Some;

public class ViewSettings {
    private final Map<String, Option<Object>> settings;

    public ViewSettings(Map<String, Option<Object>> settings) {
        this.settings = settings;
    }

    public Option<Object> getSetting(String key) {
        return (Option<Object>) (Option) settings.get(key);
    }

    /**
     * Returns 90 only for a dome master projection whose elevation rounds to 90, e.g. 89.6 gives
     * 90 and 45.0 gives 0. Any other value or type gives 0, and a non-integer string such as
     * "90.0" throws NumberFormatException.
     */
    public int getRotationQuarter() {
        if (getProjection().equals(ProjectionFormat.MODULE$.DomeMaster().toString())) {
            Option<Object> el = getSettingsMap().get(MetadataKeys2.MODULE$.getElevationKey());

            if (None$.MODULE$.equals(el)) {
                return 0;
            } else  if (el instanceof Some) {
                Object value = ((Some) el).x();
                if (value instanceof Double) return (int) RichDouble$.MODULE$.round$extension(Predef$.MODULE$.doubleWrapper((double) value)) == 90 ? 90 : 0;
                if (value instanceof String) return new StringOps(Predef$.MODULE$.augmentString((String) value)).toInt() == 90 ? 90 : 0;
                return 0;
            } else {
                throw new MatchError(el);
            }
        } else {
            return 0;
        }
    }

    /**
     * For a dome master projection, returns the view value rounded to whole degrees when it lies
     * between 0 and 360, e.g. 270.4 gives 270. It returns 180 when the value is missing, out of
     * range, or neither a number nor a string. Rounding happens before the range check, so -0.4
     * becomes 0 and is kept. Other projections give 0.
     */
    public int getRotationDegrees() {
        if (getProjection().equals(ProjectionFormat.MODULE$.DomeMaster().toString())) {
            Option<Object> tr = getSettingsMap().get(MetadataKeys2.MODULE$.getViewKey());

            if (None$.MODULE$.equals(tr)) {
                return 180;
            } else if (tr instanceof Some) {
                Object value = ((Some) tr).x();
                if (value instanceof Double) {
                    if ((int) RichDouble$.MODULE$.round$extension(Predef$.MODULE$.doubleWrapper((double) value)) <= 360 && (int) RichDouble$.MODULE$.round$extension(Predef$.MODULE$.doubleWrapper((double) value)) >= 0) return (int) RichDouble$.MODULE$.round$extension(Predef$.MODULE$.doubleWrapper((double) value));
                    return 180;
                } else if (value instanceof String) {
                    if (new StringOps(Predef$.MODULE$.augmentString((String) value)).toInt() <= 360 && new StringOps(Predef$.MODULE$.augmentString((String) value)).toInt() >= 0) {
                        return new StringOps(Predef$.MODULE$.augmentString((String) value)).toInt();
                    }
                    return 180;
                } else {
                    return 180;
                }
            } else {
                throw new MatchError(tr);
            }
        } else {
            return 0;
        }
    }

    /**
     * Returns the method value's text when it is a known projection name, and the pass-through
     * name otherwise, so a missing method and a misspelled one both give pass-through. A
     * non-string value is compared by its toString.
     */
    public String getProjection() {
        Option<Object> projection = getSettingsMap().get(MetadataKeys2.MODULE$.getMethodKey());

        Object rcv;
        if (None$.MODULE$.equals(projection)) {
            rcv = ProjectionFormat.MODULE$.PassThrough();
        } else if (projection instanceof Some) {
            rcv = ((Some) projection).x();

            if (!ProjectionFormat.MODULE$.hasName(rcv.toString())) {
                rcv = ProjectionFormat.MODULE$.PassThrough();
            }
        } else {
            throw new MatchError(projection);
        }

        return rcv.toString();
    }

    /**
     * Only an equirectangular projection reads the multiplex value. A missing or unknown name
     * gives mono, and so does every other projection.
     */
    public String getStereoMode() {
        if (getProjection().equals(ProjectionFormat.MODULE$.Equirectangular().toString())) {
            Option<Object> multi = getSettingsMap().get(MetadataKeys2.MODULE$.getMultiplexKey());

            Object mode;
            if (None$.MODULE$.equals(multi)) {
                mode = StereoMode.MODULE$.Mono();
            } else if (multi instanceof Some) {
                mode = ((Some) multi).x();

                if (!StereoMode.MODULE$.hasName(mode.toString())) mode = StereoMode.MODULE$.Mono();
            } else {
                throw new MatchError(multi);
            }

            return mode.toString();
        } else {
            return StereoMode.MODULE$.Mono().toString();
        }
    }

    /**
     * Returns the nested object stored under the transform key, or an empty map when that key is
     * missing or holds something other than a map, such as a string or a number. The types of the
     * entries' values are not checked.
     */
    public Map<String, Object> getSettingsMap() {
        final Option<Object> t = this.getSetting(MetadataKeys2.MODULE$.getTransformKey());

        Object map;
        if (None$.MODULE$.equals(t)) {
            map = Predef$.MODULE$.Map().apply((scala.collection.Seq) scala.collection.immutable.Nil$.MODULE$);
        } else if (t instanceof Some) {
            map = ((Some) t).x();
            if (!(map instanceof Map)) {
                map = Predef$.MODULE$.Map().apply((scala.collection.Seq) scala.collection.immutable.Nil$.MODULE$);
            }
        } else {
            throw new MatchError(t);
        }

        return (Map<String, Object>) map;
    }

    public boolean isDomeProjection() {
        return ProjectionFormat.MODULE$.isSpherical(getProjection());
    }

    @Override
    public String toString() {
        return settings.mkString(new scala.collection.mutable.StringBuilder().append(this.getClass().getSimpleName()).append("(").toString(), ", ", ")");
    }
}
