// Stand-in for the rate prompt library (rating.prompt.dialog): callbacks of the rate prompt.
package rating.prompt.dialog;

import android.view.View;

public interface OnRateListener {
    void onShown(RateDialog dialog, View contentView);

    void onDismissed();

    void onRateClicked();
}
