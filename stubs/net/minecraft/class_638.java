package net.minecraft;

import java.util.ArrayList;

/** Stand-in for the client world: every entity in it, the local player included. */
public class class_638 extends ArrayList<class_1297> {
    public Iterable<class_1297> method_18112() {
        return this;
    }
}
