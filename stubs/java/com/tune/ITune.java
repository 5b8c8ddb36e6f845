package com.tune;

/**
 * Stand-in for the Tune attribution SDK (not served): the calls the app makes on it.
 */
public interface ITune {
    void measureEvent(String eventName);

    void measureEvent(TuneEvent event);

    void setExistingUser(boolean existingUser);
}
