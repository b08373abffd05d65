// Stand-in for the data-center SDK's constants (com.prilania.datacentersdk, not published): only
// the members app.file.ZipFileUtil and app.remotefile.RemoteFileJobStateReqBean use. The numeric
// values of the SDK are not in the tree; the ones here are assumed.
package com.prilania.datacentersdk.common;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Constants {
    public static final DateFormat CUSTOM_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    public enum RemoteFileErrorCode {
        CMD_PARSE_ERROR(1);
        public final int value;

        RemoteFileErrorCode(int value) {
            this.value = value;
        }
    }

    public enum RemoteFileState {
        CMD_PARSE(1);
        public final int value;

        RemoteFileState(int value) {
            this.value = value;
        }
    }
}
