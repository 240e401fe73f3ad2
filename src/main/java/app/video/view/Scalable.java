package app.video.view;

import scala.Tuple2;

/**
 * A view that measures itself from an image size and a scale type.
 */
public interface Scalable {
    /**
     * Each scale type keeps its last constructed instance in INSTANCE, and the scale code compares
     * against those instances by equals.
     */
    public static class FitScaleType implements ScaleType {

        static { new FitScaleType(); }

        public FitScaleType() {
            INSTANCE = this;
        }

        public static FitScaleType INSTANCE;
    }

    public static class FillScaleType implements ScaleType {

        static { new FillScaleType(); }

        public FillScaleType() {
            INSTANCE = this;
        }

        public static FillScaleType INSTANCE;
    }

    public static class ActualScaleType implements ScaleType {

        static { new ActualScaleType(); }

        public ActualScaleType() {
            INSTANCE = this;
        }

        public static ActualScaleType INSTANCE;
    }

    /**
     * Marker interface whose only implementations are the fit, fill and actual types above.
     */
    public static interface ScaleType {}

    void setMeasuredSize(int width, int height);

    /** Returns the image size as a (width, height) pair. */
    Tuple2<Object, Object> getImageSize();

    ScaleType getScaleType();
}
