/*
 * Extends Time4J's TextElement with locale-aware printing and parsing that take the text width and
 * output context explicitly.
 */
package app.format;

import java.io.IOException;
import java.text.ParsePosition;
import java.util.Locale;

import net.time4j.engine.ChronoDisplay;
import net.time4j.engine.ChronoException;
import net.time4j.format.Leniency;
import net.time4j.format.OutputContext;
import net.time4j.format.TextElement;
import net.time4j.format.TextWidth;

public interface LocalizedTextElement<V extends Object> extends TextElement<V> {

    /**
     * Writes the element's value from the context into the buffer as text; append failures surface
     * as IOException.
     */
    void print(
        ChronoDisplay context,
        Appendable buffer,
        Locale locale,
        TextWidth width,
        OutputContext outputContext
    ) throws IOException, ChronoException;

    /**
     * Reads a value starting at the status position, and the leniency setting controls how
     * strictly the text must match.
     */
    V parse(
        CharSequence text,
        ParsePosition status,
        Locale locale,
        TextWidth width,
        OutputContext outputContext,
        Leniency leniency
    );

}
