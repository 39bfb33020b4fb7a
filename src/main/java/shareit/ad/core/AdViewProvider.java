/*
 * Gives the view that a loaded banner ad is shown in.
 */
package shareit.ad.core;

import android.view.View;

public interface AdViewProvider {
    View getView();
}
