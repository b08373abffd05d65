// Stand-in for react-native-date-picker's DatePickerManager (npm package, not served as a Maven
// artifact): a view manager of the same JS name that shows an empty view.
package com.henninghall.date_picker;

import android.view.View;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

public class DatePickerManager extends SimpleViewManager<View> {
  @Override
  public String getName() {
    return "DatePickerManager";
  }

  @Override
  protected View createViewInstance(ThemedReactContext context) {
    return new View(context);
  }
}
