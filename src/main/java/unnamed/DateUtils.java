/*
 * Counts whole time units between two dates.
 */
package unnamed;

import java.util.Date;

public class DateUtils {
    public enum Unit {
        DAY(24L * 60 * 60 * 1000);

        final long millis;

        Unit(long millis) {
            this.millis = millis;
        }
    }

    // Whole units from 'from' to 'to'; a part unit is dropped.
    public static long difference(Date from, Date to, Unit unit) {
        // Integer division truncates: 36 hours gives 1 day, and a 'to' before 'from' gives a
        // negative count.
        return (to.getTime() - from.getTime()) / unit.millis;
    }
}
