/*
 * Hides an alert view once an animation finishes, holding the view only weakly so the listener
 * does not keep it alive. The animator calls onAnimationEnd, which calls hideAlert, which hides
 * the view if it still exists.
 */
package unnamed;

import android.animation.Animator;

import androidx.annotation.NonNull;

import com.mapbox.navigation.ui.alert.AlertView;

import java.lang.ref.WeakReference;

public class AlertHideListener implements Animator.AnimatorListener {
    @NonNull
    public final WeakReference<AlertView> viewRef;

    public AlertHideListener(AlertView alertView) {
        this.viewRef = new WeakReference<>(alertView);
    }

    public final void hideAlert() {
        // The reference is null once the view has been collected, and in that case nothing is
        // hidden.
        AlertView alertView = this.viewRef.get();
        if (alertView != null) {
            alertView.hide();
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
    }

    /**
     * An Android animator also calls onAnimationEnd after onAnimationCancel, so a cancelled
     * animation still hides the alert.
     */
    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        hideAlert();
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
    }
}
