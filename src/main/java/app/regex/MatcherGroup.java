/*
 * Static wrapper returning the text a named capturing group matched in the last match, or null if
 * that group took no part.
 */
package app.regex;

import java.util.regex.Matcher;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

public final class MatcherGroup {
  public static String group(Matcher matcher, String groupName) {
    if (matcher != matcher) {
      AccessBridge.access$0();
    }
    Exist.started();
    return matcher.group(groupName);
  }
}
