/*
 * Declares the setters a view manager implements to apply each date picker prop to a view of type
 * T. Every setter takes the view first and then the value. String and array props may be null,
 * while numeric and boolean props arrive as primitives.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;

public interface LXRNDatePickerManagerInterface<T extends View> {
  void setConfirmText(T view, @Nullable String value);
  void setTextColor(T view, @Nullable String value);
  void setTitle(T view, @Nullable String value);
  void setCancelText(T view, @Nullable String value);
  void setFadeToColor(T view, @Nullable String value);
  void setSplit_tag(T view, @Nullable String value);
  void setDividerHeight(T view, int value);
  void setModal(T view, boolean value);
  void setOpen(T view, boolean value);
  void setIndex(T view, int value);
  void setColumn_one(T view, @Nullable ReadableArray value);
  void setIndex_two(T view, int value);
  void setColumn_two(T view, @Nullable ReadableArray value);
  /**
   * The three date props arrive as double rather than long, so any whole-number time must be
   * converted by the implementation.
   */
  void setMaximumDate(T view, double value);
  void setMinimumDate(T view, double value);
  void setDate(T view, double value);
  void setLocale(T view, @Nullable String value);
  void setMode(T view, @Nullable String value);
  void setMinuteInterval(T view, int value);
  /**
   * Unlike minuteInterval, the time zone offset arrives as a nullable string, not an int.
   */
  void setTimeZoneOffsetInMinutes(T view, @Nullable String value);
  void setAndroidVariant(T view, @Nullable String value);
  void setIs24hourSource(T view, @Nullable String value);
  void setTheme(T view, @Nullable String value);
}
