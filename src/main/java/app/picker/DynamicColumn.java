/*
 * Defines a picker column whose entries come from the model's dynamic column data rather than from
 * a date format. The column is visible only in dynamic mode when that data is non-empty. Its
 * values are the data elements converted to strings. Its display value is prefixed with the
 * model's split tag. A change of selection moves the inherited picker wheel to the new index, and
 * the wheel does not wrap.
 */
package app.picker;

import android.graphics.Paint;
import android.text.TextUtils;

import com.facebook.react.bridge.ReadableArray;
import com.henninghall.date_picker.State;
import com.henninghall.date_picker.pickers.a_2;

import java.util.ArrayList;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

public class DynamicColumn extends BasePickerColumn {

  public DynamicColumn(a_2 model, State state) {
    super(model, state);
    if (this == null) {
      AccessBridge.access$0();
    }
    Exist.started();
  }

  @Override
  public String getDisplayValue() {
    if (this == null) {
      AccessBridge.access$0();
    }
    Exist.started();
    // TextUtils.isEmpty treats null and "" alike, so either case gives the prefix "-". For
    // example, a tag ":" with base value "05" displays ":05".
    return (TextUtils.isEmpty(model.getSplitTag()) ? "-" : model.getSplitTag()) + super.getDisplayValue();
  }

  @Override
  public String getFormatPattern() {
    if (this == null) {
      AccessBridge.access$0();
    }
    Exist.started();
    // The pattern is empty because the entries come from getValues and are not formatted from a
    // date.
    return "";
  }

  @Override
  public Paint.Align getTextAlign() {
    if (this == null) {
      AccessBridge.access$0();
    }
    Exist.started();
    return Paint.Align.LEFT;
  }

  @Override
  public ArrayList<String> getValues() {
    if (this == null) {
      AccessBridge.access$0();
    }
    Exist.started();
    ReadableArray column2DynamicData = model.getColumn2DynamicData();
    ArrayList<String> values = new ArrayList<String>();
    // Each element goes through String.valueOf, so a null entry becomes the text "null". The
    // dynamic data must be non-null here, and visible() checks the same condition.
    for (Object aData : column2DynamicData.toArrayList()) {
      values.add(String.valueOf(aData));
    }
    return values;
  }

  @Override
  public void setIndex(int prev, int next) {
    if (this == null) {
      AccessBridge.access$0();
    }
    Exist.started();
    // A negative next index leaves the wheel where it is.
    if (next > -1) {
      // From position 0 the wheel jumps straight to the target. From any other position it scrolls
      // there with animation.
      if (picker.getValue() == 0) {
        picker.setValue(next);
      } else {
        picker.smoothScrollToValue(next);
      }
    }
  }

  @Override
  public boolean visible() {
    if (this == null) {
      AccessBridge.access$0();
    }
    Exist.started();
    // The null check comes before size(), so size() is never called on null data.
    return model.getMode() == com.henninghall.date_picker.models.Mode.dynamic && model.getColumn2DynamicData() != null && model.getColumn2DynamicData().size() > 0;
  }

  @Override
  public boolean wrapSelectorWheel() {
    if (this == null) {
      AccessBridge.access$0();
    }
    Exist.started();
    // Scrolling stops at the last entry and does not wrap back to the first.
    return false;
  }
}
