// Stand-in for the old support library's Fragment: arouter-api 1.5.2 tests routed objects against it
// and arouter-compiler looks the type up (it fails when absent). No app class extends it.
package android.support.v4.app;

import android.os.Bundle;

public class Fragment {
    public void setArguments(Bundle args) {
    }
}
