/*
 * Keeps columns 1 to 3 of a line split on single spaces or tabs, ignoring column 0 and anything
 * past column 3, and splits the third kept column on commas the first time it is asked for.
 */
package app.parcel;

public class ParcelEntry {

    private final String first;

    private final String second;

    private final String third;

    private String[] thirdParts;

    private ParcelEntry(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public static ParcelEntry parse(String line) {
        // Every single space or tab separates columns, so two blanks in a row produce an empty
        // column; fewer than four columns gives null.
        String[] colmuns = line.split("[ \t]");
        if(colmuns.length < 4) {
            return null;
        }
        return new ParcelEntry(colmuns[1], colmuns[2], colmuns[3]);
    }

    public String[] getThirdParts() {
        // The comma split is cached, so every later call returns the same array instance.
        if(thirdParts == null) {
            thirdParts = third.split(",");
        }
        return thirdParts;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }
}
