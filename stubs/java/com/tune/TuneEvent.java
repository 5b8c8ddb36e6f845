package com.tune;

/**
 * Stand-in for the Tune attribution SDK (not served): a named event with a quantity.
 */
public class TuneEvent {
    private final String name;
    private int quantity;

    public TuneEvent(String name) {
        this.name = name;
    }

    public TuneEvent withQuantity(int quantity) {
        this.quantity = quantity;
        return this;
    }
}
