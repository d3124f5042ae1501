/*
 * Keeps actions in a CopyOnWriteArrayList, whose loop walks a snapshot taken when execute begins.
 */
package com.alrano.event;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list of actions run in turn by execute. Actions may be added from any thread, and an action may
 * remove itself (or another) while it runs: each execute runs the actions present when it began.
 */
public class EventHandler<T> {

    public interface Action {
        void execute(Object source, Object data);
    }

    private final CopyOnWriteArrayList<Action> actions = new CopyOnWriteArrayList<Action>();

    /**
     * Duplicates are kept, so an action added twice runs twice per execute; remove takes out one
     * copy at a time.
     */
    public void add(Action action) {
        actions.add(action);
    }

    public void remove(Action action) {
        actions.remove(action);
    }

    public void clear() {
        actions.clear();
    }

    public void execute(Object source, T data) {
        for (Action action : actions) {
            action.execute(source, data);
        }
    }
}
