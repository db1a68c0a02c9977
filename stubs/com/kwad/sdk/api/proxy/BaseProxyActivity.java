// Stand-in for the Kuaishou ad network's proxy activity that its ads play in (the network itself
// is not rebuilt here); no stand-in ad opens it.
package com.kwad.sdk.api.proxy;

import android.app.Activity;

public class BaseProxyActivity extends Activity {
}
