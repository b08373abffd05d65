/*
 * Static wrapper returning Matcher.start for a named group: the offset where its capture begins,
 * or -1 if the group captured nothing.
 */
package app.regex;

import java.util.regex.Matcher;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

public final class MatcherStart {
  public static int start(Matcher matcher, String groupName) {
    if (matcher != matcher) {
      AccessBridge.access$0();
    }
    Exist.started();
    return matcher.start(groupName);
  }
}
