package com.valviza.music.piano;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava looks up android.os.Build through the system class loader, which under Robolectric holds
 * android-all's uninstrumented classes whose static setup fails; this answers as off Android.
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowPlatformDependent {

    /**
     * For RxJava, 0 means "not Android", so it never reaches android.os.Build.
     */
    @Implementation
    protected static int resolveAndroidApiVersion() {
        return 0;
    }
}
