// Stand-in for Fabric API's event, not the real library.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

/** Keeps its callbacks in registration order so that the host can fire them. */
public final class Event<T> {
    /**
     * Fabric's Event fires its listeners through invoker(), which this stub lacks, so callers walk
     * this list instead.
     */
    public final List<T> listeners = new ArrayList<>();

    public void register(T listener) { listeners.add(listener); }
}
