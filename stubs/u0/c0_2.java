// Stand-in for Compose's Composer: runs composable content, keeps remembered slots per restart group,
// re-runs the groups that read a state when it changes, and shows what the content emits as real
// Android views, reused by position across runs.
package u0;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashSet;

import kotlin.jvm.functions.Function2;

public final class c0_2 {

    /** A restart group: its remembered slots, its child groups, where its views go and how to re-run it. */
    static final class Group {
        final c0_2 composer;
        final Group up;
        final ArrayList<Object> slots = new ArrayList<>();
        final ArrayList<Group> children = new ArrayList<>();
        int slot;
        int child;
        ViewGroup parent;
        int index;
        Function2 restart;

        Group(c0_2 composer, Group up) {
            this.composer = composer;
            this.up = up;
        }
    }

    private static Group running;

    /** The group whose content runs now, if any: states read meanwhile are recorded for it. */
    static Group reading() {
        return running;
    }

    public final Activity activity;
    /** The button whose label the running content sets (Text inside a Button), or null. */
    public TextView label;
    private final Group root;
    private Group group;
    private Group reenter;
    private ViewGroup parent;
    private int index;
    private final ArrayDeque<Object[]> nodes = new ArrayDeque<>();
    private final LinkedHashSet<Group> invalid = new LinkedHashSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public c0_2(Activity activity, ViewGroup rootView, Function2 content) {
        this.activity = activity;
        root = new Group(this, null);
        root.parent = rootView;
        root.restart = content;
    }

    /** Runs the whole content (the first composition). */
    public void compose() {
        run(root);
    }

    private void run(Group g) {
        Group outerGroup = group;
        reenter = g;
        group = g.up;
        parent = g.parent;
        index = g.index;
        try {
            if (g == root) {
                startRestartGroup();
                g.restart.invoke(this, 0);
                endRestartGroup(g.restart);
                removeRest();
            } else {
                g.restart.invoke(this, 1);
            }
        } finally {
            group = outerGroup;
            running = null;
        }
    }

    void invalidate(Group g) {
        if (invalid.isEmpty()) {
            handler.post(this::recompose);
        }
        invalid.add(g);
    }

    /** Re-runs the invalid groups (those inside another invalid group run with it). */
    private void recompose() {
        ArrayList<Group> groups = new ArrayList<>(invalid);
        invalid.clear();
        for (Group g : groups) {
            Group up = g.up;
            while (up != null && !groups.contains(up)) {
                up = up.up;
            }
            if (up == null) {
                run(g);
            }
        }
    }

    /** Starts a restart group (the next child of the current one, or the one being re-run). */
    public void startRestartGroup() {
        Group g = reenter;
        reenter = null;
        if (g == null) {
            if (group.child < group.children.size()) {
                g = group.children.get(group.child);
            } else {
                g = new Group(this, group);
                group.children.add(g);
            }
            group.child++;
        }
        g.slot = 0;
        g.child = 0;
        g.parent = parent;
        g.index = index;
        group = g;
        running = g;
    }

    /** Ends the current restart group; restart re-runs it when a state it read changes. */
    public void endRestartGroup(Function2 restart) {
        group.restart = restart;
        group = group.up;
        running = group;
    }

    /** Whether the group's body runs (shouldExecute): this composer never skips a group it reaches. */
    public boolean O(int flags, boolean changed) {
        return true;
    }

    /** Skips to the group's end (skipToGroupEnd): nothing to do, as nothing is skipped. */
    public void R() {
    }

    /** The next remembered slot's value (rememberedValue), or u0.h_2.a when it holds nothing yet. */
    public Object L() {
        ArrayList<Object> slots = group.slots;
        if (group.slot == slots.size()) {
            slots.add(h_2.a);
        }
        return slots.get(group.slot++);
    }

    /** Stores the value in the slot just read (updateRememberedValue). */
    public void g0(Object value) {
        group.slots.set(group.slot - 1, value);
    }

    /** Whether the value differs from the one the next slot holds (changed); stores it. */
    public boolean h(Object value) {
        Object old = L();
        if (old != h_2.a && java.util.Objects.equals(old, value)) {
            return false;
        }
        g0(value);
        return true;
    }

    /** Whether the value is another instance than the next slot holds (changedInstance); stores it. */
    public boolean f(Object value) {
        if (L() == value) {
            return false;
        }
        g0(value);
        return true;
    }

    /** The composition local's value (consume). */
    public Object j(q_2 local) {
        return local.current();
    }

    /** The view of this type at the current position, reused when the last run put one there. */
    public View emit(Class<? extends View> type) {
        View view = index < parent.getChildCount() ? parent.getChildAt(index) : null;
        if (view == null || view.getClass() != type) {
            try {
                view = type.getConstructor(android.content.Context.class).newInstance(activity);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            parent.addView(view, index);
        }
        index++;
        return view;
    }

    /** Emits a view group and makes it where the following views go, until endNode. */
    public ViewGroup startNode(Class<? extends ViewGroup> type) {
        ViewGroup node = (ViewGroup) emit(type);
        nodes.push(new Object[] {parent, index});
        parent = node;
        index = 0;
        return node;
    }

    /** Ends the view group: drops the views the last run left after the emitted ones. */
    public void endNode() {
        removeRest();
        Object[] top = nodes.pop();
        parent = (ViewGroup) top[0];
        index = (Integer) top[1];
    }

    private void removeRest() {
        while (parent.getChildCount() > index) {
            parent.removeViewAt(index);
        }
    }
}
