/*
 * Stand-in for androidx.databinding (data binding runtime), which is not served here. Holds only
 * what the app's binding classes call: they find their views through mapBindings and rebind
 * through requestRebind.
 */
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding implements ViewBinding {
    private static final Map<View, ViewDataBinding> ROOTS = new WeakHashMap<>();

    private final View root;
    private boolean rebindPosted;

    /**
     * The component and localFieldCount are ignored. The library keeps the component and sets up
     * listeners for observable fields, and those listeners call onFieldChange; nothing here does.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    /** Runs the pending bindings now. */
    public void executePendingBindings() {
        rebindPosted = false;
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /** Runs the pending bindings on the root's next turn of the main loop. */
    protected void requestRebind() {
        if (!rebindPosted) {
            rebindPosted = true;
            // The library waits for the next Choreographer frame and, with a lifecycle owner set,
            // for that owner to be started; this stub posts to the root's queue.
            root.post(this::executePendingBindings);
        }
    }

    /** Marks the view as the root of this binding, so that no other binding maps it. */
    protected void setRootTag(View view) {
        ROOTS.put(view, this);
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater,
            int layoutId, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    /**
     * Walks the layout under root and puts each bound view at its index: the root by its tag
     * "layout/..._N", other views by the tag "binding_N", and views with an id in viewsWithIds at
     * the index given there.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
            int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        Object tag = root.getTag();
        if (tag instanceof String && ((String) tag).startsWith("layout")) {
            String name = (String) tag;
            bindings[Integer.parseInt(name.substring(name.lastIndexOf('_') + 1))] = root;
        }
        // includes is ignored, unlike the library, so included layouts are not mapped.
        mapChildren(root, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapChildren(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        if (ROOTS.containsKey(view)) {
            return;
        }
        Object tag = view.getTag();
        if (tag instanceof String && ((String) tag).startsWith("binding_")) {
            bindings[Integer.parseInt(((String) tag).substring("binding_".length()))] = view;
        }
        int index = viewsWithIds == null ? -1 : viewsWithIds.get(view.getId(), -1);
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapChildren(group.getChildAt(i), bindings, viewsWithIds);
            }
        }
    }

    /** The layouts that a binding's layout includes; the app's bindings declare none. */
    public static class IncludedLayouts {
    }
}
