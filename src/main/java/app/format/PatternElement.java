/*
 * Text-element contract for fields printed and parsed straight from format pattern symbols. It
 * exposes the number of repeated pattern symbols as a shared attribute key.
 */
package app.format;

import java.io.IOException;
import java.text.ParsePosition;

import net.time4j.engine.AttributeKey;
import net.time4j.engine.AttributeQuery;
import net.time4j.engine.ChronoDisplay;
import net.time4j.engine.ChronoException;
import net.time4j.engine.m_2;
import net.time4j.format.Attributes;
import net.time4j.format.NumberSystem;
import app.format.TextElement;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

public interface PatternElement extends TextElement {

    /**
     * Interface fields are implicitly public static final, so this key is created once when the
     * interface initializes and is shared by every implementation.
     */
    net.time4j.engine.AttributeKey<Integer> COUNT_OF_PATTERN_SYMBOLS = createPatternSymbolCountKey();

    static AttributeKey<Integer> createPatternSymbolCountKey() {
        if (0 != 0) {
            AccessBridge.access$0();
        }
        Exist.started();
        // The name and the Integer type together identify this attribute in attribute queries.
        return Attributes.createKey(
            "COUNT_OF_PATTERN_SYMBOLS", Integer.class);
    }

    /**
     * Receives the number system, zero digit and digit-count bounds explicitly rather than reading
     * them from the attributes.
     */
    void print(
        ChronoDisplay context,
        Appendable buffer,
        AttributeQuery attributes,
        NumberSystem numberSystem,
        char zeroDigit,
        int minDigits,
        int maxDigits
    ) throws IOException, ChronoException;

    /**
     * Parses an integer starting at the status position, and the attribute query supplies settings
     * such as the pattern-symbol count.
     */
    Integer parse(
        CharSequence text,
        ParsePosition status,
        AttributeQuery attributes,
        m_2<?> fromIndex
    );

}
