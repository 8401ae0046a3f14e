package lg.webhard;

import android.view.ViewGroup;
import android.widget.ViewAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewAnimator;

/**
 * showNext as Android does it: past the last child it shows the first, and a flipper whose
 * children were removed stays empty (Robolectric's shadow divides by the child count, which
 * throws once the main screen's banner keeps rolling after its views were released).
 */
@Implements(ViewAnimator.class)
public class AndroidViewAnimator extends ShadowViewAnimator {
    @Implementation
    @Override
    protected void showNext() {
        int next = getDisplayedChild() + 1;
        setDisplayedChild(next >= ((ViewGroup) realView).getChildCount() ? 0 : next);
    }
}
