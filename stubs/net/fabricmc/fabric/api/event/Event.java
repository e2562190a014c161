package net.fabricmc.fabric.api.event;

import java.util.ArrayList;

/** Stand-in for Fabric API's event: its listeners in the order registered, which the game stand-in fires. */
public class Event<T> extends ArrayList<T> {
    /**
     * Fabric API fires an event through invoker(); here the client stub iterates this list itself.
     */
    public void register(T listener) {
        add(listener);
    }
}
