/*
 * Stand-in for androidx.databinding (data binding runtime), which is not served here. Holds only
 * what the app's binding classes call.
 */
package androidx.databinding;

/** Supplies binding adapters to the bindings; the app's bindings use none. */
public interface DataBindingComponent {
}
