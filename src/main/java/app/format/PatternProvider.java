/*
 * Supplies localized date, time, date-time and interval format patterns selected by display style.
 */
package app.format;

import java.util.Locale;

import net.time4j.format.DisplayMode;
import net.time4j.format.FormatPatternProvider;

public interface PatternProvider extends FormatPatternProvider {

    /**
     * Overload adding a flag to leave out the zone field, which the inherited two-argument form
     * does not offer.
     */
    String getTimePattern(
        DisplayMode style,
        Locale locale,
        boolean skipZoneField
    );

    @Override
    String getDateTimePattern(
        DisplayMode datestyle,
        DisplayMode timestyle,
        Locale locale
    );

    @Override
    String getIntervalPattern(Locale locale);

    @Override
    String getTimePattern(DisplayMode style, Locale locale);

    @Override
    String getDatePattern(DisplayMode style, Locale locale);

}
