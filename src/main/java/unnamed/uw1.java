/*
 * Adapts the platform WindowInsetsAnimation callbacks to a pw1. It keeps one xw1 state per running
 * animation in d, creates it on first use and removes it in onEnd. onProgress refreshes each
 * state's fraction and hands the states and the wrapped insets to pw1.d. onStart converts the
 * platform bounds through lc0 and pw1.e.
 */
package unnamed;

import android.os.Build;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class uw1 extends WindowInsetsAnimation.Callback {
    public List b;
    public ArrayList c;
    public final HashMap d = new HashMap<>();
    public final pw1 a;

    public uw1(pw1 callback) {
        // Passes pw1's field e as the platform dispatch mode.
        super(callback.e);
        this.a = callback;
    }

    public final xw1 a(WindowInsetsAnimation animation) {
        xw1 animationState = (xw1) this.d.get(animation);
        if (animationState == null) {
            animationState = new xw1(0, null, 0L);
            if (Build.VERSION.SDK_INT >= 30) {
                // Only API 30 and above gets a vw1 wrapping the animation; below that, the state's
                // field a stays null.
                animationState.a = new vw1(animation);
            }
            this.d.put(animation, animationState);
        }
        return animationState;
    }

    public final void onEnd(WindowInsetsAnimation animation) {
        this.a.a(a(animation));
        this.d.remove(animation);
    }

    public final void onPrepare(WindowInsetsAnimation animation) {
        a(animation);
        this.a.c();
    }

    public final WindowInsets onProgress(WindowInsets insets, List<WindowInsetsAnimation> runningAnimations) {
        // c is allocated once, sized for the first call, and then reused. b is an unmodifiable
        // view of the same list, so it always shows c's current contents.
        if (this.c == null) {
            ArrayList states = new ArrayList(runningAnimations.size());
            this.c = states;
            this.b = Collections.unmodifiableList(states);
        } else {
            this.c.clear();
        }
        // Iterates in reverse, so the list holds the last running animation first.
        for (int i = runningAnimations.size() - 1; i >= 0; i--) {
            WindowInsetsAnimation animation = runningAnimations.get(i);
            xw1 animationState = a(animation);
            float fraction = animation.getFraction();
            animationState.a.d(fraction);
            this.c.add(animationState);
        }
        return this.a.d(kx1.c(insets, null), this.b).b();
    }

    public final WindowInsetsAnimation.Bounds onStart(WindowInsetsAnimation animation,
            WindowInsetsAnimation.Bounds bounds) {
        xw1 state = a(animation);
        lc0 src = new lc0(bounds);
        lc0 result = this.a.e(state, src);
        g1.m();
        return g1.h(((rc0) result.e).d(), ((rc0) result.f).d());
    }
}
