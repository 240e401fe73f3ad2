/*
 * Singleton codecs for values a Bundle stores directly: string arrays, int arrays and ints. Each
 * reads through BundleValueCodecSupport.decodeValue, so a missing key gives None. mappedCodec
 * covers values kept as strings. Each codec class sets its MODULE$ in its constructor, which its
 * static initializer runs when the class loads.
 */
package app.state;

import android.os.Bundle;

import app.view.ViewFunction;

import scala.runtime.BoxesRunTime;

import scala.Option;

public class PrimitiveCodecs implements ObjectCodecs {


    /**
     * Ints are boxed through BoxesRunTime since the codec is typed Object.
     */
    public static class StringArrayCodec implements BundleValueCodec<String[]> {

        public static StringArrayCodec MODULE$;

        static {
            new StringArrayCodec();
        }

        @Override
        public String[] getValue(Bundle bundle, String str) {
            // decodeValue calls this only after containsKey passes. A value of another type under
            // the key comes back null, which Option.apply turns into None.
            return bundle.getStringArray(str);
        }

        @Override
        public void put(Bundle bundle, String str, String[] strArr) {
            bundle.putStringArray(str, strArr);
        }

        @Override
        public Option<String[]> get(Bundle bundle, String str) {
            return BundleValueCodecSupport.decodeValue(this, bundle, str);
        }

        public StringArrayCodec() {
            MODULE$ = this;
            BundleValueCodecSupport.init(this);
        }
    }

    public static class IntArrayCodec implements BundleValueCodec<int[]> {

        public static IntArrayCodec MODULE$;

        static {
            new IntArrayCodec();
        }
        @Override
        public int[] getValue(Bundle bundle, String str) {
            // The same null-to-None rule as for string arrays applies to this int array read.
            return bundle.getIntArray(str);
        }

        @Override
        public void put(Bundle bundle, String str, int[] iArr) {
            bundle.putIntArray(str, iArr);
        }

        @Override
        public Option<int[]> get(Bundle bundle, String str) {
            return BundleValueCodecSupport.decodeValue(this, bundle, str);
        }

        public IntArrayCodec() {
            MODULE$ = this;
            BundleValueCodecSupport.init(this);
        }
    }

    public static class IntCodec  implements BundleValueCodec<Object> {

        public static IntCodec MODULE$;

        static {
            new IntCodec();
        }
        @Override
        public Object getValue(Bundle bundle, String str) {
            // getInt returns 0 both for a stored 0 and for a missing key, so this value only means
            // something after decodeValue's containsKey check.
            return BoxesRunTime.boxToInteger(getIntValue(bundle, str));
        }



        @Override
        public void put(Bundle bundle, String str, Object obj) {
            // unboxToInt treats null as 0, so putting null stores 0.
            putIntValue(bundle, str, BoxesRunTime.unboxToInt(obj));
        }

        @Override
        public Option<Object> get(Bundle bundle, String str) {
            return BundleValueCodecSupport.decodeValue(this, bundle, str);
        }

        public IntCodec() {
            MODULE$ = this;
            BundleValueCodecSupport.init(this);


        }

        public int getIntValue(Bundle bundle, String str) {
            return bundle.getInt(str);
        }

        public void putIntValue(Bundle bundle, String str, int i) {
            bundle.putInt(str, i);
        }
    }

    /**
     * Adds a raw read with no presence check; each get implementation wraps it in decodeValue.
     */
    public interface BundleValueCodec<A> extends BundleReadWrite<A> {
        A getValue(Bundle bundle, String str);
    }

    public static PrimitiveCodecs MODULE$;

    static {
        new PrimitiveCodecs();
    }

    /**
     * Returns a MappedCodec whose outer is this PrimitiveCodecs instance.
     */
    public <A> MappedCodec<A> mappedCodec(ViewFunction<A> function) {
        return CodecSupport.mappedCodec(this, function);
    }




    public PrimitiveCodecs() {
        MODULE$ = this;
        CodecSupport.init(this);
    }


}
