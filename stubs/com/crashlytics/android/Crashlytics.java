// Stand-in for Crashlytics, Fabric's crash-reporting kit. There is no reporting service here.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
