package paid.surveys.money;

import android.app.Application;
import android.content.Context;

import com.onesignal.OneSignal;

/**
 * The app's Application: keeps the application context for code that has no other, and starts
 * OneSignal with the handler for opened notifications.
 */
public class HappySurveysApplication extends Application {

    /**
     * Set in onCreate; getContext returns null before the application has been created.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        // The handler is set here, so a notification opened when no activity is running still
        // reaches it.
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new ExampleNotificationOpenedHandler())
                .init();
    }

    public static Context getContext() {
        return context;
    }
}
