package parents.tkb.oldhome.dateutilslib;

import com.example.corlibmodule.utils.TimeFormateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Date helpers for the pickers. Dates are written as "yyyy-MM-dd".
 */
public class DateUtil {

    public static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * "2019-05-12" gives [2019, 5, 12]; parts that are not numbers are skipped.
     */
    public static List<Integer> getDateForString(String date) {
        List<Integer> list = new ArrayList<>();
        if (date == null) {
            return list;
        }
        for (String part : date.trim().split("-")) {
            try {
                list.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException e) {
                // skipped
            }
        }
        return list;
    }

    /**
     * Milliseconds since the epoch as "yyyy-MM-dd" in the device's time zone.
     */
    public static String longToDateCommen(long time) {
        return TimeFormateUtils.longToDateCommon(time, DATE_FORMAT);
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
