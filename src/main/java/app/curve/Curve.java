/*
 * Collects control points for a curve and turns them into a spline that can be evaluated. Points
 * are only appended, by addPoint or addPointWithData. build sorts them by percent and copies them
 * into a SplineBuilder, which registers each position and time with its h_2 accumulator and fits a
 * b_2 spline over the per-point values. evaluate forwards to that builder, so build must run after
 * the last point is added and before any evaluate call, because builder is only assigned there.
 */
package app.curve;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.curve.b_2;
import app.curve.h_2;

public abstract class Curve {
    private SplineBuilder builder;
    private String label;
    private int curveType = 0;
    private String name =  null;
    public int interpolationMode = 0;

    ArrayList<Point> points = new ArrayList<Point>();
    private b_2 spline;

    public float evaluate(float t) {
        return (float)builder.evaluate(t);
    }

    protected void onData(Object data){

    }

    public void addPoint(int  position, int type, String curveShape, int curveFit, float time, float val1, float val2,
            float val3) {
        int percent = position;

        points.add(new Point(percent, time, val1, val2,  val3));
        // A curveFit of -1 keeps the mode set by earlier calls. Type and shape are overwritten on
        // every call, so the last point added decides them.
        if (curveFit != -1) {
            interpolationMode = curveFit;
        }
        curveType = type;
        name = curveShape;
    }

    public void addPointWithData(int position, int type, String curveShape, int curveFit, float time, float val1, float val2,
                          float val3, Object data) {
        int percent = position;

        points.add(new Point(percent, time, val1, val2,  val3));
        if (curveFit != -1) {
            interpolationMode = curveFit;
        }
        curveType = type;
        // onData runs after the point is stored; the base hook does nothing with the object.
        onData(data);
        name = curveShape;
    }

    public void setLabel(String label){
        this.label = label;
    }

    public void build(float tpi) {
        int count = points.size();
        // With no points, builder stays unassigned, so evaluate has nothing to forward to.
        if (count == 0) {
            return;
        }

        // Sorting by percent hands the builder its positions in ascending order. Integer.compare
        // cannot overflow as a subtraction could, and points with equal percents keep their
        // insertion order because the sort is stable.
        Collections.sort(points, new Comparator<Point>() {
            @Override
            public int compare(Point lhs, Point rhs) {
                return Integer.compare(lhs.percent, rhs.percent);
            }
        });
        double[] timePoint = new double[count];
        double[][] valPoint = new double[count][3];
        builder = new SplineBuilder(curveType, name, interpolationMode, count);
        int i[] = {0};
        for (Point point : points) {
            // Time is scaled to a fraction, so 50 becomes 0.5. The value columns here are stored
            // as third, first, second, while the builder keeps first, second, third.
            timePoint[i[0]] = point.time * 0.01;
            valPoint[i[0]][0] = point.third;
            valPoint[i[0]][1] = point.first;
            valPoint[i[0]][2] = point.second;
            builder.addPoint(i[0], point.percent, point.time, point.first, point.second, point.third);
            i[0]++;
        }
        builder.buildCurve(tpi);
        spline = b_2.a(0, timePoint, valPoint);
    }

    public boolean isLinearInterpolation(){
        return interpolationMode == 1;

    }

    @Override
    public String toString() {
        String str = label;
        // "##.##" prints at most two decimals: label "a" with one point at percent 50 and third
        // 1.256 gives "a[50 , 1.26] ". A null label prints as "null".
        NumberFormat format = new DecimalFormat("##.##");
        for (Point point : points) {
            str += "[" + point.percent + " , " + format.format(point.third) + "] ";
        }
        return str;
    }

    static class SplineBuilder {
        float tension;
        private final int mode;
        float[] thirdValues;
        double[] positions;
        float[] times;
        float[] firstValues;
        float[] secondValues;
        h_2 accumulator;
        double[] scratch;
        double[] samples;
        b_2 spline;
        float[] spare;
        private final int xIndex;
        private final int yIndex;
        private final int zIndex;
        int kind;

        SplineBuilder(int type, String curveShape, int mode, int points) {
            accumulator = new h_2();
            accumulator.e(type, curveShape);
            xIndex = 0;
            yIndex = 1;
            zIndex = 2;
            kind = type;
            this.mode = mode;
            thirdValues = new float[points];
            positions = new double[points];
            times = new float[points];
            firstValues = new float[points];
            secondValues = new float[points];
            spare = new float[points];
        }

        /**
         * Needs buildCurve first, since that allocates samples. With two or more points the spline
         * fills samples at f; with one point, that point's values are used for every f. The result
         * is samples[0] plus accumulator.c(f, samples[1]) times samples[2].
         */
        public double evaluate(float f) {
            if (spline != null) {
                spline.d(f, samples);
            }
            else {
                samples[0] = firstValues[0];
                samples[1] = secondValues[0];
                samples[2] = thirdValues[0];
            }

            return samples[0] + accumulator.c(f, samples[1]) * samples[2];
        }

        public void addPoint(int count, int position, float time, float first, float second, float third) {
            // Percent becomes a fraction, so 25 is stored as 0.25.
            positions[count] = position / 100.0;
            times[count] = time;
            firstValues[count] = first;
            secondValues[count] = second;
            thirdValues[count] = third;
        }

        public void buildCurve(float tpi) {
            tension = tpi;
            int count = positions.length;
            double[][] values = new double[count][3];
            samples = new double[thirdValues.length + 2];
            scratch = new double[thirdValues.length + 2];

            double[] timePoint = positions;
            int last = timePoint.length - 1;

            // If the first point sits after 0 or the last before 1, the accumulator gets an extra
            // entry that pins 0 or 1 to the nearest point's time. For example, positions 0.2 and
            // 0.8 with times 3 and 7 add (0, 3) and (1, 7) ahead of the points themselves.
            boolean start = timePoint[0] > 0;
            boolean end = timePoint[last] < 1;

            if (start) {
                accumulator.a(0, times[0]);
            }
            if (end) {
                accumulator.a(1, times[last]);
            }

            for (int i = 0; i < values.length; i++) {
                values[i][xIndex] = firstValues[i];
                values[i][yIndex] = secondValues[i];
                values[i][zIndex] = thirdValues[i];

                accumulator.a(positions[i], times[i]);
            }
            // Called once, after every position has been added.
            accumulator.d();
            // A single point yields no spline; evaluate then falls back to that point's values.
            spline = (positions.length > 1) ? b_2.a(0, positions , values) : null;
        }
    }

    static class Point {
        int percent;
        float first;
        float second;
        float third;
        float time;

        public Point(int position, float time, float first, float second, float third) {
            this.percent = position;
            this.first = first;
            this.second = second;
            this.time = time;
            this.third = third;
        }
    }
}
