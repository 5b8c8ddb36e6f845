/*
 * Replaces the app's Application under Robolectric. Before HappySurveysApplication.onCreate runs,
 * it grants the permissions, clears Firebase instances left by an earlier test, and attaches three
 * content providers to this context under their authorities.
 */
package paid.surveys.money;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.pm.ProviderInfo;

import com.applovin.sdk.AppLovinInitProvider;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;

/**
 * Robolectric's stand-in for the device's part: it installs the manifest's content providers and
 * grants the requested permissions before the app's onCreate, as a phone would.
 */
public class TestHappySurveysApplication extends HappySurveysApplication {

    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.WAKE_LOCK", "android.permission.VIBRATE");
        // Both calls drop static instances an earlier test's app left behind, so this app's
        // FirebaseInitProvider sets up fresh ones.
        FirebaseInstanceId.clearInstancesForTest();
        FirebaseApp.clearInstancesForTest();
        install(new FirebaseInitProvider(), "paid.surveys.money.firebaseinitprovider");
        install(new PicassoProvider(), "paid.surveys.money.com.squareup.picasso");
        install(new AppLovinInitProvider(), "paid.surveys.money.applovininitprovider");
        // super.onCreate comes last, so the app's own setup finds the permissions and providers
        // already in place.
        super.onCreate();
    }

    private void install(ContentProvider provider, String authority) {
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        // ContentProvider.attachInfo also calls the provider's onCreate, so each provider is
        // initialized here, with only its authority set.
        provider.attachInfo(this, info);
    }
}
