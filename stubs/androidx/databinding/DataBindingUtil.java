/*
 * Stand-in for androidx.databinding (data binding runtime), which is not served here. Holds only
 * what the app and its binding classes call.
 */
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;

public final class DataBindingUtil {
    private DataBindingUtil() {
    }

    /** No default component is ever set. */
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, getDefaultComponent());
    }

    /**
     * Inflates the layout and creates its binding. With no binding compiler, a data binding layout
     * names its binding class in the tag of its root: "layout/" + class name + "_0".
     */
    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, DataBindingComponent component) {
        View root = inflater.inflate(layoutId, parent, false);
        Object tag = root.getTag();
        if (!(tag instanceof String) || !((String) tag).startsWith("layout/")) {
            throw new IllegalArgumentException("The layout "
                    + root.getResources().getResourceName(layoutId) + " has no binding tag");
        }
        String name = (String) tag;
        name = name.substring("layout/".length(), name.lastIndexOf('_'));
        T binding;
        try {
            // The library finds the binding class through the mapper its compiler generates; this
            // stub uses reflection instead, so the class needs a public constructor taking a
            // DataBindingComponent and a View.
            binding = (T) Class.forName(name).getConstructor(DataBindingComponent.class, View.class)
                    .newInstance(component, root);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No binding class " + name, e);
        }
        if (attachToParent) {
            parent.addView(root);
        }
        return binding;
    }
}
