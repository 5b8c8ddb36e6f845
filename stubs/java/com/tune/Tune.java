package com.tune;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tune attribution SDK (not served): it records the events it is given and sends
 * nothing.
 */
public class Tune implements ITune {

    private static Tune instance;
    private final List<TuneEvent> events = new ArrayList<TuneEvent>();
    private boolean existingUser;

    public static ITune init(Context context, String advertiserId, String conversionKey) {
        instance = new Tune();
        return instance;
    }

    public static ITune getInstance() {
        return instance;
    }

    @Override
    public void measureEvent(String eventName) {
        measureEvent(new TuneEvent(eventName));
    }

    @Override
    public void measureEvent(TuneEvent event) {
        // Only recorded here; Tune sends the event for attribution.
        events.add(event);
    }

    @Override
    public void setExistingUser(boolean existingUser) {
        this.existingUser = existingUser;
    }
}
