/*
 * Binds fragment_container_3 by checking its three required children one at a time and failing on
 * the first one absent. The panel container, the tab scroller and the row of tab buttons are
 * exposed for callers to use.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.syririx.mematic.R;

/**
 * Gives typed access to fragment_container_3, the tool tab bar: the container of the selected
 * tab's panel, and the row of tab buttons in its scroller.
 */
public final class FragmentContainerBinding3 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from the fragmentContainer id, although the field is named childFragmentContainer.
   */
  @NonNull
  public final FragmentContainerView childFragmentContainer;

  @NonNull
  public final HorizontalScrollView tabScroll;

  @NonNull
  public final LinearLayout tabBar;

  private FragmentContainerBinding3(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView childFragmentContainer, @NonNull HorizontalScrollView tabScroll,
      @NonNull LinearLayout tabBar) {
    this.rootView = rootView;
    this.childFragmentContainer = childFragmentContainer;
    this.tabScroll = tabScroll;
    this.tabBar = tabBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContainerBinding3 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContainerBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so a parent only lends its layout params; attaching needs a parent.
    View root = inflater.inflate(R.layout.fragment_container_3, parent, false);
    // Attaching happens before bind, so a bound root may already sit in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContainerBinding3 bind(@NonNull View rootView) {
    // The id of the view being looked up, so a missing one can be named.
    int id;
    // Each failed lookup breaks out of this labeled block, which skips the return and reaches the
    // throw below with id still set to that view.
    missingId: {
      id = R.id.fragmentContainer;
      FragmentContainerView childFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (childFragmentContainer == null) {
        break missingId;
      }

      // id is reassigned before each lookup; if fragmentContainer is found but tab_scroll is not,
      // the message names tab_scroll and tab_bar is never searched.
      id = R.id.tab_scroll;
      HorizontalScrollView tabScroll = ViewBindings.findChildViewById(rootView, id);
      if (tabScroll == null) {
        break missingId;
      }

      id = R.id.tab_bar;
      LinearLayout tabBar = ViewBindings.findChildViewById(rootView, id);
      if (tabBar == null) {
        break missingId;
      }

      // Reached only when all three views were found; the root must also be a LinearLayout for
      // this cast.
      return new FragmentContainerBinding3((LinearLayout) rootView, childFragmentContainer,
          tabScroll, tabBar);
    }
    // The message carries the full resource name of the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
