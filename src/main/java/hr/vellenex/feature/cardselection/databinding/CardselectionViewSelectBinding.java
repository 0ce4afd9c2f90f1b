/*
 * Binds a layout that is inflated straight into a caller-supplied parent and has no root of its
 * own, so the parent becomes the binding's root. inflate adds the layout's views to that parent,
 * then bind looks up five children by id in order. If any child is absent, bind raises a
 * NullPointerException carrying the resource name of the first one missing.
 */
package hr.vellenex.feature.cardselection.databinding;

import app.donations.ViewIds;
import app.donations.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hr.vellenex.widget.view.progress.PointsIndeterminateProgressBar;

public final class CardselectionViewSelectBinding implements ViewBinding {

    /**
     * Typed as View rather than as a layout class, because it is whatever parent the caller handed
     * to inflate.
     */
    @NonNull
    private final View root;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final Group group;

    @NonNull
    public final PointsIndeterminateProgressBar progressBar;

    @NonNull
    public final ImageView icon;

    private CardselectionViewSelectBinding(@NonNull View rootView, @NonNull TextView title,
            @NonNull TextView subtitle, @NonNull Group group,
            @NonNull PointsIndeterminateProgressBar progressBar, @NonNull ImageView icon) {
        this.root = rootView;
        this.title = title;
        this.subtitle = subtitle;
        this.group = group;
        this.progressBar = progressBar;
        this.icon = icon;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    /**
     * This is the only inflate overload, because the layout needs a parent to join. There is no
     * parent-less form and no attach flag.
     */
    @NonNull
    public static CardselectionViewSelectBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the result to parent. The parent therefore ends up
        // holding the layout's views and is what bind searches.
        inflater.inflate(LayoutIds.cardselectionViewSelect, parent);
        return bind(parent);
    }

    @NonNull
    public static CardselectionViewSelectBinding bind(@NonNull View rootView) {
        // Kept outside the labelled block so that after a break it still names the lookup that
        // failed.
        int id;
        // Leaves the block with the id of the first missing child view.
        missingId: {
            id = ViewIds.selectTitle;
            // Lookups run in field order and stop at the first null, so only one missing id is
            // ever reported.
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ViewIds.selectSubtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = ViewIds.contentGroup;
            Group group = ViewBindings.findChildViewById(rootView, id);
            if (group == null) {
                break missingId;
            }

            id = ViewIds.progressBar;
            PointsIndeterminateProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = ViewIds.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // rootView is stored uncast, so any View can serve as root as long as all five
            // children are found beneath it.
            return new CardselectionViewSelectBinding(rootView, title, subtitle, group,
                    progressBar, icon);
        }
        // For example, if the progress bar is absent, id still holds ViewIds.progressBar, and the
        // message carries that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
