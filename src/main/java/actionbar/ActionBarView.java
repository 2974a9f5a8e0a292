/*
 * Builds a horizontally scrolling row of buttons from an array of actions and passes each tap to
 * whichever delegate is set at that moment. setActions rebuilds everything: it empties the row and
 * the action-to-button map, then adds one button per action in array order. The pro-label,
 * enabled-state and findButton calls all look buttons up in that map. They therefore affect only
 * actions from the latest setActions call and quietly do nothing for any other action.
 */
package actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.resources.DrawableLoader;
import editor.tooltabs.ToolTabButton;

/**
 * A row of action buttons. Each button shows its action's icon and name, and a pro action shows
 * the crown; a tap tells the delegate.
 */
public class ActionBarView extends HorizontalScrollView {
    private final LinearLayout row;
    private ActionType[] actions = new ActionType[0];
    /**
     * An action is a single key here, so if the array repeats an action, the map keeps only its
     * last button while both buttons stay in the row.
     */
    private final java.util.Map<ActionType, ToolTabButton> buttons = new java.util.EnumMap<>(ActionType.class);
    @Nullable
    private ActionBarDelegate delegate;

    public ActionBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public ActionType[] getActions() {
        return actions;
    }

    public void setActions(ActionType[] actions) {
        this.actions = actions;
        row.removeAllViews();
        buttons.clear();
        for (ActionType action : actions) {
            ToolTabButton button = new ToolTabButton(DrawableLoader.INSTANCE.getDrawable(action.getIcon()),
                getContext().getString(action.getTitle()), false, getContext(), null);
            button.setContentDescription(button.getTitle());
            // The lambda reads delegate when the tap happens, so a delegate set after setActions
            // still gets the taps, and with no delegate a tap does nothing.
            button.setOnClickListener(v -> {
                if (delegate != null) {
                    delegate.onActionSelected(this, action);
                }
            });
            buttons.put(action, button);
            row.addView(button);
        }
    }

    @Nullable
    public ActionBarDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(@Nullable ActionBarDelegate delegate) {
        this.delegate = delegate;
    }

    /** Shows or hides the crown on the action's button. */
    public void setActionProLabel(ActionType action, boolean pro) {
        ToolTabButton button = buttons.get(action);
        if (button != null) {
            button.setShowProLabel(pro);
        }
    }

    /** A disabled action's button is dimmed and ignores taps. */
    public void setActionEnabled(ActionType action, boolean enabled) {
        ToolTabButton button = buttons.get(action);
        if (button != null) {
            button.setEnabled(enabled);
            button.setAlpha(enabled ? 1f : 0.4f);
        }
    }

    @Nullable
    public ToolTabButton findButton(ActionType action) {
        return buttons.get(action);
    }
}
