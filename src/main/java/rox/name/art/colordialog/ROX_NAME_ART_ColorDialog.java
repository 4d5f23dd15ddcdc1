package rox.name.art.colordialog;

import android.content.Context;

public class ROX_NAME_ART_ColorDialog {

    public interface OnColorDialogListener {
        void onCancel(ROX_NAME_ART_ColorDialog dialog);

        void onOk(ROX_NAME_ART_ColorDialog dialog, int color);
    }

    public ROX_NAME_ART_ColorDialog(Context context, boolean supportsAlpha, int initialColor, OnColorDialogListener listener) {
    }

    public void show() {
    }
}
